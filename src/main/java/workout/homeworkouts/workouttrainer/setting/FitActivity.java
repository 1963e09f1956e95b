/*
 * Shows a two-row settings list for the user's gender and year of birth, reading both from Prefs
 * and writing them back. onCreate finds the ListView, builds the rows with loadItems and attaches
 * the adapter. A row click is routed by its title resource to a single-choice dialog or a date
 * picker. Each picker saves its value, refills the shared items list in place and notifies the
 * adapter, so the list shows the saved value without a new adapter. If a preference is missing,
 * the screen falls back to male and 1 January 1990.
 */
package workout.homeworkouts.workouttrainer.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dazhongtiyu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import workout.homeworkouts.workouttrainer.ToolbarActivity;
import workout.homeworkouts.workouttrainer.adapter.UppercaseSettingAdapter;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.AppAlertDialog;
import workout.homeworkouts.workouttrainer.dialog.DatePickerFragment;
import workout.homeworkouts.workouttrainer.model.SettingItem;

public class FitActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private UppercaseSettingAdapter adapter;
    /**
     * The adapter shares this list, and loadItems clears and refills it in place, so any change
     * must be followed by notifyDataSetChanged rather than a new list.
     */
    private ArrayList<SettingItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters because setupList needs both the ListView found by initViews and the
        // rows built by loadItems.
        initViews();
        loadItems();
        setupList();
    }

    private void initViews() {
        this.listView = (ListView) findViewById(R.id.setting_list);
    }

    private void loadItems() {
        // Clearing first lets this run again after each edit without duplicating rows.
        this.items.clear();
        SettingItem genderItem = new SettingItem();
        genderItem.setType(0);
        genderItem.setTitleResource(R.string.gender);
        genderItem.setTitle(getString(R.string.gender));
        // A stored gender of 1, or no stored value, shows male; any other number shows female.
        genderItem.setValue(getString(Prefs.getInt(this, "user_gender", 1) == 1 ? R.string.male : R.string.female));
        this.items.add(genderItem);
        SettingItem ageItem = new SettingItem();
        ageItem.setType(0);
        ageItem.setTitleResource(R.string.rp_year_of_birth);
        ageItem.setTitle(getString(R.string.rp_year_of_birth));
        // Only the year of the stored birth date is shown, formatted in the device time zone; the
        // default, midnight on 1 January 1990, displays as 1990.
        ageItem.setValue(new SimpleDateFormat("yyyy").format(new Date(Prefs.getLong(this, "user_birth_date", defaultBirthDateMillis()))));
        this.items.add(ageItem);
    }

    private void setupList() {
        this.adapter = new UppercaseSettingAdapter(this, this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions past the built rows are ignored.
        if (position < this.items.size()) {
            // Rows are told apart by title resource, not by position, so reordering rows in
            // loadItems keeps clicks working.
            switch (this.items.get(position).getTitleResource()) {
                case R.string.gender:
                    AppAlertDialog.AlertBuilder builder1 = new AppAlertDialog.AlertBuilder(this);
                    // The options are listed female then male, so the dialog index doubles as the
                    // stored code: a stored 1 preselects male at index 1, and any other value
                    // preselects female.
                    builder1.setSingleChoiceItems(new String[]{getString(R.string.female), getString(R.string.male)}, Prefs.getInt(this, "user_gender", 1) == 1 ? 1 : 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the chosen index directly, 0 for female or 1 for male, then
                            // rebuilds and refreshes the list before closing the dialog.
                            Prefs.putInt(FitActivity.this, "user_gender", which);
                            FitActivity.this.loadItems();
                            FitActivity.this.adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    builder1.create();
                    builder1.show();
                    return;
                case R.string.rp_year_of_birth:
                    try {
                        DatePickerFragment dateFragment = new DatePickerFragment();
                        // The picker opens on the stored birth date, or on the 1990 default if
                        // none is saved.
                        dateFragment.setInitialMillis(Prefs.getLong(this, "user_birth_date", defaultBirthDateMillis()));
                        dateFragment.setListener(new DatePickerFragment.OnDateSetListener() {
                            @Override
                            public void onDateSet(long millis) {
                                Prefs.putLong(FitActivity.this, "user_birth_date", millis);
                                FitActivity.this.loadItems();
                                FitActivity.this.adapter.notifyDataSetChanged();
                            }
                        });
                        dateFragment.show(getSupportFragmentManager(), "DialogFragment");
                        return;
                    } catch (Exception ex) {
                        // If creating or showing the picker throws, the error is logged and the
                        // click is dropped, leaving the list unchanged.
                        ex.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.setting_fit_health_data));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void closeScreen() {
        finish();
    }


    // Default birth date: 1 January 1990, midnight.
    private long defaultBirthDateMillis() {
        // Starts from the current time in the default time zone and overwrites every field down to
        // milliseconds, so each call in that zone returns the same value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1990);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_google_fit;
    }

    @Override
    protected String getActivityName() {
        return "个人信息设置界面";
    }
}
