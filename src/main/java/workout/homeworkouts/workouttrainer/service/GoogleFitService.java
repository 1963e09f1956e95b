/*
 * Runs as a started service that pushes local workout history and the user's weight to Google Fit,
 * reports the outcome as a broadcast, and stops. onCreate connects a GoogleApiClient with the
 * Sessions and History APIs; once connected, syncData uploads on a worker thread because every Fit
 * call there blocks through await. The worker and the connection callbacks each end by sending a
 * message to handler, which logs the outcome, broadcasts it through sendSyncResult, disconnects
 * and stops the service. The upload position is kept in preferences between runs, so each run
 * sends only segments that ended after the last success.
 */
package workout.homeworkouts.workouttrainer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import cn.dazhongtiyu.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.zj.ui.resultpage.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.weightsetdialog.WeightConverter;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutSegment;
import workout.homeworkouts.workouttrainer.utils.CalorieCalculator;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.NetworkUtils;

public class GoogleFitService extends Service {
    /**
     * Built in connectFitness and shared by the callbacks, the worker thread and handler, which
     * disconnects it.
     */
    private GoogleApiClient fitClient = null;

    /**
     * The four outcomes that the worker and the callbacks post to handler.
     */
    private final int MSG_SYNC_OK = 1;
    private final int MSG_SYNC_FAILED = 2;
    private final int MSG_NO_DATA = 3;
    private final int MSG_CONNECT_FAILED = 4;

    public GoogleFitService() {
    }

    /**
     * Returns null because the service is started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a network, failure is broadcast and the service stops at once, before any client
        // is built.
        if (NetworkUtils.isNetworkAvailable(this)) {
            connectFitness();
        } else {
            EventTracker.logEvent(this, "GoogleFitService", "结束-没有网络");
            sendSyncResult(false);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks for write scopes on activity and body data; connect returns at once, and the result
     * arrives through one of the two callbacks below.
     */
    private void connectFitness(){
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(Fitness.SESSIONS_API);
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));
        builder.addApi(Fitness.HISTORY_API);
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"));
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // A successful connection marks Fit as authorised before the upload starts.
                Prefs.putBoolean(GoogleFitService.this, "google_fit_authed", true);
                syncData();
            }

            @Override
            public void onConnectionSuspended(int i) {
                // A suspended connection is reported the same way as a failed one, which ends the
                // run.
                handler.sendEmptyMessage(MSG_CONNECT_FAILED);
            }
        });

        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                // hasResolution means the user could resolve the failure, for example by signing
                // in, so the stored authorisation flag is cleared; other failures leave it
                // unchanged.
                if (connectionResult.hasResolution()) {
                    Prefs.putBoolean(GoogleFitService.this, "google_fit_authed", false);
                }
                handler.sendEmptyMessage(MSG_CONNECT_FAILED);
            }
        });
        fitClient = builder.build();
        fitClient.connect();
    }

    /**
     * Created without a Looper, so it runs on the thread that built the service, the main thread;
     * that lets the worker's results show a Toast and call stopSelf.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // MSG_NO_DATA still reports success because nothing was left to send; both failure
            // kinds broadcast false.
            switch (msg.what) {
                case MSG_SYNC_OK:
                    EventTracker.logEvent(GoogleFitService.this, "GoogleFitService", "同步成功");
                    Toast.makeText(GoogleFitService.this, getString(R.string.sync_success), Toast.LENGTH_LONG).show();
                    sendSyncResult(true);
                    break;
                case MSG_CONNECT_FAILED:
                case MSG_SYNC_FAILED:
                    if (msg.what == MSG_SYNC_FAILED) {
                        EventTracker.logEvent(GoogleFitService.this, "GoogleFitService", "同步失败");
                    } else if (msg.what == MSG_CONNECT_FAILED) {
                        EventTracker.logEvent(GoogleFitService.this, "GoogleFitService", "连接失败");
                    }
                    sendSyncResult(false);
                    break;
                case MSG_NO_DATA:
                    EventTracker.logEvent(GoogleFitService.this, "GoogleFitService", "结束-没有数据需要同步");
                    sendSyncResult(true);
                    break;
            }
            // Whatever message arrives ends the run: the client is disconnected if still connected
            // and the service stops, so the first message received decides the outcome.
            if (GoogleFitService.this.fitClient != null && GoogleFitService.this.fitClient.isConnected()) {
                GoogleFitService.this.fitClient.disconnect();
            }
            stopSelf();
        }
    };

    /**
     * Starts a new thread because each Fit call below blocks for up to a minute through await.
     */
    private void syncData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The client may have dropped between onConnected and this thread starting,
                    // and that case counts as a sync failure.
                    if (fitClient != null && fitClient.isConnected()) {
                        boolean ok = true;
                        boolean newRecords = false;
                        int statusCode = 0;
                        // End time of the newest uploaded segment, 0 before the first sync; it
                        // moves forward after each successful insert.
                        long lastTime = Prefs.getLong(GoogleFitService.this, "google_fit_last_update_time", 0L);
                        List<WorkoutRecord> records = DayLog.getRecords(GoogleFitService.this, true);
                        // The ok test in this loop condition stops the record loop after an insert
                        // fails; the break below only leaves the segment loop.
                        for (int i = 0, n = records.size(); ok && i < n; i++) {
                            ArrayList<WorkoutSegment> segments = records.get(i).segments;
                            for (int j = 0, count = segments.size(); j < count; j++) {
                                WorkoutSegment segment = segments.get(j);
                                long duration = segment.getDuration();
                                // The session's end is rebuilt from start plus duration, while the
                                // stored endTime decides whether the segment is new and names the
                                // session.
                                long endTime = segment.startTime + duration;
                                // Only upload segments newer than the last synced one
                                if (segment.endTime > lastTime && segment.endTime > segment.startTime && endTime > segment.startTime) {

                                    // Each segment that passes the check becomes its own session
                                    // with activity "calisthenics".
                                    Session.Builder builder = new Session.Builder();
                                    builder.setActivity("calisthenics");
                                    builder.setDescription("WorkoutHome working");
                                    builder.setStartTime(segment.startTime, TimeUnit.MILLISECONDS);
                                    builder.setName("WorkoutHome working");
                                    // The identifier is the segment's stored end time, formatted
                                    // to the second with its zone offset.
                                    builder.setIdentifier(formatTimestamp(segment.endTime));
                                    builder.setEndTime(endTime, TimeUnit.MILLISECONDS);
                                    Session session = builder.build();

                                    // A single raw calories data point covers the whole session
                                    // interval.
                                    DataSet dataSet = DataSet.create(new DataSource.Builder()
                                            .setAppPackageName(getPackageName())
                                            .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                                            .setStreamName("WorkoutHome working")
                                            .setType(DataSource.TYPE_RAW).build());
                                    DataPoint dataPoint = dataSet.createDataPoint();
                                    dataPoint.setTimestamp(segment.endTime, TimeUnit.MILLISECONDS);
                                    dataPoint.setTimeInterval(segment.startTime, endTime, TimeUnit.MILLISECONDS);
                                    // The calorie value comes from CalorieCalculator applied to
                                    // the segment's duration.
                                    dataPoint.getValue(Field.FIELD_CALORIES).setFloat((float) CalorieCalculator.calculate(GoogleFitService.this, segment.getDuration()));
                                    dataSet.add(dataPoint);

                                    SessionInsertRequest.Builder requestBuilder = new SessionInsertRequest.Builder();
                                    requestBuilder.setSession(session).addDataSet(dataSet);
                                    // Blocks for up to one minute; a timeout returns an
                                    // unsuccessful status and goes down the failure path.
                                    Status insertStatus = Fitness.SessionsApi.insertSession(fitClient, requestBuilder.build()).await(1, TimeUnit.MINUTES);

                                    if (insertStatus.isSuccess()) {
                                        lastTime = segment.endTime;
                                        newRecords = true;
                                        // Saved after each success, so segments already sent are
                                        // skipped next run even if a later one fails. Example:
                                        // with lastTime 1000 and segments ending at 2000 and 3000,
                                        // a success on the first stores 2000, and a failure on the
                                        // second leaves 2000 saved.
                                        Prefs.putLong(GoogleFitService.this, "google_fit_last_update_time", lastTime);
                                    } else {
                                        // A failed insert marks the run as both failed and having
                                        // records, so it reports failure rather than no data. It
                                        // ends the upload, so the failed segment is sent next time.
                                        statusCode = insertStatus.getStatusCode();
                                        ok = false;
                                        newRecords = true;
                                        break;
                                    }
                                }
                                // Logged for each segment the break does not cut short; a duration
                                // of 0 or less fails the end-time check above, so that segment is
                                // never uploaded.
                                if (duration <= 0) {
                                    EventTracker.logEvent(GoogleFitService.this, "GoogleFit EndTime定位", String.valueOf(duration));
                                }
                            }
                        }

                        // Read back the latest weight this app wrote during the last two days
                        long curTime = 0;
                        // The read window is the two days up to now, and its end is later used as
                        // the new weight's timestamp.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        long endTime = cal.getTimeInMillis();
                        cal.add(Calendar.DAY_OF_MONTH, -2);
                        long startTime = cal.getTimeInMillis();
                        // Reads weight points from every source in the window; the loop below
                        // keeps only this app's own stream.
                        DataReadRequest readRequest = new DataReadRequest.Builder().read(DataType.TYPE_WEIGHT).setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS).build();
                        DataReadResult dataReadResult = Fitness.HistoryApi.readData(fitClient, readRequest).await(1, TimeUnit.MINUTES);
                        // Stays 0 when the read fails or finds no point from this app's weight
                        // stream, so the check below treats any valid weight as changed.
                        float currentWeight = 0;

                        if (dataReadResult != null && dataReadResult.getStatus().isSuccess()) {
                            if (dataReadResult.getDataSets().size() > 0) {
                                for (DataSet dataSet : dataReadResult.getDataSets()) {
                                    for (DataPoint dp : dataSet.getDataPoints()) {
                                        // Keeps the newest point from the "WorkoutHome weight"
                                        // stream and ignores points from other sources.
                                        if (dp.getTimestamp(TimeUnit.MILLISECONDS) > curTime && dp.getOriginalDataSource().getStreamName() != null
                                                && dp.getOriginalDataSource().getStreamName().equals("WorkoutHome weight")) {
                                            curTime = dp.getTimestamp(TimeUnit.MILLISECONDS);
                                            currentWeight = dp.getValue(Field.FIELD_WEIGHT).asFloat();
                                        }
                                    }
                                }
                            }
                        }

                        // The stored weight is in lb; Google Fit takes kg.
                        // Rounded to one decimal, and weights under 20 are never written. A stored
                        // 70.04 becomes 70.0: against a last value of 70.1 the gap of 0.1 is
                        // within 0.2 and nothing is written, while against 70.5 it is written.
                        float userWeight = (float) NumberUtils.round(WeightConverter.convertWeight(Prefs.getWeight(GoogleFitService.this)), 1);
                        if (userWeight >= 20) {
                            // Float.compare above 0 means a gap of strictly more than 0.2; with no
                            // earlier point, 70.0 against 0 differs by 70 and is written.
                            if (Float.compare(Math.abs(userWeight - currentWeight), 0.2f) > 0) {
                                // Written to the same stream name the read above filters on, so
                                // the next run compares against this value.
                                DataSet dataSet = DataSet.create(new DataSource.Builder()
                                        .setAppPackageName(GoogleFitService.this)
                                        .setDataType(DataType.TYPE_WEIGHT)
                                        .setStreamName("WorkoutHome weight")
                                        .setType(DataSource.TYPE_RAW).build());
                                DataPoint dp = dataSet.createDataPoint();
                                // A zero-length interval at the end of the read window, which is
                                // the time of the read.
                                dp = dp.setTimeInterval(endTime, endTime, TimeUnit.MILLISECONDS);
                                dp.getValue(Field.FIELD_WEIGHT).setFloat(userWeight);
                                dataSet.add(dp);
                                Status insertStatus = Fitness.HistoryApi.insertData(fitClient, dataSet).await(1, TimeUnit.MINUTES);
                                // Only a success counts as new data; a failed weight insert
                                // changes neither newRecords nor ok.
                                if (insertStatus.isSuccess()) {
                                    newRecords = true;
                                }
                            }
                        }

                        // Nothing sent reports no data; otherwise ok picks success or failure. A
                        // failed segment also set newRecords, so that case reaches the failure
                        // branch.
                        if (!newRecords) {
                            handler.sendEmptyMessage(MSG_NO_DATA);
                        } else if (ok) {
                            EventTracker.logEvent(GoogleFitService.this, "checklist", "GoogleFit同步-成功");
                            handler.sendEmptyMessage(MSG_SYNC_OK);
                        } else {
                            handler.sendEmptyMessage(MSG_SYNC_FAILED);
                            EventTracker.logEvent(GoogleFitService.this, "checklist", "GoogleFit同步-失败-status code " + statusCode);
                        }

                    } else {
                        // The client was not connected when the thread ran.
                        handler.sendEmptyMessage(MSG_SYNC_FAILED);
                        EventTracker.logEvent(GoogleFitService.this, "checklist", "GoogleFit同步-失败-not connected");
                    }
                } catch (Exception e) {
                    // Any exception, a failed read or insert included, ends the run as a sync
                    // failure; segments already saved as sent stay saved.
                    e.printStackTrace();
                    EventTracker.logEvent(GoogleFitService.this, "checklist", "GoogleFit同步-失败-exception");
                    handler.sendEmptyMessage(MSG_SYNC_FAILED);
                }
            }
        }).start();
    }

    /**
     * With no arguments, SimpleDateFormat uses the device's default time zone and locale.
     */
    private String formatTimestamp(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        Date date = new Date();
        date.setTime(time);
        return sdf.format(date);
    }

    /**
     * Broadcasts true for success or no data and false for any failure, under the result key this
     * action carries.
     */
    private void sendSyncResult(boolean ok) {
        Intent i = new Intent("com.pupularapp.abdpminalexercise.service.action.SYNC_RESULT");
        i.putExtra("google_fit_sync_result_return_code", ok);
        sendBroadcast(i);
    }
}
