package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for Play services' GoogleApiAvailability: the check, and the store page to get the app,
 * or its settings page to enable it.
 */
public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    public static GoogleApiAvailability getInstance() {
        return new GoogleApiAvailability();
    }

    public void makeGooglePlayServicesAvailable(Activity activity) {
        activity.startActivity(isGooglePlayServicesAvailable(activity) == ConnectionResult.SERVICE_DISABLED
                ? new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + GMS))
                : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GMS)));
    }
}
