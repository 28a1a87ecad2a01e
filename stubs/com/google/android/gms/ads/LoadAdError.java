package com.google.android.gms.ads;

/** Stand-in for the ad service's LoadAdError: why an ad did not load. */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
