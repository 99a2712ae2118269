/*
 * Checks the reminder alarm that opening the main screen schedules, and the notification that
 * NotiReceiver posts when that alarm fires. Both checks go through Robolectric shadows of
 * AlarmManager and NotificationManager, so no real time passes and no real notification is shown.
 */
package free.nicestats.guide.diamonds.freefire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import free.nicestats.guide.diamonds.freefire.receiver.NotiReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static ShadowAlarmManager alarms() {
        // Each call returns a new shadow of the same AlarmManager, so alarms scheduled earlier in
        // the test stay visible.
        return shadowOf((AlarmManager) Launch.app().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void mainScreenSchedulesOneRepeatingReminder() throws Exception {
        // The main screen is opened twice, yet only one alarm remains, so scheduling again
        // replaces the earlier alarm.
        Launch.mainScreen();
        Launch.mainScreen();
        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Three days: 3 × 86,400,000 ms = 259,200,000 ms between repeats.
        assertEquals(AlarmManager.INTERVAL_DAY * 3, alarm.getIntervalMs());
        // The heuristic window means the system may deliver the alarm at an inexact time, not at a
        // fixed one.
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarm.getWindowLengthMs());
        assertEquals(NotiReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theAlarmPostsAReminderThatOpensTheLauncher() throws Exception {
        Launch.mainScreen();
        // Firing delivers the broadcast; the idle that follows runs onReceive on the main thread.
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();

        ApplicationClass app = Launch.app();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals(app.getString(R.string.app_name), reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.reminder_text), reminder.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The content intent recorded in the PendingIntent must target the splash activity, not
        // the main screen.
        assertEquals(SplashMaster.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
