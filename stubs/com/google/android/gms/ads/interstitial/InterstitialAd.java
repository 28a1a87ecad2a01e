/*
 * Loads at once on the caller's thread, ignoring the request and checking only the pattern of the
 * ad unit id, whereas the library loads over the network and calls back later.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the ad service's InterstitialAd: an ad unit id of the form ca-app-pub-DIGITS/DIGITS
 * loads; a test device (MD5 of ANDROID_ID in upper-case hex) gets a test ad; show opens a plain
 * full-screen dialog.
 */
public class InterstitialAd {
    private final String adUnitId;
    private final boolean testAd;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId, boolean testAd) {
        this.adUnitId = adUnitId;
        this.testAd = testAd;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            callback.onAdFailedToLoad(new LoadAdError("Invalid ad unit id: " + adUnitId));
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
            String deviceId = String.format("%032X", new BigInteger(1, md5));
            callback.onAdLoaded(new InterstitialAd(adUnitId,
                    MobileAds.getRequestConfiguration().getTestDeviceIds().contains(deviceId)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows a plain dialog, not the library's own ad activity.
     */
    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText(testAd ? "Test Ad\n" + adUnitId : adUnitId);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        dialog.show();
        callback.onAdShowedFullScreenContent();
    }
}
