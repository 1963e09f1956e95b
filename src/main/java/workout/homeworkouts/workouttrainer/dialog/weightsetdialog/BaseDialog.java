/*
 * AlertDialog base whose subclasses supply a layout, buttons and content setup. onCreate runs them
 * in a fixed order: it inflates the view and adds the buttons before super.onCreate builds the
 * dialog, then takes over the positive button's click, and calls initContent once the views exist.
 */
package workout.homeworkouts.workouttrainer.dialog.weightsetdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

/**
 * 带自定义内容的 AlertDialog：子类给出布局、按钮，布局建好后再初始化内容
 */
public abstract class BaseDialog extends AlertDialog {
    private DialogInterface.OnClickListener positiveListener;

    BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    abstract int getLayoutId();

    /** Runs once the layout's views exist. */
    abstract void initContent();

    /** Runs before the dialog is built, so the buttons it adds are shown. */
    abstract void setupButtons();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setView has to come before super.onCreate, because AlertDialog installs its custom view
        // while it is being created.
        setView(LayoutInflater.from(getContext()).inflate(getLayoutId(), null));
        setupButtons();
        super.onCreate(savedInstanceState);
        // 确定键不自动关掉对话框，由子类在输入有效时自己 dismiss
        if (positiveListener != null) {
            // getButton returns a real button only after super.onCreate. Setting this listener
            // replaces AlertDialog's own handler, which would dismiss the dialog after calling the
            // listener.
            getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(BaseDialog.this, BUTTON_POSITIVE);
                }
            });
        }
        initContent();
    }

    /** which: DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL (-3). */
    void addDialogButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(which, text, listener);
        // Only the positive listener is kept. Negative and neutral buttons keep the default
        // behaviour and close the dialog after their listener runs.
        if (which == BUTTON_POSITIVE) {
            positiveListener = listener;
        }
    }

    Button getDialogButton(int which) {
        return getButton(which);
    }
}
