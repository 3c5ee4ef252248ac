package nl.fendezo.parkinsonss.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import nl.fendezo.parkinsonss.fr.R;

public class Metronome implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static final String TAG = "Metronome";
    private MediaPlayer mediaPlayer;
    private float bpm;
    private float soundDuration = 30;
    private Task task;
    /**
     * Static, so one Metronome's stop cancels the timer started by any instance.
     */
    private static Timer timer;
    private Context context;

    public Metronome(Context context) {
        this.context = context;
    }

    /**
     * A new player is created on every play; play releases the earlier one first.
     */
    private void prepareMediaPlayer(Context context) {
        mediaPlayer = MediaPlayer.create(context, R.raw.bleep);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    public synchronized void play() {
        stop();
        prepareMediaPlayer(this.context);
        // MediaPlayer.create already returns a prepared player, so the beats are scheduled here.
        onPrepared(mediaPlayer);
    }

    private float calculatePeriod() {
        // The period in seconds per beat; bpm of 0 gives infinity.
        Log.d(TAG, "BPM = " + 60.0f/bpm);
        return 60.0f/ bpm;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        timer = new Timer();
        task = new Task();
        // The beat period is shortened by the length of the sound itself
        timer.schedule(task, 0l, Math.round(calculatePeriod() * 1000.0f - soundDuration));
        Log.d(TAG, "Interval = " + Math.round(calculatePeriod() * 1000.0f - soundDuration));
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        task = null;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();
    }

    public float getBpm() {
        return bpm;
    }

    public void setBpm(float bpm) {
        this.bpm = bpm;
    }

    private final class Task extends TimerTask {
        @Override
        public void run() {
            // Beats that fall while the previous sound still plays are skipped, not queued; stop
            // cannot release the player in between.
            synchronized (Metronome.this) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
        }
    }
}
