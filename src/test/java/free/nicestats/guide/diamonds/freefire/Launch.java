package free.nicestats.guide.diamonds.freefire;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TableLayout;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as a user does: from the manifest's launcher activity on to the main screen. */
final class Launch {
    private Launch() {
    }

    static ApplicationClass app() {
        return (ApplicationClass) RuntimeEnvironment.getApplication();
    }

    static ActivityController<? extends Activity> launcher() throws ClassNotFoundException {
        Context app = app();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The launcher activity with its privacy dialog accepted. */
    static Activity splash() throws ClassNotFoundException {
        Activity splash = launcher().get();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return splash;
    }

    /** Taps the splash's enter word and opens the activity that the splash then starts. */
    static MainActivity mainScreen() throws ClassNotFoundException {
        return mainScreenController().get();
    }

    static ActivityController<MainActivity> mainScreenController() throws ClassNotFoundException {
        Activity splash = splash();
        splash.findViewById(R.id.txtenter).performClick();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The weapons tab reads its workbooks on a thread of its own; wait until its tables stand.
        TableLayout table = main.get().findViewById(R.id.tableLayoutWeaponsParagraphAssaultRifles);
        idleUntil(() -> table.getChildCount() > 0);
        return main;
    }

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Runs the main thread's tasks until the condition holds, for ten seconds at most. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
