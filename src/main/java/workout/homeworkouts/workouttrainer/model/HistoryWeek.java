/*
 * Groups one week of workouts for the history page. Callers fill the list through getSegments. The
 * count and the total duration are computed from that list on each call.
 */
package workout.homeworkouts.workouttrainer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史页的一周：周日到周六，和这周的运动（新的在前）
 */
public class HistoryWeek {
    private final long startTime;
    private final long endTime;
    /**
     * Starts empty and can be changed; getSegments hands out this same list, not a copy.
     */
    private final List<WorkoutSegment> segments = new ArrayList<>();

    public HistoryWeek(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /** 周六的零点 */
    public long getEndTime() {
        return endTime;
    }

    public List<WorkoutSegment> getSegments() {
        return segments;
    }

    public int getWorkoutCount() {
        return segments.size();
    }

    public long getTotalDuration() {
        // Adds up each segment's end minus start in milliseconds, so an empty week gives 0.
        long total = 0;
        for (WorkoutSegment segment : segments) {
            total += segment.getDuration();
        }
        return total;
    }
}
