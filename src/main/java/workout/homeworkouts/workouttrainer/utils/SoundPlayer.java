/*
 * Lazily created singleton that loads seven short raw sounds into a SoundPool and plays them by
 * integer key at the music stream's current volume. Muting is read from TtsHelper.isMuted when
 * sounds load and can be overridden with setSilent.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import cn.dazhongtiyu.R;

import com.zj.lib.tts.TtsHelper;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {
    private static SoundPlayer instance;
    private SoundPool soundPool;
    /**
     * Maps caller keys 0 to 3 and 5 to 7 to SoundPool sample ids; keys 5 and 6 load the same raw
     * file as two separate samples.
     */
    private Map<Integer, Integer> soundIds;
    private static int maxStreams = 10;
    private AudioManager audioManager;
    private boolean silent;

    private SoundPlayer(Context context) {
        initSounds(context);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Rebuilds the pool and map and rereads the mute setting, discarding any value set through
     * setSilent; on an Exception or Error, fields not yet assigned stay null.
     */
    public void initSounds(Context context) {
        silent = TtsHelper.isMuted(context);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(maxStreams)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build())
                        .build();

            } else {
                soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
            }

            soundIds = new HashMap<>();
            soundIds.put(0, soundPool.load(context, R.raw.whistle, 1));
            soundIds.put(1, soundPool.load(context, R.raw.ding, 1));
            soundIds.put(2, soundPool.load(context, R.raw.po, 1));
            soundIds.put(3, soundPool.load(context, R.raw.tick, 1));
            soundIds.put(5, soundPool.load(context, R.raw.di, 1));
            soundIds.put(6, soundPool.load(context, R.raw.di, 1));
            soundIds.put(7, soundPool.load(context,R.raw.cheer,1));

            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so concurrent first calls build one instance; the context of that first call is
     * the one used for loading.
     */
    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    /**
     * id must be a key in soundIds. If any field is null, the sounds are reloaded and this call
     * plays nothing. Volume is the music stream's level over its maximum, e.g. 5 of 15 gives 0.33
     * for both channels.
     */
    public void playSound(Context context, int id) {
        if (silent) {
            return;
        }

        if (soundPool == null || soundPool == null || soundIds == null || audioManager == null) {
            initSounds(context);
            return;
        }

        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(soundIds.get(id), volume, volume, 1, 0, 1);
    }
}
