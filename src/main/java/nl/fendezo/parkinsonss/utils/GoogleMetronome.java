package nl.fendezo.parkinsonss.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import nl.fendezo.parkinsonss.fragments.callback.OnVibrateStartListener;

/**
 * Metronome playing a short sound once a beat from a SoundPool, timed by a main-looper Handler.
 */
public class GoogleMetronome {

    private SoundPool soundPool;
    private int soundId;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Length of the sound (R.raw.bleep), in ms: a beat lasts the sound plus the delay.
     */
    private int soundDuration = 30;

    /**
     * Silence after the sound, in ms.
     */
    private int delay = 500;
    private boolean isSynchronized;
    private OnVibrateStartListener vibrateListener;

    /**
     * Plays one beat, tells the vibrate listener unless synchronized, and schedules the next.
     */
    private Runnable beat = new Runnable() {
        @Override
        public void run() {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
            if (vibrateListener != null && !isSynchronized) {
                vibrateListener.onVibrateStarted(true);
            }
            handler.postDelayed(this, soundDuration + delay);
        }
    };

    @SuppressWarnings("deprecation")
    public GoogleMetronome(Context context, int soundRes) {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(context, soundRes, 1);
    }

    /**
     * Sets the silence after each sound; the beat already scheduled keeps its time.
     */
    public void setDelay(int ms) {
        delay = ms;
    }

    /**
     * Starts, or restarts, the beat; the first beat is posted to run at once.
     */
    public void start() {
        handler.removeCallbacks(beat);
        handler.post(beat);
    }

    public void stop() {
        handler.removeCallbacks(beat);
    }

    public void setSynchronized(boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    public void setVibrateListener(OnVibrateStartListener listener) {
        vibrateListener = listener;
    }
}
