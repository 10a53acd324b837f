/*
 * Builds and posts the transfer notification, always under the same ID. buildNotification creates
 * the low-importance channel on Android O and later. It then sets the title and the ongoing flag
 * from stopped, and fills the text from the plural resource using fileCount. updateNotification
 * builds the notification and posts it, replacing whatever was posted under that ID.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torvonex.videoplayer.share.R;

/**
 * The transfer's notification (the one ShareService keeps in the foreground): the count of files,
 * under the app's name while the transfer runs and under "stopped" (stopped 1) once it has ended.
 */
public class ShareNotifier {
    public static final int ID = 17659371;
    public static final String CHANNEL = "share_transfer";

    public static Notification buildNotification(Context context, int fileCount, int stopped) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not add a second channel, so this
            // call can run on every build.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.mx_share)
                .setContentTitle(context.getString(stopped == 1 ? R.string.share_notification_stopped : R.string.app_name))
                .setContentText(context.getResources().getQuantityString(R.plurals.mxshare_files_counts, fileCount, fileCount))
                .setOngoing(stopped != 1)
                .build();
    }

    public static void updateNotification(Context context, int fileCount, int stopped) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(ID, buildNotification(context, fileCount, stopped));
    }
}
