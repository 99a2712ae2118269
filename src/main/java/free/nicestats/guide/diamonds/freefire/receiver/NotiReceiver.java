/*
 * Posts one reminder notification each time the broadcast arrives. It first makes sure the channel
 * exists on Android 8 and later, then wraps an intent to SplashMaster in a PendingIntent and hands
 * the built notification to NotificationManager. Because the notification id is fixed, a later
 * alarm replaces a reminder that is still showing rather than adding a second one.
 */
package free.nicestats.guide.diamonds.freefire.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import free.nicestats.guide.diamonds.freefire.R;
import free.nicestats.guide.diamonds.freefire.SplashMaster;

/**
 * Receives the repeating alarm that Utils.scheduleNotification sets, and posts the reminder
 * notification. Tapping it opens the launcher activity and dismisses the notification.
 */
public class NotiReceiver extends BroadcastReceiver {
    /**
     * The builder must name the same channel id that is created above.
     */
    private static final String CHANNEL_ID = "reminder";
    /**
     * Serves as both the notification id and the PendingIntent request code, so each posting
     * reuses one slot.
     */
    private static final int NOTIFICATION_ID = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.app_name);
        // Android 8 and later drop a notification that names no existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every alarm; creating a channel whose id already exists does not add a
            // second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, SplashMaster.class);
        // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TASK with it
        // drops the app's existing task, so the tap restarts at the splash.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With FLAG_UPDATE_CURRENT, the PendingIntent kept for this request code is refreshed
        // rather than duplicated.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, open, PendingIntent.FLAG_UPDATE_CURRENT);

        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }
}
