package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdRequest: a request that carries nothing.
 */
public final class AdRequest {
    /** The error code that a load failed for want of a network gets. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
