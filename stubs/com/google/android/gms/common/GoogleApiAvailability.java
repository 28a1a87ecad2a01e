package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for Play services' GoogleApiAvailability: the check, and the store page to get the app. */
public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    public static GoogleApiAvailability getInstance() {
        return new GoogleApiAvailability();
    }

    public void makeGooglePlayServicesAvailable(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GMS)));
    }
}
