/*
 * Keeps one app-wide interstitial ad loaded and lets any screen request it through
 * showInterstitials, passing an IClicked callback that runs once the ad is closed, skipped or
 * cannot be loaded. onCreate starts OneSignal, creates the interstitial and begins the first load.
 * The ad listener then reloads after every close and retries failed loads. The pending callback
 * and the retry counter are shared between showInterstitials and the listener, and resetAds clears
 * both once a callback has fired.
 */
package free.nicestats.guide.diamonds.freefire;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

/**
 * Application global de la app
 */

public class ApplicationClass extends Application {
    /**
     * Static flags that other screens read directly. When serveAds is false, showInterstitials,
     * the main banner and the splash interstitial are all skipped.
     */
    public static boolean magic = true, serveAds = true;
    private InterstitialAd mInterstitialAd = null;
    private IClicked _clickListener = null;
    /**
     * Worked limit: a failure sets the counter to 1 and retries. The fifth consecutive failure
     * reaches 5 and still retries. The sixth reaches 6, which exceeds the limit, so loading stops
     * and any waiting callback is released.
     */
    private final int kMAXATTEMPS = 5;
    private int _currentAttemp=0;

    @Override
    public void onCreate() {
        super.onCreate();
        //inicializamos OneSignal
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true).init();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constants.INTERSTITIALID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A successful load restarts the retry budget, so each later reload gets its own
                // five retries.
                _currentAttemp = 0;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                _currentAttemp = _currentAttemp + 1;

                if(_currentAttemp <= kMAXATTEMPS) {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }else{
                    if(_clickListener!=null){
                        _clickListener.onAdClosed();
                    }
                    resetAds();
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Reloading straight after a close keeps an ad ready for the next
                // showInterstitials call, whether or not a callback is waiting.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if(_clickListener!=null){
                    _clickListener.onAdClosed();
                    resetAds();
                }
            }
        });
    }

    void resetAds(){
        _currentAttemp = 0;
        _clickListener = null;
    }
    
    /**
     * Stores the listener first so the ad listener can call it when the shown ad closes. If no ad
     * is loaded yet, or ads are off, the callback runs at once and the shared state is reset.
     */
    public void showInterstitials(IClicked listener){
        _clickListener = listener;

        if(this.mInterstitialAd.isLoaded()){
            if (serveAds) {
                this.mInterstitialAd.show();
            }else {
                if (_clickListener != null) {
                    _clickListener.onAdClosed();
                }
                resetAds();
            }

        }else{
            if (_clickListener != null) {
                _clickListener.onAdClosed();
            }
            resetAds();
        }
    }
}
