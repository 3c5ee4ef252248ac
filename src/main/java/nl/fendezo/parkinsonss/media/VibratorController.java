/*
 * Static helpers that fire a single 180 ms vibration and cancel it, keeping the system Vibrator in
 * a shared static field.
 */
package nl.fendezo.parkinsonss.media;

import android.content.Context;
import android.os.Vibrator;

public class VibratorController {

    private static long PAUSE_TIME = 1000l;
    public static final long VIBRATE_TIME = 180l;
    private static Vibrator vibrator;

    public static void startVibrate(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_TIME);
    }

    /**
     * Works even if startVibrate never ran, by fetching the service first and keeping it for later
     * calls.
     */
    public static void stopVibrate(Context context) {
        if (vibrator != null) {
            vibrator.cancel();
        } else {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.cancel();
        }
    }

    public static void setPauseTime(long time) {
        PAUSE_TIME = time;
    }
}
