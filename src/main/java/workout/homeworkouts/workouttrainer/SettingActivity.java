package workout.homeworkouts.workouttrainer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dazhongtiyu.R;

import java.util.ArrayList;

import workout.homeworkouts.workouttrainer.adapter.SettingAdapter;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.AppAlertDialog;
import workout.homeworkouts.workouttrainer.dialog.NumberPickerFragment;
import workout.homeworkouts.workouttrainer.dialog.SoundSettingsDialog;
import workout.homeworkouts.workouttrainer.model.SettingItem;
import workout.homeworkouts.workouttrainer.setting.FitActivity;
import workout.homeworkouts.workouttrainer.setting.PrivacyPolicyActivity;
import workout.homeworkouts.workouttrainer.setting.SettingReminderActivity;
import workout.homeworkouts.workouttrainer.utils.AppInitializer;
import workout.homeworkouts.workouttrainer.utils.FeedbackHelper;
import workout.homeworkouts.workouttrainer.utils.LanguageUtils;

/**
 * 设置页：运动设置、提醒、单位、个人信息、语言、反馈和网页
 */
public class SettingActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private SettingAdapter adapter;
    private ArrayList<SettingItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先用用户选的语言，再读界面文字
        AppInitializer.init(this);
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.setting_list);
        loadItems();
        adapter = new SettingAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Refills the list the adapter holds. Each row's title resource is its id for clicks.
     */
    private void loadItems() {
        items.clear();
        addItem(5, R.string.setting_workout);
        addItem(0, R.string.setting_rest_time).setValue(Prefs.getTaskCount(this) + " " + getString(R.string.unit_secs));
        addItem(0, R.string.setting_countdown).setValue(Prefs.getFirstTaskCount(this) + " " + getString(R.string.unit_secs));
        addItem(0, R.string.setting_rounds).setValue(String.valueOf(Prefs.getRoundCount(this)));
        addItem(2, R.string.setting_warm_up).setChecked(Prefs.isWarmUpDialogEnabled(this));
        addItem(2, R.string.setting_stretch).setChecked(Prefs.isStretchEnabled(this));
        addItem(0, R.string.setting_sound);
        addItem(0, R.string.setting_reminder);

        addItem(5, R.string.setting_general);
        addItem(0, R.string.setting_fit_health_data);
        addItem(0, R.string.set_units);
        addItem(0, R.string.setting_language).setValue(LanguageUtils.getLanguageName(this));
        // 和 ToolbarActivity.applyKeepScreenOn 一样默认开
        addItem(2, R.string.setting_keep_screen_on).setChecked(Prefs.getBoolean(this, "keep_screen_on", true));

        addItem(5, R.string.setting_support);
        addItem(0, R.string.setting_feedback);
        addItem(0, R.string.forum);
        addItem(0, R.string.privacy_policy);
    }

    private SettingItem addItem(int type, int titleResource) {
        SettingItem item = new SettingItem();
        item.setType(type);
        item.setTitleResource(titleResource);
        item.setTitle(getString(titleResource));
        items.add(item);
        return item;
    }

    private void refreshList() {
        loadItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingItem item = items.get(position);
        switch (item.getTitleResource()) {
            case R.string.setting_rest_time:
                showNumberPicker(R.string.setting_rest_time, R.string.unit_secs, "task_count", 5, 180, Prefs.getTaskCount(this));
                break;
            case R.string.setting_countdown:
                showNumberPicker(R.string.setting_countdown, R.string.unit_secs, "first_task_count", 5, 60, Prefs.getFirstTaskCount(this));
                break;
            case R.string.setting_rounds:
                showNumberPicker(R.string.setting_rounds, R.string.unit_rounds, "task_round", 1, 10, Prefs.getRoundCount(this));
                break;
            case R.string.setting_warm_up:
                switchSetting("warm_up_enabled", item);
                break;
            case R.string.setting_stretch:
                switchSetting("stretch_enabled", item);
                break;
            case R.string.setting_keep_screen_on:
                switchSetting("keep_screen_on", item);
                break;
            case R.string.setting_sound:
                new SoundSettingsDialog(this).show();
                break;
            case R.string.setting_reminder:
                startActivity(new Intent(this, SettingReminderActivity.class));
                break;
            case R.string.setting_fit_health_data:
                startActivity(new Intent(this, FitActivity.class));
                break;
            case R.string.set_units:
                startActivity(new Intent(this, UnitActivity.class));
                break;
            case R.string.setting_language:
                showLanguageDialog();
                break;
            case R.string.setting_feedback:
                FeedbackHelper.showFeedbackDialog(this);
                break;
            case R.string.forum:
                startActivity(new Intent(this, ForumActivity.class));
                break;
            case R.string.privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                // 隐私政策页返回时会重新打开设置页
                finish();
                break;
            default:
                break;
        }
    }

    private void switchSetting(String key, SettingItem item) {
        Prefs.putBoolean(this, key, !item.isChecked());
        refreshList();
    }

    private void showNumberPicker(int titleResource, int unitResource, final String key, int min, int max, int value) {
        NumberPickerFragment picker = new NumberPickerFragment();
        picker.setup(getString(titleResource), getString(unitResource), min, max, value);
        picker.setListener(new NumberPickerFragment.OnNumberSetListener() {
            @Override
            public void onNumberSet(int number) {
                Prefs.putInt(SettingActivity.this, key, number);
                refreshList();
            }
        });
        picker.show(getSupportFragmentManager(), "NumberPickerFragment");
    }

    private void showLanguageDialog() {
        final int current = Prefs.getInt(this, "langage_index", -1);
        new AppAlertDialog.AlertBuilder(this)
                .setTitle(R.string.setting_language)
                .setSingleChoiceItems(LanguageUtils.languageNames, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == current) {
                            return;
                        }
                        LanguageUtils.setLanguage(SettingActivity.this, which);
                        // 首页和设置页都用新语言重新打开
                        Intent main = new Intent(SettingActivity.this, MainActivity.class);
                        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivities(new Intent[]{main, new Intent(SettingActivity.this, SettingActivity.class)});
                    }
                })
                .show();
    }

    @Override
    protected void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.setting_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getActivityName() {
        return "设置界面";
    }
}
