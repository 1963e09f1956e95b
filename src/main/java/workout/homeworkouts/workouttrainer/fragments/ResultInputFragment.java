/*
 * Drives the input card of the workout result page. It loads profile values from preferences into
 * base-class fields, wires the feedback, next and Google Fit controls, and writes edited weight,
 * height, gender and birth date back. Next validates the weight, saves the day's body record and
 * the chosen mood on today's workout record, then opens history. The Google Fit switch builds a
 * fresh client in fitClient and connects it on a background thread; the connection callbacks then
 * update preferences, the switch, the shared progress dialog and a toast. In challenge mode a week
 * progress strip is added above the content.
 */
package workout.homeworkouts.workouttrainer.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.zj.ui.resultpage.fragment.BaseResultFragment;
import com.zj.ui.resultpage.util.ResultPageTracker;

import java.util.concurrent.TimeUnit;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.LWHistoryActivity;
import workout.homeworkouts.workouttrainer.ads.ResultAdManager;
import workout.homeworkouts.workouttrainer.data.ChallengeDays;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.data.RecordSaver;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.service.GoogleFitService;
import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.FeedbackMailer;

public class ResultInputFragment extends BaseResultFragment {

    private ProgressDialog progressDialog;
    /**
     * Holds the client of the latest connect or disconnect attempt. Each attempt replaces it, and
     * the callbacks read this field rather than a captured client.
     */
    private GoogleApiClient fitClient = null;

    public ResultInputFragment() {
    }

    public static ResultInputFragment newInstance() {
        ResultInputFragment fragment = new ResultInputFragment();
        return fragment;
    }

    @Override
    protected void loadUserData() {
        currentWeight = Prefs.getWeight(activity);
        weightUnit = Prefs.getWeightUnit(activity);
        targetWeight = Prefs.getTargetWeight(activity);
        heightUnit = Prefs.getHeightUnit(activity);
        // Gender defaults to 1 and birth date to 0 when nothing has been stored.
        gender = Prefs.getInt(activity, "user_gender", 1);
        birthDate = Prefs.getLong(activity, "user_birth_date", 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // returning from the Google Fit authorization screen
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            try {
                // Code 3 matches the one passed to startResolutionForResult in connectGoogleFit,
                // so a granted authorization starts a fresh connection; any failure is only
                // printed.
                connectGoogleFit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The week strip is built only in challenge mode.
        if (Prefs.isChallengeMode(activity)) {
            addWeekProgress();
        }

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap is logged to both trackers under this page's name before the action
                // runs.
                ResultPageTracker.trackEvent(activity, getPageName(), "点击反馈", "");
                EventLogger.getInstance().log(getPageName() + "-点击反馈");
                openFeedback();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultPageTracker.trackEvent(activity, getPageName(), "点击NEXT-卡片按钮", "");
                EventLogger.getInstance().log(getPageName() + "-点击NEXT-卡片按钮");
                submitResult();
            }
        });

        googleFitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleGoogleFit();
            }
        });
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected void loadAd() {
        ResultAdManager.getInstance().showAd(activity, adContainer);
    }

    @Override
    protected void updateGoogleFitView() {
        // The Google Fit row is hidden when Play services report anything but SUCCESS; otherwise
        // the switch mirrors the google_fit_option preference.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            googleFitLayout.setVisibility(View.VISIBLE);
            if (!Prefs.getBoolean(activity, "google_fit_option", false)) {
                googleFitSwitch.setChecked(false);
            } else {
                googleFitSwitch.setChecked(true);
            }
        } else {
            googleFitLayout.setVisibility(View.GONE);
        }
    }

    protected void toggleGoogleFit() {
        // The switch is not flipped here. Unchecked starts a connect and checked starts a
        // disconnect, and the switch changes only when their callbacks report back.
        if (!googleFitSwitch.isChecked()) {
            connectGoogleFitIfAvailable();
            EventTracker.logEvent(activity, getPageName(), "点击绑定GOOGLE FIT-开");
            EventLogger.getInstance().log(getPageName() + "-点击绑定GOOGLE FIT-开");
        } else {
            EventTracker.logEvent(activity, getPageName(), "点击绑定GOOGLE FIT-关");
            EventLogger.getInstance().log(getPageName() + "-点击绑定GOOGLE FIT-关");
            // This dialog is closed by the disconnect callbacks.
            showProgress();
            disconnectGoogleFit();
        }
    }

    protected void openFeedback() {
        FeedbackMailer.sendFeedbackEmail(activity, "");
    }

    @Override
    protected String getPageName() {
        return "运动结果输入界面";
    }

    public void connectGoogleFitIfAvailable() {
        try {
            boolean available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
            // When Play services are unavailable, nothing happens and no dialog appears.
            // Exceptions and errors from the check or the connect are printed and swallowed.
            if (available) {
                showProgress();
                connectGoogleFit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void submitResult() {
        // History opens only when saving succeeds, so a rejected weight or a failed record save
        // keeps the user on this card.
        if (saveInputData()) {
            openHistory();
        }
    }

    public boolean saveInputData() {
        // The weight unit is stored before validation, so it persists even when the weight is
        // rejected.
        Prefs.setWeightUnit(activity, weightUnit);

        double weight = getWeight();

        // accepted weight range, checked only when a weight was entered
        if (Double.compare(weight, 0) > 0 && (Double.compare(weight, 44.09) < 0 || Double.compare(weight, 2200) > 0)) {
            Toast.makeText(activity.getApplicationContext(), R.string.rp_weight_invalid, Toast.LENGTH_SHORT).show();
            EventTracker.logEvent(activity, "checklist", "体重输入-失败-不合法");
            return false;
        }

        // Height is read but not range-checked.
        double height = getHeight();

        // Only a positive entry replaces the profile weight. The event is logged only when the
        // entry differs from the loaded value, and currentWeight is then reread from preferences.
        if (Double.compare(weight, 0) > 0) {
            if (Double.compare(weight, currentWeight) != 0) {
                EventTracker.logEvent(activity, "checklist", "体重输入-成功");
            }
            Prefs.setWeight(activity, (float) weight);
            currentWeight = Prefs.getWeight(activity);
        }

        // The body record is keyed to the day start of today's workout record time, or of the
        // current time when today has no record. RecordSaver receives the raw weight and height,
        // zero included.
        WorkoutRecord workoutRecord = DayLog.getRecord(activity, DateUtils.toDayKey(System.currentTimeMillis()));
        long firstTime = workoutRecord != null ? workoutRecord.getTime() : System.currentTimeMillis();
        long firstDay = DateUtils.toDayStart(firstTime);
        boolean success = RecordSaver.save(activity, firstDay, weight, height);
        int moodId = moodGroup.getCheckedRadioButtonId();
        // Per the branch below, -1 means no mood was chosen; that value is still passed to
        // saveMood.
        int mood = getMoodFromId(moodId);
        if (mood != -1) {
            EventTracker.logEvent(activity, getPageName(), "心情输入-选择心情" + mood);
        } else {
            EventTracker.logEvent(activity, getPageName(), "心情输入-没有选择心情");
        }
        saveMood(mood);
        // The result reflects only the record save; the mood save's result is ignored.
        return success;
    }

    public void openHistory() {
        LWHistoryActivity.start(activity);
    }

    protected boolean saveMood(int mood) {
        // Returns false without saving when today has no record or its segment list is empty.
        WorkoutRecord workoutRecord = DayLog.getRecord(activity, DateUtils.toDayKey(System.currentTimeMillis()));
        if (workoutRecord == null) {
            return false;
        }
        if (workoutRecord.segments.size() < 1) {
            return false;
        }

        // only the items of the workout just finished get the mood
        int start = workoutRecord.segments.size() - exerciseCount;
        // For example, 10 segments with exerciseCount 4 give start 6 and end 9, so segments 6 to 9
        // get the mood. When exerciseCount exceeds the segment count, start is negative and no
        // segment changes, but the record is still saved.
        int end = workoutRecord.segments.size() - 1;
        if (!(start < 0 || (end - start) < 0)) {
            for (int i = start; i <= end; i++)
                workoutRecord.segments.get(i).mood = mood;
        }

        return DayLog.saveRecord(activity, workoutRecord);
    }

    protected void showProgress() {
        // Any open dialog is closed first, so only one progress dialog is tracked. It is
        // cancelable, so the user can close it while a connection is pending.
        dismissProgress();
        progressDialog = ProgressDialog.show(activity,
                null, activity.getString(R.string.loading));
        progressDialog.setCancelable(true);
    }

    public void dismissProgress() {
        try {
            // The field is cleared only when the dialog was showing; errors during dismissal are
            // printed and ignored.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void connectGoogleFit() {

        // Requests the sessions and history APIs with the activity-write and body-write scopes.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
        builder.addApi(Fitness.SESSIONS_API);
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));

        builder.addApi(Fitness.HISTORY_API);
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"));

        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // On success, authorization and the sync option are recorded, the client is
                // disconnected right away, and GoogleFitService is started.
                Prefs.putBoolean(activity, "google_fit_authed", true);
                fitClient.disconnect();
                Prefs.putBoolean(activity, "google_fit_option", true);
                googleFitSwitch.setChecked(true);
                dismissProgress();
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.connect_to_google_fit_successfully),
                        Toast.LENGTH_SHORT).show();
                EventTracker.logEvent(activity, "checklist", "GoogleFit绑定-成功");
                Intent intent = new Intent(activity, GoogleFitService.class);
                activity.startService(intent);
            }

            @Override
            public void onConnectionSuspended(int cause) {
                dismissProgress();
            }
        });

        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                // With a resolution, both flags are cleared and the resolution screen opens with
                // request code 3, and onActivityResult reconnects on RESULT_OK. The progress
                // dialog stays open in this branch.
                if (result.hasResolution()) {
                    Prefs.putBoolean(activity, "google_fit_authed", false);
                    Prefs.putBoolean(activity, "google_fit_option", false);
                    try {
                        result.startResolutionForResult(activity, 3);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a resolution, the error code is logged, a toast is shown and the
                    // dialog closed; the preferences are left as they were.
                    int errorCode = result.getErrorCode();
                    EventTracker.logEvent(activity, "checklist", "GoogleFit绑定-失败" + "-errorCode" + errorCode);
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.connect_to_google_fit_failed),
                            Toast.LENGTH_SHORT).show();
                    dismissProgress();
                }
            }
        });

        fitClient = builder.build();
        // fitClient is assigned before connecting, so the callbacks see this client.
        awaitConnection(fitClient);
    }

    private void awaitConnection(final GoogleApiClient client) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // blockingConnect may not run on the main thread, hence the worker thread. It
                // waits up to 60 seconds, and its return value is dropped because the outcome
                // reaches the registered callbacks.
                client.blockingConnect(60L, TimeUnit.SECONDS);
            }
        }).start();
    }

    @Override
    public void onMetricChanged(int radioGroupId) {
        super.onMetricChanged(radioGroupId);
        // The selected metric group id is stored as the weight unit.
        Prefs.setWeightUnit(activity, radioGroupId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onImperialChanged(int radioGroupId) {
        super.onImperialChanged(radioGroupId);
        // The selected imperial group id is stored as the height unit.
        Prefs.setHeightUnit(activity, radioGroupId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onWeightHeightSaved(double weight, double height) {
        super.onWeightHeightSaved(weight, height);
        // Only positive values overwrite the stored weight and height, so a zero leaves that value
        // unchanged.
        if (Double.compare(weight, 0) > 0) {
            Prefs.setWeight(activity, (float) weight);
        }

        if (Double.compare(height, 0) > 0) {
            Prefs.setHeight(activity, (float) height);
        }
    }

    @Override
    public void onGenderBirthDateSaved(int gender, long birthDay) {
        // The preferences are written before the base handler runs.
        Prefs.putInt(activity, "user_gender", gender);
        Prefs.putLong(activity, "user_birth_date", birthDay);

        super.onGenderBirthDateSaved(gender, birthDay);
    }

    private void disconnectGoogleFit() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
        // Disconnecting connects a new client with the config API, which disableFit is called
        // through.
        builder.addApi(Fitness.CONFIG_API);
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

            @Override
            public void onConnected(Bundle bundle) {
                // fitClient here is the client built at the end of this method, since the field is
                // replaced before connecting.
                if (fitClient != null && fitClient.isConnected()) {
                    try {
                        Fitness.ConfigApi.disableFit(fitClient)
                                .setResultCallback(new ResultCallback<Status>() {
                                    @Override
                                    public void onResult(Status status) {
                                        dismissProgress();
                                        // On success, both flags are cleared and the switch is
                                        // turned off. On failure, flags and switch stay as they
                                        // were, and the status code is logged.
                                        if (status.isSuccess()) {
                                            Prefs.putBoolean(activity, "google_fit_authed", false);
                                            Prefs.putBoolean(activity, "google_fit_option", false);
                                            EventTracker.logEvent(activity, "checklist", "GoogleFit解绑-成功");
                                            Toast.makeText(activity.getApplicationContext(),
                                                    activity.getString(R.string.disconnect_to_google_fit_successfully), Toast.LENGTH_SHORT).show();
                                            googleFitSwitch.setChecked(false);
                                        } else {
                                            int statusCode = status.getStatusCode();
                                            EventTracker.logEvent(activity, "checklist", "GoogleFit解绑-失败" + "-statusCode" + statusCode);
                                            Toast.makeText(activity.getApplicationContext(),
                                                    activity.getString(R.string.disconnect_to_google_fit_failed), Toast.LENGTH_SHORT).show();
                                        }
                                        // The client is disconnected after either outcome.
                                        fitClient.disconnect();
                                    }
                                });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    // When the client is not connected, the only effect is closing the dialog.
                    dismissProgress();
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {
                dismissProgress();
            }
        });

        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                // A failure that has a resolution clears both flags, turns the switch off and
                // shows the success toast, without launching the resolution screen.
                if (result != null && result.hasResolution()) {
                    Prefs.putBoolean(activity, "google_fit_authed", false);
                    Prefs.putBoolean(activity, "google_fit_option", false);
                    googleFitSwitch.setChecked(false);
                    EventTracker.logEvent(activity, "checklist", "GoogleFit解绑-成功");
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.disconnect_to_google_fit_successfully),
                            Toast.LENGTH_SHORT).show();
                } else {
                    int errorCode = result.getErrorCode();
                    EventTracker.logEvent(activity, "checklist", "GoogleFit解绑-失败" + "-errorCode" + errorCode);
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.disconnect_to_google_fit_failed),
                            Toast.LENGTH_SHORT).show();
                }
                // The dialog closes in both branches.
                dismissProgress();
            }
        });

        fitClient = builder.build();
        awaitConnection(fitClient);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getFragmentTag() {
        return "ResultFragment";
    }

    /**
     * The challenge is split into 3 weeks of totalDay / 3 days, as on the challenge screen, and
     * days are 0-based. With 21 days, weeks hold 7 days: currentDay 9 gives week 1, days 7..13.
     * Days left over from the division go to the last week.
     */
    private void addWeekProgress() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_result_week_progress, null);
        LinearLayout weekProgressLayout = (LinearLayout) view.findViewById(R.id.layout_week_progress);
        int totalDay = ChallengeDays.getTotalDays();
        int weekDayCount = totalDay / 3;
        int currentDay = ChallengeDays.getSelectedDay(activity);
        int currentWeek = currentDay / weekDayCount;

        int firstDayOfCurrentWeek = currentWeek * weekDayCount;

        int lastCompletedDay = ChallengeDays.getLastCompletedDay(activity);

        // the last week also takes the days left over from the division
        int remainder = totalDay % 3;
        // With 22 days, weekDayCount is 7 and the remainder 1. currentDay 21 gives week 3, which
        // is clamped to 2, and the last week becomes 8 days starting at 22 - 8 = 14. With 21 days
        // the remainder is 0 and nothing is adjusted.
        if (currentWeek >= 2 && remainder != 0) {
            currentWeek = 2;
            weekDayCount += remainder;
            firstDayOfCurrentWeek = totalDay - weekDayCount;
        }
        // currentDay 9 with first day 7 shows as day 3 ("Week 2 - Day 3").
        int currentDayForDisplay = currentDay - firstDayOfCurrentWeek;

        // Counts the completed days in this week. With first day 7 and lastCompletedDay 9, diff is
        // 3; with lastCompletedDay 6 it is 0.
        int diff = lastCompletedDay - firstDayOfCurrentWeek + 1;

        // The count is capped at the week length. lastCompletedDay 15 in week 7..13 gives 7,
        // shown as "7/7".
        int lastCompletedDayForDisplay = diff >= weekDayCount ? weekDayCount : diff;

        TextView currentDayInWeek = (TextView) view
                .findViewById(R.id.current_day_in_week_text);

        String text = buildDayLabel(currentWeek, currentDayForDisplay);

        currentDayInWeek.setText(text);

        TextView weekProgressText = (TextView) view.findViewById(R.id.week_progress_text);
        // Only the completed count is green and bold. The "/" and the week length are appended
        // afterwards, and SPAN_EXCLUSIVE_EXCLUSIVE keeps them out of both spans.
        SpannableStringBuilder sb = new SpannableStringBuilder(String.valueOf(lastCompletedDayForDisplay));

        int green = activity.getResources().getColor(R.color.green_30A46C);
        ForegroundColorSpan span = new ForegroundColorSpan(green);
        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        sb.setSpan(span, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(styleSpan, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append("/");
        sb.append(String.valueOf(weekDayCount));
        weekProgressText.setText(sb);

        // Each day adds a marker and then a line, and the last day also adds the cup, so the strip
        // reads marker, line, marker, line and so on, ending with the cup.
        for (int i = 0; i < weekDayCount; i++) {
            int dayTotal = i + firstDayOfCurrentWeek;
            addDayMarker(weekProgressLayout, i, dayTotal, lastCompletedDay);
            // The week's last absolute day is passed so that a completed week turns every line
            // green.
            addProgressLine(weekProgressLayout, dayTotal, lastCompletedDay, firstDayOfCurrentWeek + weekDayCount - 1);
            if (i == weekDayCount - 1) {
                addCupIcon(weekProgressLayout, dayTotal, lastCompletedDay);
            }
        }
        // Index 0 puts the strip above whatever contentLayout already holds.
        contentLayout.addView(view, 0);
    }

    private String buildDayLabel(int week, int day) {
        // week and day are 0-based and are shown 1-based. Only the day part is uppercased, using
        // the current configuration locale.
        String weekLabel = activity.getResources().getString(R.string.week, week + 1);
        StringBuilder sb = new StringBuilder();
        String strDay = activity.getResources().getString(R.string.dayx, String.valueOf((day + 1)));
        sb.append(strDay.toUpperCase(activity.getResources().getConfiguration().locale));
        String dayLabel = sb.toString();
        sb = new StringBuilder();
        sb.append(weekLabel);
        sb.append(" - ");
        sb.append(dayLabel);
        return sb.toString();
    }

    private void addCupIcon(LinearLayout weekProgressLayout, int day, int lastCompletedDay) {
        ImageView cup = new ImageView(activity);
        int width = activity.getResources().getDimensionPixelSize(R.dimen.result_cup_width);
        int height = activity.getResources().getDimensionPixelSize(R.dimen.result_cup_height);
        LayoutParams lp = new LayoutParams(width, height);
        lp.gravity = Gravity.CENTER;
        cup.setLayoutParams(lp);

        // The cup shows as finished once the last completed day reaches the week's last day.
        if (lastCompletedDay >= day) {
            cup.setImageResource(R.drawable.ic_cup_finished);
        } else {
            cup.setImageResource(R.drawable.ic_cup_unfinished);
        }
        weekProgressLayout.addView(cup);
    }

    private void addProgressLine(LinearLayout weekProgressLayout, int day, int lastCompletedDay, int weekLastDay) {
        View line = new View(activity);
        LayoutParams params = new LayoutParams(0, activity.getResources().getDimensionPixelSize(R.dimen.result_progress_line_height));
        // Zero width with weight 1 lets the lines share the space left by the fixed-size markers
        // and the cup.
        params.weight = 1f;
        params.gravity = Gravity.CENTER_VERTICAL;
        line.setLayoutParams(params);
        // The line after the last completed day and all later lines are gray. When the week's last
        // day is completed, every line is green. With days 7..13 and lastCompletedDay 9, the
        // lines after 7 and 8 are green.
        if (day >= lastCompletedDay && lastCompletedDay != weekLastDay) {
            line.setBackgroundResource(R.color.gray_C5C6CC);
        } else {
            line.setBackgroundResource(R.color.green_30A46C);
        }
        weekProgressLayout.addView(line);
    }

    private void addDayMarker(LinearLayout linearLayout, int dayInWeek, int dayTotal, int lastCompletedDay) {
        int size = activity.getResources().getDimensionPixelSize(R.dimen.result_day_background_size);
        // Completed days, compared by absolute index, get a check image. The others show their
        // 1-based day within the week in a gray ring. Each marker is tagged with its absolute day.
        if (dayTotal <= lastCompletedDay) {
            ImageView dayFinished = new ImageView(activity);
            dayFinished.setId(R.id.day_finished_image);
            LayoutParams lp = new LayoutParams(size, size);
            dayFinished.setLayoutParams(lp);
            dayFinished.setImageResource(R.drawable.ic_day_finished_green);
            dayFinished.setTag(dayTotal);
            linearLayout.addView(dayFinished);
        } else {
            TextView dayUnfinished = new TextView(activity);
            dayUnfinished.setId(R.id.day_unfinished_text);
            LayoutParams lp = new LayoutParams(size, size);
            dayUnfinished.setLayoutParams(lp);
            dayUnfinished.setText(String.valueOf(dayInWeek + 1));
            dayUnfinished.setTag(dayTotal);
            dayUnfinished.setTypeface(Typeface.SANS_SERIF);
            dayUnfinished.setGravity(Gravity.CENTER);
            dayUnfinished.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            dayUnfinished.setTextColor(activity.getResources().getColor(R.color.gray_C5C6CC));
            dayUnfinished.setBackgroundResource(R.drawable.oval_gray_stroke);
            linearLayout.addView(dayUnfinished);
        }
    }

}
