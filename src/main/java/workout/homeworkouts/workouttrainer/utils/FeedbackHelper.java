/*
 * Shows a feedback dialog from the dialog_feedback layout and, when send is tapped, hands the
 * typed text to FeedbackMailer.sendFeedbackEmail. Showing, sending and cancelling are each logged
 * through EventTracker, and any exception thrown while building or showing the dialog is printed
 * and swallowed, so callers see no error.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.AppAlertDialog;

public class FeedbackHelper {

    public static void showFeedbackDialog(final Context context) {
        try {
            EventTracker.logEvent(context, "AppRate", "Show");
            // The dialog is created before its content so the click listeners below can capture it
            // and dismiss it; its view is attached at setView, just before show.
            final AlertDialog dialog = new AppAlertDialog.AlertBuilder(context).create();
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_feedback, null);
            final EditText inputField = (EditText) contentView.findViewById(R.id.edit_text);
            TextView sendButton = (TextView) contentView.findViewById(R.id.rate_3_send);
            TextView cancelButton = (TextView) contentView
                    .findViewById(R.id.rate_3_cancle);
            sendButton.setText(context.getString(R.string.send_review)
                    .toUpperCase());
            cancelButton.setText(context.getString(R.string.cancel)
                    .toUpperCase());
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read when send is tapped, so an empty field is passed on as an
                    // empty message.
                    FeedbackMailer.sendFeedbackEmail(context, inputField.getText().toString());
                    // Only the send path writes 10 under rate_count; cancel leaves that preference
                    // as it was.
                    Prefs.putInt(context, "rate_count", 10);
                    dialog.dismiss();
                    EventTracker.logEvent(context, "\u53cd\u9988\u5bf9\u8bdd\u6846",
                            "FeedBack-send");
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    EventTracker.logEvent(context, "\u53cd\u9988\u5bf9\u8bdd\u6846",
                            "FeedBack-cancle");
                }
            });

            dialog.setView(contentView);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
