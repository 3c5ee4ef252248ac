package nl.fendezo.parkinsonss.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

public class SoundController {

    /**
     * Plays the phone's default notification sound once; the player is released when it ends.
     */
    public static void playRingtone(Context context) {
        MediaPlayer player = MediaPlayer.create(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // create returns null when the sound can't be opened.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }
}
