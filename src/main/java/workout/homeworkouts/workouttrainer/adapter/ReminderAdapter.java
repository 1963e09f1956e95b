/*
 * Lists daily reminders, each with its time, an on/off switch, a summary of its repeat days and a
 * delete button. Each edit changes a Reminder object held in the caller's list, which may also be
 * added to, removed from or sorted. After each edit saveReminders writes the whole list as JSON to
 * prefs, the list redraws, and ReminderManager reschedules. showRepeatDialog is public: with isNew
 * true it adds a new reminder to the list only when OK is pressed.
 */
package workout.homeworkouts.workouttrainer.adapter;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.dazhongtiyu.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.AppAlertDialog;
import workout.homeworkouts.workouttrainer.model.Reminder;
import workout.homeworkouts.workouttrainer.reminder.ReminderManager;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.FontManager;
import workout.homeworkouts.workouttrainer.utils.ReminderComparator;

public class ReminderAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Reminder> reminders;
    /**
     * One timestamp for the whole adapter, so the one-second guard in onTimeSet applies across all
     * rows.
     */
    private long lastTimeSetMillis = 0;

	public ReminderAdapter(Context context, ArrayList<Reminder> reminders) {
		this.context = context;
		this.reminders = reminders;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		if (reminders != null) {
			return reminders.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return reminders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.reminder_item, null);
		}

		// No view holder here: views are looked up again on every bind.
		final TextView selectTimeView = (TextView) convertView.findViewById(R.id.select_time);
		final SwitchCompat isSelectedSwitch = (SwitchCompat) convertView.findViewById(R.id.isSelected);
		final TextView selectDayView = (TextView) convertView.findViewById(R.id.select_day);
		View repeatLayout = convertView.findViewById(R.id.repeat_layout);
		ImageView deleteButton = (ImageView) convertView.findViewById(R.id.btn_delete);
		
		if (FontManager.getInstance().isCustomFontEnabled(context)) {
			selectTimeView.setTypeface(FontManager.getInstance().getTypeface(context));
			selectDayView.setTypeface(FontManager.getInstance().getTypeface(context));
		}
		
		final Reminder reminder = reminders.get(position);

		// Pads each part to two digits, so 7 and 5 show "07:05" and 14 and 30 show "14:30".
		selectTimeView.setText((reminder.hour>9 ? ""+reminder.hour : "0"+reminder.hour) + ":" + (reminder.minute>9 ? "" + reminder.minute : "0"+reminder.minute));

		isSelectedSwitch.setChecked(reminder.enabled);
		String day = "";
		// Each set day adds its short name and ", ". The last two characters are then cut, so days
		// 0 and 2 show the first and third names joined by ", ", and no set days show an empty
		// string. repeatDays must be no longer than the week_simple array.
		for (int i = 0; i< reminder.repeatDays.length; i++) {
			if (reminder.repeatDays[i]) {
				day += context.getResources().getStringArray(R.array.week_simple)[i] + ", ";
			}
		}
		selectDayView.setText(day.length()>0? day.substring(0, day.length()-2):(day));

		isSelectedSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelectedSwitch.setChecked(!isSelectedSwitch.isChecked());
				// reminder.enabled is what the row shows: after saving, notifyDataSetChanged
				// redraws the switch from it.
				reminder.enabled = !reminder.enabled;
				saveReminders();
				notifyDataSetChanged();
				ReminderManager.getInstance().reschedule(context);
			}
		});

		selectTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker(selectTimeView, reminder);
			}
		});
		repeatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRepeatDialog(reminder, false);
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(reminder);
			}
		});

		return convertView;
	}

	/**
	 * Writes the whole list, in its current order, under the "reminders" key, and sets the
	 * has_set_reminder_manually flag the first time it is still false.
	 */
	public void saveReminders() {
		JSONArray json = new JSONArray();
		for (Reminder reminder : reminders) {
			json.put(reminder.toJson());
		}
		Prefs.putString(context,"reminders", json.toString());
		if (!Prefs.getBoolean(context,"has_set_reminder_manually", false)) {
			Prefs.putBoolean(context,"has_set_reminder_manually", true);
		}
	}
	
	private void showTimePicker(final TextView textView, final Reminder reminder) {
		// A 24-hour picker that starts at the reminder's current time; the reminder changes only
		// in onTimeSet.
		TimePickerDialog timeDateCustomDlg = new TimePickerDialog(context,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (System.currentTimeMillis() - lastTimeSetMillis < 1000) { //1s内只能修改一次
                            return;
                        }
                        lastTimeSetMillis = System.currentTimeMillis();

						reminder.hour = hourOfDay;
						reminder.minute = minute;
						saveReminders();
						// Sorting runs after the save, so the JSON keeps the order the list had
						// before this change.
						Collections.sort(reminders, new ReminderComparator());
						notifyDataSetChanged();
						ReminderManager.getInstance().reschedule(context);
					}
				}, reminder.hour, reminder.minute, true);
		
		// Cancelling writes nothing, because the hour and minute are only assigned in onTimeSet.
		timeDateCustomDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });

		timeDateCustomDlg.show();
	}


    public void showRepeatDialog(final Reminder reminder, final boolean isNew) {
        AppAlertDialog.AlertBuilder alertDialog = new AppAlertDialog.AlertBuilder(context);
        alertDialog.setTitle(R.string.repeat_title_text);
        // Ticks write straight into reminder.repeatDays, which also supplies the dialog's initial
        // checked states; Cancel, like back, puts back the days it had.
        final boolean[] daysBefore = reminder.repeatDays.clone();
        // The dialog reads and writes the same array, so each tick changes the reminder at once,
        // before OK or Cancel.
        alertDialog.setMultiChoiceItems(R.array.week, reminder.repeatDays, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                reminder.repeatDays[which] = isChecked;
            }
        });

        alertDialog.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new reminder joins the list and is sorted into place only here; cancelling
                // leaves it out of the list.
                if (isNew) {
                    reminders.add(reminder);
                    Collections.sort(reminders, new ReminderComparator());
                }
                saveReminders();

                // Logged on every OK, for new and edited reminders alike.
                EventTracker.logEvent(context,"checklist","提醒-提醒设置数");
                notifyDataSetChanged();
                ReminderManager.getInstance().reschedule(context);
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.arraycopy(daysBefore, 0, reminder.repeatDays, 0, daysBefore.length);
                dialog.dismiss();
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                System.arraycopy(daysBefore, 0, reminder.repeatDays, 0, daysBefore.length);
            }
        });
        alertDialog.show();
    }
	
	/**
	 * Asks for confirmation first; nothing changes unless OK is pressed.
	 */
	private void showDeleteDialog(final Reminder reminder) {

        AppAlertDialog.AlertBuilder alertDialog = new AppAlertDialog.AlertBuilder(context);
		alertDialog.setTitle(R.string.tip);
		alertDialog.setMessage(R.string.delete_tip);
		alertDialog.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removes the first element equal to this reminder, then follows the same save,
				// redraw and reschedule steps as the other edits.
				reminders.remove(reminder);
				saveReminders();
				notifyDataSetChanged();
				ReminderManager.getInstance().reschedule(context);
			}
		});
		alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

}
