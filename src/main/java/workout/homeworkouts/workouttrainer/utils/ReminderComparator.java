/*
 * Orders reminders by time of day, turning hour and minute into minutes since midnight: 7:30 (450)
 * sorts before 9:05 (545).
 */
package workout.homeworkouts.workouttrainer.utils;

import java.util.Comparator;

import workout.homeworkouts.workouttrainer.model.Reminder;

/**
 * 按时间先后排提醒
 */
public class ReminderComparator implements Comparator<Reminder> {
    @Override
    public int compare(Reminder a, Reminder b) {
        return (a.hour * 60 + a.minute) - (b.hour * 60 + b.minute);
    }
}
