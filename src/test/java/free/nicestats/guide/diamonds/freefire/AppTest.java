/*
 * Robolectric tests that start the real application and launcher through the Launch helpers and
 * check push setup, interstitial callbacks, the splash dialogs and the main screen. The main
 * looper is paused, so ad loads and closes run only when idle() is called. Many assertions read
 * the callback count just before and just after idling, to tell a callback made at once from one
 * deferred to an ad's close. ApplicationClass.serveAds is static and is set to true again after
 * every test.
 */
package free.nicestats.guide.diamonds.freefire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import free.nicestats.guide.diamonds.freefire.fragments.FragmentDiamonds;
import free.nicestats.guide.diamonds.freefire.fragments.FragmentGuide;
import free.nicestats.guide.diamonds.freefire.fragments.FragmentStats;
import free.nicestats.guide.diamonds.freefire.fragments.FragmentWeapons;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * A one-element array lets the lambda below increment it; it counts how many times the app
     * invoked the callback.
     */
    private final int[] calls = {0};
    /**
     * Passed wherever the app takes a callback to run once an interstitial is done with.
     */
    private final IClicked counter = () -> calls[0]++;

    @After
    public void serveAdsAgain() {
        // The static flag outlives this test instance; without the reset, a test that turned ads
        // off would leave them off for later tests.
        ApplicationClass.serveAds = true;
    }

    private static void idle() {
        // Runs every task posted so far, including ad load results and ad closes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startInitialisesPushAndShowsTheInterstitialItRequested() {
        ApplicationClass app = Launch.app();
        // App start writes this OneSignal preference, which shows that push setup ran.
        assertEquals("Notification", app.getSharedPreferences("OneSignal", Context.MODE_PRIVATE)
                .getString("inFocusDisplaying", null));
        // Lets the interstitial requested at start finish loading, so the next call finds it
        // ready.
        idle();
        app.showInterstitials(counter);
        assertEquals("the ad is open", 0, calls[0]);
        // The ad's close runs here and releases the callback: the count goes from 0 to 1.
        idle();
        assertEquals(1, calls[0]);
    }

    @Test
    public void splashWithoutNetworkOnlyOffersToLeave() throws Exception {
        // Marks the network inactive before the splash checks it.
        shadowOf(Launch.connectivity()).setDefaultNetworkActive(false);
        Activity splash = Launch.launcher().get();

        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.title), ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(splash.getString(R.string.noinet), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog cannot be dismissed and the enter word has no listener, so the negative
        // button is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(splash.findViewById(R.id.txtenter).hasOnClickListeners());

        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void enterShowsTheSplashAdThenOpensTheMainScreen() throws Exception {
        Activity splash = Launch.launcher().get();
        // The first launch shows the privacy dialog, and it must be accepted before the enter word
        // becomes usable.
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(privacy).getMessage().toString().contains(splash.getString(R.string.privacy_policy_text)));
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView enter = splash.findViewById(R.id.txtenter);
        View progress = splash.findViewById(R.id.progressBar2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.INVISIBLE, progress.getVisibility());

        enter.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("Loading, please wait...", enter.getText().toString());
        // Nothing has started yet because the splash waits for its ad; the main screen only opens
        // after idling.
        assertNull("the splash ad loads first", shadowOf(splash).peekNextStartedActivity());
        idle();
        assertOpensMainScreen(splash);
    }

    @Test
    public void enterGoesOnWhenTheSplashAdFailsOrAdsAreOff() throws Exception {
        // With ads off, the main screen opens on the click itself, with no idling needed.
        ApplicationClass.serveAds = false;
        Activity adFree = Launch.splash();
        adFree.findViewById(R.id.txtenter).performClick();
        assertOpensMainScreen(adFree);

        ApplicationClass.serveAds = true;
        Activity failing = Launch.splash();
        // Without network info the splash ad load fails, and the failure path must still lead to
        // the main screen once idled.
        shadowOf(Launch.connectivity()).setActiveNetworkInfo(null);
        failing.findViewById(R.id.txtenter).performClick();
        idle();
        assertOpensMainScreen(failing);
    }

    private static void assertOpensMainScreen(Activity splash) {
        // getNextStartedActivity consumes the recorded intent, so each splash can be checked only
        // once.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenHasFourTabsAndABannerWhileAdsAreServed() throws Exception {
        MainActivity main = Launch.mainScreen();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
        String[] titles = {"Stats", "Weapons", "Guide", "Diamonds"};
        Class<?>[] fragments = {FragmentStats.class, FragmentWeapons.class, FragmentGuide.class, FragmentDiamonds.class};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertEquals(fragments[i], pages.getItem(i).getClass());
        }
        // The banner view is read as a TextView: it shows "Ad" while ads are served and is empty
        // otherwise.
        assertEquals("Ad", ((TextView) main.findViewById(R.id.adView)).getText().toString());

        ApplicationClass.serveAds = false;
        MainActivity adFree = Launch.mainScreen();
        assertEquals("", ((TextView) adFree.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void showInterstitialsCallsBackOnceWhenSkippedOrNotLoaded() {
        ApplicationClass app = Launch.app();
        idle();
        // Ads off: the callback runs at once, so the count is 1 with no idle.
        ApplicationClass.serveAds = false;
        app.showInterstitials(counter);
        assertEquals("skipped", 1, calls[0]);

        // Shown once more; with no network every reload fails, and the retries stop by themselves.
        ApplicationClass.serveAds = true;
        shadowOf(Launch.connectivity()).setActiveNetworkInfo(null);
        // The ad loaded at start is shown; its close during the idle brings the count to 2. The
        // reload that follows fails for lack of network.
        app.showInterstitials(counter);
        idle();
        assertEquals(2, calls[0]);
        // No ad is loaded now, so the callback runs at once (3). The idle after it adds nothing,
        // which shows that the failing retries do not call back again.
        app.showInterstitials(counter);
        assertEquals("not loaded", 3, calls[0]);
        idle();
        assertEquals(3, calls[0]);
    }

    @Test
    public void sixthFailedLoadInARowReleasesTheWaitingListener() throws Exception {
        ApplicationClass app = Launch.app();
        idle();
        // The ad is open, so the callback is held (count 0) until the ad closes or the load
        // failures release it.
        app.showInterstitials(counter);
        // The ad is open and its close is still to come; the ad service now reports failed loads.
        AdListener adService = adListenerOf(app);
        // Five failures in a row still hold the callback; the sixth releases it, taking the count
        // from 0 to 1.
        for (int i = 0; i < 5; i++) {
            adService.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
        assertEquals(0, calls[0]);
        adService.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        assertEquals(1, calls[0]);
        idle();
        assertEquals("the close that follows finds no listener", 1, calls[0]);
    }

    /**
     * Reaches, by reflection, the AdListener set on the application's interstitial, through the
     * fields mInterstitialAd and adListener. Renaming either field breaks this helper.
     */
    private static AdListener adListenerOf(ApplicationClass app) throws ReflectiveOperationException {
        Field ad = ApplicationClass.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        Object interstitial = ad.get(app);
        Field listener = interstitial.getClass().getDeclaredField("adListener");
        listener.setAccessible(true);
        return (AdListener) listener.get(interstitial);
    }
}
