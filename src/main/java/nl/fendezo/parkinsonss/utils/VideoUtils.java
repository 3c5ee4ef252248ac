/*
 * Decides whether a video is free by matching its URL exactly against the free_videos string array
 * resource.
 */
package nl.fendezo.parkinsonss.utils;

import nl.fendezo.parkinsonss.AppController;
import nl.fendezo.parkinsonss.entities.AbstractVideo;
import nl.fendezo.parkinsonss.fr.R;

public class VideoUtils {

    public static boolean isFreeVideo(AbstractVideo exercise) {
        boolean free = false;

        String videoUrl = exercise.getVideoUrl();
        // The array is read from resources on every call, and a URL with no match leaves the
        // result false.
        String[] freeVideos = AppController.getInstance().getResources().getStringArray(R.array.free_videos);
        for (String video : freeVideos) {
            if (videoUrl.equals(video)) {
                free = true;
                break;
            }
        }
        return free;
    }
}
