/*
 * Static helpers called from the splash and main screens: a repeating notification alarm, a
 * network check, the rating prompt, and a debug tag built from the caller's file and line. They
 * keep no state of their own. scheduleNotification relies on the pending intent the system already
 * holds to avoid scheduling the alarm twice.
 */
package free.nicestats.guide.diamonds.freefire;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import angtrim.com.fivestarslibrary.FiveStarsDialog;

import free.nicestats.guide.diamonds.freefire.receiver.NotiReceiver;

import java.util.Calendar;

public class Utils {
    public static  void scheduleNotification ( Context context) {
        // The first trigger is set to today at 22:04:10 local time. If that time has already
        // passed, AlarmManager treats it as a past time and fires soon afterwards.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 4);
        calendar.set(Calendar.SECOND, 10);

        Intent notificationIntent  = new Intent( context.getApplicationContext(), NotiReceiver.class );
        // Solo se programa la alarma si no existe ya
        boolean isWorked = ( PendingIntent.getBroadcast(context, 100, notificationIntent, PendingIntent.FLAG_NO_CREATE) != null );

        if ( !isWorked ) {
            // Request code 100 and an equal intent must match the FLAG_NO_CREATE lookup above.
            // Otherwise the lookup would not find this alarm, and every launch would add another
            // one.
            PendingIntent broadcast = PendingIntent.getBroadcast( context.getApplicationContext(), 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT );
            AlarmManager alarmManager = ( AlarmManager ) context.getSystemService( Context.ALARM_SERVICE );

                // The alarm repeats inexactly every three days, which is 3 × 86,400,000 ms =
                // 259,200,000 ms. RTC_WAKEUP lets it wake the device to deliver the broadcast to
                // NotiReceiver.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 3, broadcast);
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING, so a connection that is
     * still being set up counts as available. Returns false when the service or the network list
     * is missing, or when nothing matches.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info!= null) {
            for (int i=0; i<info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }else{
            return false;
        }
        return false;

    }

    /**
     * Configures the FiveStarsDialog library with the feedback address and rating texts and hands
     * it off. The library decides from showAfter(3) whether to appear on this call.
     */
    public static void launchRequestDialog(Context context){
        final FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(context,Constants.EMAIL);

        fiveStarsDialog
                .setRateText(context.getString(R.string.ratingtext))
                .setTitle(context.getString(R.string.ratingtitle))
                .setForceMode(false)
                .setUpperBound(4)
                .showAfter(3);
    }

    public static String getTag() {
        StringBuilder builder = new StringBuilder();
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < trace.length; i++) {
            if (trace[i].getMethodName().trim().equalsIgnoreCase(Constants.GET_TAG.trim())) {
                builder
                        .append(Constants.PARENTHESIS_OPEN)
                        .append(trace[i + 1].getFileName())
                        .append(Constants.COLON)
                        .append(trace[i + 1].getLineNumber())
                        .append(Constants.PARENTHESIS_CLOSE);
            }
        }
        return builder.toString();
    }
}
