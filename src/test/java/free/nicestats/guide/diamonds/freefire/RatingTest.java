/*
 * Drives the rating flow on the main screen. The Rate button shows the interstitial first and the
 * rating dialog only after it closes; five stars lead to a store page, and two stars lead to a
 * mail intent. At start, the prompt appears on the fourth start and not again once it has been
 * answered. Each Launch.mainScreen call runs a whole launch, and app state such as the start count
 * carries over from one call to the next within a test.
 */
package free.nicestats.guide.diamonds.freefire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    private static AlertDialog ratingDialog(MainActivity main) {
        // The latest dialog may be some other dialog, such as the privacy one. It counts only
        // while it is showing and carries the rating title; otherwise the result is null.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        boolean rating = dialog.isShowing()
                && main.getString(R.string.ratingtitle).equals(String.valueOf(shadowOf(dialog).getTitle()));
        return rating ? dialog : null;
    }

    /**
     * Depth-first search of the view tree; returns the first RatingBar it finds, or null if there
     * is none.
     */
    private static RatingBar stars(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RatingBar found = stars(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void rate(AlertDialog dialog, int rating) {
        RatingBar stars = stars(dialog.getWindow().getDecorView());
        assertEquals(5, stars.getNumStars());
        stars.setRating(rating);
        // Pressing the positive button and then idling makes the activity start that the answer
        // triggers visible to getNextStartedActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog pressRate(MainActivity main) {
        main.findViewById(R.id.buttonRate).performClick();
        // Right after the click, no rating dialog is showing; it appears only once the idle runs
        // the interstitial's close.
        assertEquals("the interstitial comes first", null, ratingDialog(main));
        shadowOf(Looper.getMainLooper()).idle();
        return ratingDialog(main);
    }

    @Test
    public void rateButtonShowsTheDialogAfterTheInterstitialEvenOnceAnswered() throws Exception {
        MainActivity main = Launch.mainScreen();
        AlertDialog dialog = pressRate(main);
        assertEquals(main.getString(R.string.ratingtext), shadowOf(dialog).getMessage().toString());
        rate(dialog, 5);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + main.getPackageName()));

        // The Rate button still shows the dialog after an answer, and a two-star answer leads to
        // mail instead of the store.
        rate(pressRate(main), 2);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + Constants.EMAIL, mail.getDataString());
    }

    @Test
    public void promptAtStartComesOnTheFourthStartUntilAnswered() throws Exception {
        // The first three starts show no prompt; the fourth does. After a five-star answer, the
        // fifth start shows none again.
        for (int start = 1; start <= 3; start++) {
            assertEquals(null, ratingDialog(Launch.mainScreen()));
        }
        MainActivity fourth = Launch.mainScreen();
        AlertDialog dialog = ratingDialog(fourth);
        assertNotEquals(null, dialog);
        rate(dialog, 5);
        assertEquals(null, ratingDialog(Launch.mainScreen()));
    }
}
