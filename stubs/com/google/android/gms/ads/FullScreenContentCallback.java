/*
 * Unlike the library, has no onAdClicked or onAdImpression.
 */
package com.google.android.gms.ads;

/** Stand-in for the ad service's FullScreenContentCallback. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
