/*
 * Checks the fitness upload service. Two ten-minute segments are saved one and two days back, the
 * last-sync time is set to the end of the older one, and a weight is stored. The service is
 * started and the test waits until it stops itself, then reads back what the Fitness History API
 * holds. Only the newer segment may appear as a calories point, the last-sync time must move to
 * its end, and the latest weight point must be in kilograms.
 */
package workout.homeworkouts.workouttrainer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutSegment;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Saves a record for the segment's day holding only this segment, which lasts 600000 ms (ten
     * minutes). The test's two calls fall on different days.
     */
    private WorkoutSegment saveSegment(long start) {
        WorkoutSegment segment = new WorkoutSegment(null);
        segment.startTime = start;
        segment.endTime = start + 600000L;
        WorkoutRecord record = new WorkoutRecord(context, -1, 0, DateUtils.toDayKey(start), null);
        record.segments.add(segment);
        DayLog.saveRecord(context, record);
        return segment;
    }

    /** Points of the type stored in the Google Fit stand-in, in [from, now]. */
    private List<DataPoint> uploaded(DataType type, long from) {
        DataReadRequest request = new DataReadRequest.Builder().read(type)
                .setTimeRange(from, System.currentTimeMillis(), TimeUnit.MILLISECONDS).build();
        List<DataPoint> points = new ArrayList<>();
        // A newly built client is passed in, and await blocks for up to one minute for the result.
        for (DataSet set : Fitness.HistoryApi.readData(new GoogleApiClient.Builder(context).build(), request)
                .await(1, TimeUnit.MINUTES).getDataSets()) {
            points.addAll(set.getDataPoints());
        }
        return points;
    }

    @Test
    public void uploadsOnlySegmentsNewerThanTheLastSyncAndTheWeightInKg() throws InterruptedException {
        long now = System.currentTimeMillis();
        WorkoutSegment synced = saveSegment(now - TimeUnit.DAYS.toMillis(2));
        WorkoutSegment fresh = saveSegment(now - TimeUnit.DAYS.toMillis(1));
        // The last sync is set to the older segment's end, marking it as already uploaded, so only
        // segments ending later should go up.
        Prefs.putLong(context, "google_fit_last_update_time", synced.endTime);
        // 154.3 must come out as the 70.0 kg checked below (154.3 × 0.4536 ≈ 70.0), so the stored
        // value is converted as pounds.
        Prefs.setWeight(context, 154.3f);

        GoogleFitService service = Robolectric.buildService(GoogleFitService.class).create().startCommand(0, 1).get();
        // the upload runs on its own thread and ends on the main looper
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());

        List<Long> ends = new ArrayList<>();
        // Reading from the older segment's start means it would appear if it had been uploaded, so
        // its absence proves it was skipped.
        for (DataPoint point : uploaded(DataType.TYPE_CALORIES_EXPENDED, synced.startTime)) {
            ends.add(point.getTimestamp(TimeUnit.MILLISECONDS));
        }
        // Calorie points are stamped with their segment's end, so the end times show which
        // segments were uploaded.
        assertTrue(ends.contains(fresh.endTime));
        assertFalse(ends.contains(synced.endTime));
        assertEquals(fresh.endTime, Prefs.getLong(context, "google_fit_last_update_time", 0L));
        List<DataPoint> weights = uploaded(DataType.TYPE_WEIGHT, now - TimeUnit.DAYS.toMillis(1));
        // The last point is the latest weight, and the 0.001 tolerance covers float rounding.
        assertEquals(70.0f, weights.get(weights.size() - 1).getValue(Field.FIELD_WEIGHT).asFloat(), 0.001f);
    }
}
