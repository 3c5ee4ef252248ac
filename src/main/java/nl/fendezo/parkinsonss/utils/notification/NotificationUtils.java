/*
 * Posts and removes status-bar notifications keyed by an integer id. showNotification builds a
 * notification titled with the app name whose tap opens NavigationActivity, passing the id as an
 * extra under NOTIFICATION_ID. cancelNotification removes the notification that was posted under
 * the same id.
 */
package nl.fendezo.parkinsonss.utils.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import nl.fendezo.parkinsonss.activities.NavigationActivity;
import nl.fendezo.parkinsonss.fr.R;

public class NotificationUtils {
    public static final String NOTIFICATION_ID = "notification_id";

    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    /**
     * Used for resources and system services. Each method fetches the notification manager again,
     * so cancelNotification works even if showNotification was never called.
     */
    private Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    public void showNotification(int mId) {
        mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.notification)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notification_big))
                .setContentTitle(mContext.getResources().getString(R.string.app_name))
                .setContentText(mContext.getResources().getString(R.string.app_name));
        Intent resultIntent = new Intent(mContext, NavigationActivity.class);
        // The same id serves as the extra, the PendingIntent request code and the notify id, which
        // ties the opened screen and cancellation to one notification.
        resultIntent.putExtra(NOTIFICATION_ID, mId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addNextIntent(resultIntent);
        // The request code is the id, so FLAG_UPDATE_CURRENT rewrites the extras of this
        // notification's own PendingIntent only.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        mId,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);

        mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting again with an id that is already shown replaces that notification instead of
        // adding a second one.
        mNotificationManager.notify(mId, mBuilder.build());
    }

    public void cancelNotification(int id) {
        mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);
    }
}
