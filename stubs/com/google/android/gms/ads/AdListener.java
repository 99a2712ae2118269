package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener (the SDK is served by no registry here): the callbacks an
 * ad delivers, each empty unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
