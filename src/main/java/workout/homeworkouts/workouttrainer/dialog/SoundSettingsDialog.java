/*
 * Holds four switches for sound, voice, coach tips and clock sound, and writes each change
 * straight to its store. The sound switch is checked when sound is muted. Checking it mutes speech
 * and the sound player, saves the other three switches' states and turns them off; unchecking it
 * restores them. Checking any of the other three unchecks the sound switch with restoreOnToggle
 * cleared, so the saved states are not applied again. Every checked change, including those made
 * by code, calls onSettingsChanged, while clicks only log.
 */
package workout.homeworkouts.workouttrainer.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.dazhongtiyu.R;

import com.zj.lib.guidetips.ExercisesUtils;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.SoundPlayer;

public class SoundSettingsDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private AlertDialog dialog;
    private SwitchCompat soundSwitch;
    private SwitchCompat voiceSwitch;
    private SwitchCompat coachSwitch;
    private SwitchCompat clockSwitch;
    private Context context;
    /**
     * Preference keys holding the three switches' states as they were when sound was last muted
     * from this dialog.
     */
    private final String voiceStatusKey = "VOICE_STATUS_BEFORE_MUTE";
    private final String coachStatusKey = "COACH_STATUS_BEFORE_MUTE";
    private final String clockStatusKey = "CLOCK_STATUS_BEFORE_MUTE";

    /** checking the sound switch turns the voice, coach and clock switches off;
     * this flag skips restoring their saved states when one of them unchecks the sound switch */
    private boolean restoreOnToggle = true;

    private SoundSettingsListener listener;

    public interface SoundSettingsListener{
        void onSettingsDismissed();

        /**called after any switch changes*/
        void onSettingsChanged();
    }

    public void setListener(SoundSettingsListener listener) {
        this.listener = listener;
    }

    public SoundSettingsDialog(Context context) {
        this.context = context;
        AppAlertDialog.AlertBuilder builder = new AppAlertDialog.AlertBuilder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_sound, null);
        soundSwitch = (SwitchCompat) v.findViewById(R.id.switch_sound);
        voiceSwitch = (SwitchCompat) v.findViewById(R.id.switch_voice);
        coachSwitch = (SwitchCompat) v.findViewById(R.id.switch_coach_tips);
        clockSwitch = (SwitchCompat) v.findViewById(R.id.switch_clock_sound);
        LinearLayout ly_coach_tip = (LinearLayout) v.findViewById(R.id.ly_coach_tip);

        // The coach tip row is hidden when the exercises library has no tips.
        if (!hasCoachTips()) {
            ly_coach_tip.setVisibility(View.GONE);
        }

        boolean isMuted = com.zj.lib.tts.TtsHelper.isMuted(context);
        boolean isVoiceOn = !com.zj.lib.tts.TtsHelper.getInstance().isVoiceMuted(context.getApplicationContext());
        boolean isCoachOn = Prefs.getBoolean(context, "enable_coach_tip_v16", true);
        boolean isClockOn = Prefs.getClockSound(context);

        // Checked means muted here, the opposite sense from the other three switches.
        soundSwitch.setChecked(isMuted);
        voiceSwitch.setChecked(isVoiceOn);
        coachSwitch.setChecked(isCoachOn);
        clockSwitch.setChecked(isClockOn);

        // Click listeners only log taps. All state changes go through onCheckedChanged, which also
        // fires for changes made by code.
        soundSwitch.setOnClickListener(this);
        voiceSwitch.setOnClickListener(this);
        coachSwitch.setOnClickListener(this);
        clockSwitch.setOnClickListener(this);

        // Attached after the initial setChecked calls, so loading the stored values neither writes
        // them back nor notifies the listener.
        soundSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        coachSwitch.setOnCheckedChangeListener(this);
        clockSwitch.setOnCheckedChangeListener(this);

        builder.setView(v);

        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (SoundSettingsDialog.this.dialog != null && SoundSettingsDialog.this.dialog.isShowing()) {
                        SoundSettingsDialog.this.dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener !=null){
                    listener.onSettingsDismissed();
                }
            }
        });

        this.dialog = builder.create();

    }

    @Override
    public void onClick(View v) {
        // Only the four switches are registered, so the cast holds. A click toggles the switch
        // before this runs, so isChecked is already the new state.
        final SwitchCompat switchTemp = (SwitchCompat) v;
        int id = v.getId();
        boolean isChecked = switchTemp.isChecked();
        if ( id == R.id.switch_sound){
            EventTracker.logEvent(context, "声音弹窗", "sound-"+isChecked);
        }else if(id == R.id.switch_coach_tips){
            EventTracker.logEvent(context, "声音弹窗", "coach-"+isChecked);
        }else if( id == R.id.switch_voice){
            EventTracker.logEvent(context, "声音弹窗", "voice-"+isChecked);
        }else if (id == R.id.switch_clock_sound){
            EventTracker.logEvent(context, "声音弹窗", "clock-"+isChecked);
        }

    }

    public void show() {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            // Logged even when the dialog was already showing.
            EventTracker.logEvent(context, "声音弹窗", "显示");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switch_sound){
            com.zj.lib.tts.TtsHelper.setMuted(context, isChecked);
            SoundPlayer.getInstance(context).setSilent(isChecked);
            if (restoreOnToggle){
                // checking the sound switch saves the other switches' states and turns them off, unchecking restores them
                if (isChecked){
                    // States are saved before unchecking. Each setChecked(false) that changes a
                    // switch re-enters onCheckedChanged for that switch, which updates its own
                    // store and notifies the listener.
                    Prefs.putBoolean(context, voiceStatusKey, voiceSwitch.isChecked());
                    Prefs.putBoolean(context, coachStatusKey, coachSwitch.isChecked());
                    Prefs.putBoolean(context, clockStatusKey, clockSwitch.isChecked());
                    voiceSwitch.setChecked(false);
                    coachSwitch.setChecked(false);
                    clockSwitch.setChecked(false);
                }else {
                    // If nothing was saved, the switch's current value is the default, so it stays
                    // as it is.
                    boolean isVoiceBeforeMute = Prefs.getBoolean(context, voiceStatusKey, voiceSwitch.isChecked());
                    boolean isCoachBeforeMute = Prefs.getBoolean(context, coachStatusKey, coachSwitch.isChecked());
                    boolean isClockBeforeMute = Prefs.getBoolean(context, clockStatusKey, clockSwitch.isChecked());
                    voiceSwitch.setChecked(isVoiceBeforeMute);
                    coachSwitch.setChecked(isCoachBeforeMute);
                    clockSwitch.setChecked(isClockBeforeMute);
                }
            }
            // Reset here so that the next sound toggle saves or restores again.
            restoreOnToggle = true;

        }else if(id == R.id.switch_voice){
            if (isChecked){
                // turning on voice, turn on sound
                restoreOnToggle = false;// avoid triggering logic for turning sound on
                // Example: sound muted, user checks voice. The nested call unmutes sound but skips
                // restoring because the flag is false. If sound was already unchecked, setChecked
                // changes nothing and no nested call happens.
                soundSwitch.setChecked(false);
                restoreOnToggle = true;
            }
            // The voice store keeps the opposite sense: voice is muted while its switch is
            // unchecked.
            com.zj.lib.tts.TtsHelper.getInstance().setVoiceMuted(context.getApplicationContext(), !isChecked);
        }else if (id == R.id.switch_coach_tips){
            if (isChecked){
                // turning on coach, turn on sound
                restoreOnToggle = false;// avoid triggering logic for turning sound on
                soundSwitch.setChecked(false);
                restoreOnToggle = true;
            }
            Prefs.putBoolean(context, "enable_coach_tip_v16", isChecked);
        }else if (id == R.id.switch_clock_sound){
            if (isChecked){
                // turning on clock, turn on sound
                restoreOnToggle = false;// avoid triggering logic for turning sound on
                soundSwitch.setChecked(false);
                restoreOnToggle = true;
            }
            Prefs.setClockSound(context, isChecked);
        }

        // Runs once per changed switch, so one sound toggle can notify up to four times.
        if (listener !=null){
            listener.onSettingsChanged();
        }

    }


    /**
     * True when the exercises library holds at least one tip.
     */
    public boolean hasCoachTips(){
        return ExercisesUtils.getInstance(context).getAllTips().size() != 0;
    }
}
