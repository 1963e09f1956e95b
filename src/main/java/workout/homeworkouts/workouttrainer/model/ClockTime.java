package workout.homeworkouts.workouttrainer.model;

import android.content.Context;

import cn.dazhongtiyu.R;

import java.util.Locale;

import workout.homeworkouts.workouttrainer.utils.LanguageUtils;

/**
 * Plain holder for a time of day; format reads hour as 0 to 23.
 */
public class ClockTime {
    public int hour;
    public int minute;
    public boolean checked = false;

    public ClockTime() {
    }

    public ClockTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public ClockTime(int hour, int min, boolean checked) {
        this.hour = hour;
        minute = min;
        this.checked = checked;
    }

    public String format(Context context, boolean is24Hours) {
        if (is24Hours) {
            // Minutes are zero-padded under an English locale so the digits stay ASCII; 9:05
            // prints as "9:05" and the hour is not padded.
            return hour + ":" + String.format(Locale.ENGLISH, "%02d", minute);
        } else {
            return formatWithPeriod(context, hour, minute);
        }
    }

    /**
     * Hours 13 to 23 drop by 12 and 12 itself is kept, so 13:05 gives "1:05" with the PM label and
     * 12:30 gives "12:30" with the PM label. Hour 0 reads 12, so 0:15 gives "12:15" with the AM label.
     */
    private String formatWithPeriod(Context context, int hour, int minute) {
        boolean isPM = false;
        if (hour >= 12) {
            isPM = true;
            if (hour > 12) {
                hour -=  12;
            }
        } else if (hour == 0) {
            hour = 12;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(hour).append(":").append(String.format(Locale.ENGLISH, "%02d", minute));
        // Some languages put the AM/PM label in front of the time
        if(LanguageUtils.isChinese(context)){
            // The space goes in first so the label, inserted at 0 after it, ends up in front:
            // "<label> 1:05".
            sb.insert(0, " ");
            sb.insert(0, getPeriodLabel(context, isPM));
        }else{
            sb.append(" ").append(getPeriodLabel(context, isPM));
        }

        return sb.toString();
    }

    private String getPeriodLabel(Context context, boolean isPM){
        if(isPM){
            return context.getResources().getString(R.string.time_format_pm);
        }else{
            return context.getResources().getString(R.string.time_format_am);
        }
    }

}
