/*
 * Callback run once an interstitial has closed, been skipped or failed to load.
 */
package free.nicestats.guide.diamonds.freefire;

public interface IClicked {
    void onAdClosed();
}
