/*
 * Lets the user pick the weight unit (lbs or kg) and the height unit (cm or inches). Each row
 * opens a single-choice dialog that opens on the stored choice. Picking an option writes it to
 * Prefs, and the label is then reread from Prefs so it shows what was actually stored.
 */
package workout.homeworkouts.workouttrainer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import com.zj.ui.resultpage.utils.UnitUtils;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.AppAlertDialog;

/**
 * Handles clicks on both unit rows itself and tells them apart by view id.
 */
public class UnitActivity extends ToolbarActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit;
    }

    private LinearLayout weightUnitLayout;
    private LinearLayout heightUnitLayout;
    private TextView weightUnitText;
    private TextView heightUnitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initViews sets listeners and labels on them.
        bindViews();
        initViews();
        // The base onCreate has already called this when a toolbar exists; the null check covers
        // layouts without an action bar.
        initActionBar();
    }

    public void bindViews() {
        //bind views
        weightUnitLayout = (LinearLayout) findViewById(R.id.ly_weight_unit);
        heightUnitLayout = (LinearLayout) findViewById(R.id.ly_height_unit);
        weightUnitText = (TextView) findViewById(R.id.tv_weight_unit);
        heightUnitText = (TextView) findViewById(R.id.tv_height_unit);
    }

    public void initViews() {

        //set click listeners
        weightUnitLayout.setOnClickListener(this);
        heightUnitLayout.setOnClickListener(this);

        //init state
        weightUnitText.setText(weightUnitLabel());
        heightUnitText.setText(heightUnitLabel());
    }

    @Override
    public void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.set_units));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes, but still passes the item on, so the return value comes from super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly_weight_unit) {
            String[] items = new String[]{getString(R.string.lbs).toLowerCase(), getString(R.string.kg_small)
                    .toLowerCase()};
            // A stored 0 checks lbs (index 0); any other stored value checks kg (index 1).
            int currentIndex = Prefs.getWeightUnit(this) == 0 ? 0 : 1;
            new AppAlertDialog.AlertBuilder(this)
                    .setTitle(getString(R.string.weight_unit))
                    .setSingleChoiceItems(items, currentIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only index 0 or 1 is stored; any other value leaves the preference
                            // unchanged, but the dialog still closes and the label refreshes.
                            if (which == 0 || which == 1) {
                                Prefs.setWeightUnit(UnitActivity.this, which);
                            }
                            dialog.dismiss();
                            // The label is reread from Prefs rather than taken from which, so it
                            // matches the stored value.
                            weightUnitText.setText(weightUnitLabel());
                        }
                    })
                    .show();
        } else if (v.getId() == R.id.ly_height_unit) {
            String[] items = new String[]{getString(R.string.cm).toLowerCase(), getString(R.string.in).toLowerCase()};
            // Any non-zero stored height unit checks inches, which matches the value stored on
            // that branch.
            int currentIndex = Prefs.getHeightUnit(this) == 0 ? 0 : 1;
            new AppAlertDialog.AlertBuilder(this)
                    .setTitle(getString(R.string.height_unit))
                    .setSingleChoiceItems(items, currentIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                Prefs.setHeightUnit(UnitActivity.this, which);
                            } else if (which == 1) {
                                // Choosing inches stores HEIGHT_UNIT_FT_IN, not the index 1. Readers
                                // treat any non-zero value as inches.
                                Prefs.setHeightUnit(UnitActivity.this, UnitUtils.HEIGHT_UNIT_FT_IN);
                            }
                            dialog.dismiss();
                            heightUnitText.setText(heightUnitLabel());
                        }
                    })
                    .show();
        }

    }

    /**
     * 0 gives lbs; any other value gives kg, so a stored 1 shows kg.
     */
    private String weightUnitLabel() {
        return Prefs.getWeightUnit(this) == 0 ? getString(R.string.lbs) : getString(R.string.kg_small);
    }

    private String heightUnitLabel() {
        // Follows the same zero-versus-non-zero rule as the dialog, so a stored HEIGHT_UNIT_FT_IN
        // displays as inches.
        return Prefs.getHeightUnit(this) == 0 ? getString(R.string.cm).toLowerCase() : getString(R.string
                .in).toLowerCase();
    }


}
