/*
 * Shows a dialog for entering a body weight for one day, picked on a horizontal date strip, in
 * kilograms or pounds. The constructor reads the saved unit and the current date. initContent
 * binds the views, loads the stored weight for that day into the field, and builds the strip
 * either with month paging back to January 1 two years earlier or as a single week. A text watcher
 * checks each edit against a per-unit range and enables or disables Save, whose button is captured
 * once the dialog shows. Save parses the text, converts it when the unit is pounds, dismisses and
 * hands a WeightEntry stamped with the day's start to the WeightDialogListener.
 */
package workout.homeworkouts.workouttrainer.dialog.weightsetdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dazhongtiyu.R;

import com.zj.ui.resultpage.utils.WeightUnitUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.RecordSaver;
import workout.homeworkouts.workouttrainer.model.WeightEntry;
import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.EventTracker;

public class WeightInputDialog extends BaseDialog {

    private WeightDialogListener listener;
    private OnSaveListener saveListener;
    /**
     * Captured in the show listener and null until the dialog has been shown, which is why the
     * text watcher checks it before use.
     */
    private Button saveButton;
    /**
     * Current display unit, compared with WeightUnitUtils.UNIT_KG and UNIT_LB; read from Prefs in
     * the constructor and written back whenever the other unit tab is tapped.
     */
    private int unit;
    private EditText weightEdit;
    private TextInputLayout weightInputLayout;
    private boolean initialized = true;
    private RelativeLayout kgLayout, lbLayout;
    private TextView kgText, lbText, monthText;
    /**
     * Day whose weight is shown and saved; starts at DateProvider's date and moves with the month
     * buttons and the date strip.
     */
    private LocalDate currentDate;
    /**
     * Earliest selectable day, set in setupDatePicker; the previous-month button refuses to step
     * before it.
     */
    private LocalDate minDate;
    private LocalDate maxDate;
    private DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
    private DateTimeFormatter monthFormatter = DateTimeFormat.forPattern("MMM, yyyy");
    private boolean monthMode;
    /**
     * Field text as written by the last unit switch; readInputWeight compares against it to tell
     * whether the user has typed since.
     */
    private String lastText = "";
    /**
     * Unrounded weight in the current unit from the last unit switch, reused instead of reparsing
     * the formatted text.
     */
    private double currentWeight;

    private HorizontalDatePicker datePicker;
    private ImageView preMonthButton, nextMonthButton;
    private Context context;

    private WeightInputDialog(Context context) {
        super(context, R.style.v7_alert_dialog_theme);
        this.context = context;
    }

    public WeightInputDialog(Context context, boolean monthMode, WeightDialogListener listener) {
        this(context);
        this.monthMode = monthMode;
        this.unit = workout.homeworkouts.workouttrainer.data.Prefs.getWeightUnit(context);
        this.listener = listener;
        // The start date comes from DateProvider as yyyy-MM-dd text, while the picker's selection
        // cap and the next-month check use the device's today via new LocalDate().
        currentDate = LocalDate.parse(DateProvider.getCurrentDate(), dateFormatter);
    }

    private boolean isPounds() {
        return unit == WeightUnitUtils.UNIT_LB;
    }

    @Override
    int getLayoutId() {
        return R.layout.weight_dialog;
    }

    @Override
    void initContent() {
        // bindViews loads the weight for currentDate, so the constructor must already have set it.
        bindViews();
        setupDatePicker();
    }

    private void setupDatePicker() {
        LinearLayout monthLayout = (LinearLayout) findViewById(R.id.month_layout);
        datePicker = (HorizontalDatePicker) findViewById(R.id.weight_date_picker);
        if (monthMode) {
            // setup month layout
            monthLayout.setVisibility(View.VISIBLE);
            datePicker.setVisibility(View.VISIBLE);
            preMonthButton = (ImageView) findViewById(R.id.pre_month_btn);
            nextMonthButton = (ImageView) findViewById(R.id.next_month_btn);
            monthText = (TextView) findViewById(R.id.month_text);
            preMonthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A currentDate in the first month of minDate's year cannot step back, because
                    // one month earlier falls before minDate.
                    if (currentDate.minusMonths(1).isBefore(minDate)) {// 超过最小可以选中日期了，不能往前选了
                        return;
                    }
                    currentDate = currentDate.minusMonths(1);
                    datePicker.setSelectedDate(currentDate);
                    updateMonthText();
                    EventTracker.logEvent(context, "体重输入对话框", "点击PRE");
                    EventLogger.getInstance().log("体重输入对话框-点击PRE");
                }
            });
            nextMonthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.logEvent(context, "体重输入对话框", "点击NEXT");
                    EventLogger.getInstance().log("体重输入对话框-点击NEXT");
                    // Compared with the device's today, not DateProvider's date.
                    if (currentDate.plusMonths(1).isAfter(new LocalDate())) {// 超过今天了，不能往后选了
                        return;
                    }
                    currentDate = currentDate.plusMonths(1);
                    datePicker.setSelectedDate(currentDate);
                    updateMonthText();
                }
            });

            datePicker.setSelectedDateChangeListener(new DateAdapter.OnSelectedDateChangeListener() {
                @Override
                public void onSelectedDateChanged(LocalDate oldSelectedDate, LocalDate currentSelectedDate) {
                    // Only a real change of day updates the label, reloads that day's stored
                    // weight into the field and reopens the keyboard.
                    if (!oldSelectedDate.isEqual(currentSelectedDate)) {
                        currentDate = currentSelectedDate;
                        updateMonthText();
                        refresh();
                        showKeyboard();
                    }
                }
            });
            // Called before minDate is computed; updateMonthText reads only currentDate and the
            // next button, not minDate.
            updateMonthText();

            LocalDate datePickerMaxLocal = LocalDate.parse(DateProvider.getCurrentDate(), dateFormatter);

            // For a current date in year Y, the strip's range starts on January 1 of Y-2 and ends
            // four days after the current date, while setMaxDate separately caps selection at the
            // device's today.
            minDate = datePickerMaxLocal.minusYears(2).withDayOfYear(1);// 两年前那一年的第一天
            maxDate = datePickerMaxLocal.plusDays(4);// 可选中的最大范围日期
            datePicker.setDateRange(datePickerMaxLocal.minusYears(2).withDayOfYear(1), datePickerMaxLocal.plusDays(4));
            datePicker.setMaxDate(new LocalDate());
            datePicker.setSelectedDate(currentDate);

        } else {
            // 只显示当前这一周的日期
            monthLayout.setVisibility(View.GONE);
            datePicker.setVisibility(View.VISIBLE);
            LocalDate date = LocalDate.parse(DateProvider.getCurrentDate(), dateFormatter);
            // Joda's dayOfWeek runs from Monday=1 to Sunday=7. A Wednesday gives 3, so minDate is
            // the preceding Sunday and maxDate the following Sunday; a Sunday gives 7, so the
            // range runs from the Sunday a week earlier through that same day.
            int daysFromMonday = date.dayOfWeek().get();
            minDate = date.minusDays(daysFromMonday);
            maxDate = date.plusDays(7 - daysFromMonday);
            datePicker.setDateRange(minDate, maxDate);
            datePicker.setMaxDate(new LocalDate());
            datePicker.setSelectedDate(currentDate);
        }
    }

    private void updateMonthText() {
        // Joda prints with its default locale; the label is reparsed as English and reformatted in
        // the resources' locale. If the Joda text does not parse as English, the catch keeps the
        // Joda text.
        String monthLabel = monthFormatter.print(currentDate);
        try {
            SimpleDateFormat format = new SimpleDateFormat("MMM, yyyy", Locale.ENGLISH);
            Date dateLabel = format.parse(monthFormatter.print(currentDate));
            format = new SimpleDateFormat("MMM, yyyy", getContext().getResources().getConfiguration().locale);
            monthLabel = format.format(dateLabel);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        monthText.setText(monthLabel);

        LocalDate now = new LocalDate();
        // Next is disabled while currentDate plus 1 month falls after the device's today.
        if (currentDate.plusMonths(1)// 当前选中日期加一个月
                .isAfter(now)) {// greater than now.then disable next month
            nextMonthButton.setEnabled(false);
        } else {
            nextMonthButton.setEnabled(true);
        }
    }

    public void refresh() {
        fillWeightField();
    }

    private void fillWeightField() {
        // The stored weight is looked up by the start of the selected day; unit 0 shows it
        // unchanged, otherwise it passes through WeightConverter.convertWeight.
        double weight = RecordSaver.getWeight(context, DateUtils.toDayStart(currentDate.toDate().getTime()));
        double w = isPounds() ? weight : WeightConverter.convertWeight(weight);
        // setTextAndSelect selects the whole text so the next keystroke replaces it.
        setTextAndSelect(weightEdit, WeightFormatter.format(w + ""));
    }

    private void bindViews() {
        kgLayout = (RelativeLayout) findViewById(R.id.weight_unit_kg_layout);
        kgText = (TextView) findViewById(R.id.weight_unit_kg);
        lbLayout = (RelativeLayout) findViewById(R.id.weight_unit_lb_layout);
        lbText = (TextView) findViewById(R.id.weight_unit_lb);
        weightInputLayout = (TextInputLayout) findViewById(R.id.weight_input_layout);
        weightEdit = weightInputLayout.getEditText();
        // Filled before the text watcher is attached below, so this first fill triggers no
        // validation or Save-button change.
        fillWeightField();
        updateUnitHighlight();

        kgLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the already-selected unit only logs the event.
                if (unit != WeightUnitUtils.UNIT_KG) {
                    // lb -> kg
                    double in = readInputWeight();
                    unit = WeightUnitUtils.UNIT_KG;
                    // The new unit is stored and reported before the field is rewritten, so the
                    // text watcher fired by setTextAndSelect validates against the new unit's
                    // range.
                    workout.homeworkouts.workouttrainer.data.Prefs.setWeightUnit(context, unit);
                    if (listener != null) {
                        listener.onUnitChanged(unit);
                    }
                    currentWeight = WeightUnitUtils.fromKg(in, unit);
                    String weightText = WeightFormatter.format(currentWeight + "");
                    setTextAndSelect(weightEdit, weightText);
                    // Recording the written text lets a later switch without typing reuse
                    // currentWeight, so repeated toggles do not compound rounding from the
                    // formatted text.
                    lastText = weightText;
                    updateUnitHighlight();
                    showKeyboard();
                }
                EventTracker.logEvent(context, "WeightSetDialog", "切换体重单位-KG");
            }
        });

        lbLayout.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (unit != WeightUnitUtils.UNIT_LB) {
                    // kg -> lb
                    double in = readInputWeight();
                    unit = WeightUnitUtils.UNIT_LB;
                    workout.homeworkouts.workouttrainer.data.Prefs.setWeightUnit(context, unit);
                    if (listener != null) {
                        listener.onUnitChanged(unit);
                    }
                    currentWeight = WeightUnitUtils.fromKg(in, unit);
                    String weightText = WeightFormatter.format(currentWeight + "");
                    setTextAndSelect(weightEdit, weightText);
                    lastText = weightText;
                    updateUnitHighlight();
                    showKeyboard();
                }
                EventTracker.logEvent(context, "WeightSetDialog", "切换体重单位-LB");
            }
        });

        final TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                weightInputLayout.setError("");
                String weightStr = s.toString().trim();
                // Empty text and exactly "0" disable Save here; other zero forms such as "0.0"
                // pass this check and fail the range check instead.
                if (weightStr.equals("") || weightStr.equals("0")) {
                    weightInputLayout.setError(getContext().getString(R.string.number_invalid));
                    if (saveButton != null) {
                        saveButton.setEnabled(false);
                    }
                    return;
                } else {
                    if (saveButton != null) {
                        saveButton.setEnabled(true);
                    }
                }
                weightStr = s.toString().trim();
                if (weightStr.equals("")) {
                } else {
                    // Every dot is removed, not just the edge one: "70." becomes "70", ".5"
                    // becomes "5" and "7.5." becomes "75". A lone "." empties and returns, leaving
                    // Save enabled by the branch above.
                    if (weightStr.indexOf(".") != -1 && (weightStr.endsWith(".") || weightStr.startsWith("."))) {// 以小数点开头或结尾时先去掉小数点再转换为double
                        weightStr = weightStr.replace(".", "");
                        if (weightStr.equals("")) {
                            return;
                        }
                    }
                    double weight = 0;
                    try {
                        weight = Double.valueOf(weightStr);
                    } catch (Exception e) {
                        // Unparsable text is checked as 0, below both minimums, so it shows the
                        // error and disables Save.
                        validateWeight(0);
                        return;
                    }
                    double resultWeight = 0;
                    if (isPounds()) {
                        resultWeight = WeightConverter.convertWeight(weight);
                    } else {
                        resultWeight = weight;
                    }
                    // The typed number is range-checked in the current unit, before any
                    // conversion.
                    validateWeight(weight);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        };
        weightEdit.addTextChangedListener(textWatcher);
        // The keyboard request runs 500 ms later on this thread's looper rather than immediately.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                showKeyboard();
            }
        }, 500L);
    }

    @Override
    void setupButtons() {
        // saveListener is told after saveWeight returns, including when saveWeight stopped early
        // on bad input.
        addDialogButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                normalizeInput();
                hideKeyboard();
                saveWeight();
                if (saveListener != null) {
                    saveListener.onSave();
                }
            }
        });

        addDialogButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                hideKeyboard();
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                saveButton = getDialogButton(DialogInterface.BUTTON_POSITIVE);
            }
        });

        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                EventTracker.logEvent(context, "体重输入对话框", "点击回退键");
                EventLogger.getInstance().log("体重输入对话框-点击回退键");
                hideKeyboard();
                // onCancelled is posted so it runs after this cancel callback returns and after
                // the keyboard has been asked to hide.
                new android.os.Handler().post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onCancelled();
                        }
                    }
                });
            }
        });
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the exception that follows is
            // swallowed, as is any other.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
        }

    }

    private void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(weightEdit, 0);
        } catch (Exception e) {
        }

    }

    private void saveWeight() {
        String weightStr = weightEdit.getText().toString().trim();
        double weight;
        double resultWeight;

        // Empty text only shows a toast: dismiss is not called here and the listener gets nothing.
        if (weightStr.equals("")) {
            Toast.makeText(getContext().getApplicationContext(), getContext().getString(R.string.weightnotnull), Toast.LENGTH_SHORT).show();
            return;
        }

        // Same dot stripping as the text watcher; a lone "." ends up empty and is flagged invalid.
        if (weightStr.indexOf(".") != -1 && (weightStr.endsWith(".") || weightStr.startsWith("."))) {// 以小数点开头或结尾时先去掉小数点
            weightStr = weightStr.replace(".", "");
            if (weightStr.equals("")) {
                weightInputLayout.setError(getContext().getString(R.string.number_invalid));
                weightEdit.requestFocus();
                return;
            }
        }
        try {
            weight = Double.valueOf(weightStr);
        } catch (Exception e) {
            weightInputLayout.setError(getContext().getString(R.string.number_invalid));
            weightEdit.requestFocus();
            return;
        }

        if (!validateWeight(weight)) {
            return;
        }
        // Conversion happens only after validation, which checks the number as typed in the
        // current unit.
        resultWeight = isPounds() ? WeightConverter.convertWeight(weight) : weight;

        // Dismissed before the listener runs; the timestamp is the start of currentDate's day, the
        // same key fillWeightField reads with.
        dismiss();
        if (listener != null) {
            long timeStamp = DateUtils.toDayStart(currentDate.toDate().getTime());
            listener.onWeightSaved(new WeightEntry(0.0, resultWeight, timeStamp));
        }
    }

    private boolean validateWeight(double weight) {
        // On failure shows the error, refocuses the field and disables Save; on success clears the
        // error and enables Save. Returns whether the value passed.
        if (isOutOfRange(weight)) {
            weightInputLayout.setError(getContext().getString(R.string.number_invalid));
            weightEdit.requestFocus();
            saveButton.setEnabled(false);
            return false;
        }
        weightInputLayout.setError("");
        saveButton.setEnabled(true);
        return true;
    }

    private boolean isOutOfRange(double weight) {
        // Bounds are inclusive: in pounds 44.09 and 2200 pass while 44.08 fails; in kilograms 20
        // and 997.9 pass while 19.99 and 998 fail.
        if (isPounds()) {// 磅
            if (weight > 2200 || weight < 44.09) {
                return true;
            }
        } else {
            if (weight > 997.9 || weight < 20) {//公斤
                return true;
            }
        }

        return false;
    }

    private void normalizeInput() {
        // Walks the text through the same empty, dot-stripping, parse and range steps as
        // saveWeight, returning at the first failure.
        String weightStr = weightEdit.getText().toString().trim();
        double weight;
        double resultWeight;
        dateFormatter.print(currentDate);
        if (weightStr.equals("")) {//检查是否为空
        } else {
            if (weightStr.indexOf(".") != -1 && (weightStr.endsWith(".") || weightStr.startsWith("."))) {// 以小数点开头或结尾时先去掉小数点
                weightStr = weightStr.replace(".", "");
                if (weightStr.equals("")) {
                    return;
                }
            }
            try {
                weight = Double.valueOf(weightStr);
            } catch (Exception e) {
                // not number
                return;
            }
            resultWeight = isPounds() ? WeightConverter.convertWeight(weight) : weight;

            if (isOutOfRange(weight)) {// 范围检查
                return;
            }
        }
    }

    private void updateUnitHighlight() {
        // Any unit other than UNIT_LB or UNIT_KG leaves both labels as they were; the selected
        // label turns white on the selected background, the other grey.
        switch (unit) {
            case WeightUnitUtils.UNIT_LB:
                lbText.setTextColor(Color.parseColor("#FFFFFF"));
                lbText.setBackgroundResource(R.drawable.rp_bg_unit_selected);
                kgText.setTextColor(Color.parseColor("#979797"));
                kgText.setBackgroundResource(R.drawable.rp_bg_unit_un_selected);
                break;
            case WeightUnitUtils.UNIT_KG:
                kgText.setTextColor(Color.parseColor("#FFFFFF"));
                kgText.setBackgroundResource(R.drawable.rp_bg_unit_selected);
                lbText.setTextColor(Color.parseColor("#979797"));
                lbText.setBackgroundResource(R.drawable.rp_bg_unit_un_selected);
                break;
        }
    }

    /**
     * 返回公斤
     */
    private double readInputWeight() {
        // Example: 70 typed in kg then tapping lb parses "70" as 70 kg; tapping kg again without
        // editing finds the text equal to lastText and converts the unrounded currentWeight back
        // instead.
        String weightStr = weightEdit.getText().toString().trim();
        double result;
        if (lastText.compareTo(weightStr) == 0) {// 输入框内容自上次单位切换后未改变
            result = WeightUnitUtils.toKg(currentWeight, unit);// 单位转kg
        } else {
            result = parseWeight(weightStr);
        }
        return result;
    }

    private double parseWeight(String weightStr) {
        double result = 0;
        try {
            // The kg and lb strings from resources are stripped first; empty text or a lone "."
            // counts as 0, and unparsable text leaves the result at 0.
            weightStr = weightStr.replace(context.getString(R.string.rp_kg), "");// lb / kg
            weightStr = weightStr.replace(context.getString(R.string.rp_lb), "").trim();
            weightStr = weightStr.equals("") || weightStr.equals(".") ? "0" : weightStr;// 为空或只有小数点时按0处理
            result = WeightUnitUtils.toKg(Double.parseDouble(weightStr), unit);// 转为kg
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void setTextAndSelect(EditText editText, String text) {
        // Null editText or text is ignored; otherwise setText fires any attached text watcher
        // before the text is selected and focused.
        if (editText == null || text == null) {
            return;
        }

        editText.setText(text);
        editText.selectAll();
        editText.requestFocus();
    }

    /**
     * Called from the Save button after saveWeight, whether or not a weight was saved.
     */
    public interface OnSaveListener {
        void onSave();
    }

    /**
     * onWeightSaved gets the converted weight after dismissal; onCancelled comes from the Cancel
     * button and, posted, from a dialog cancel; onUnitChanged gets the new unit after it is stored
     * in Prefs.
     */
    public interface WeightDialogListener {
        void onWeightSaved(WeightEntry weightEntry);

        void onCancelled();

        void onUnitChanged(int unit);
    }
}
