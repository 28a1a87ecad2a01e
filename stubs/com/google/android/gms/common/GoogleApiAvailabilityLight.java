package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Stand-in for the Play services check: reads the Play services app from the package manager. */
public class GoogleApiAvailabilityLight {
    static final String GMS = "com.google.android.gms";

    public static GoogleApiAvailabilityLight getInstance() {
        return new GoogleApiAvailabilityLight();
    }

    /**
     * Unlike the real check, version and signature are ignored; only three codes result.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(GMS, 0);
            return info.enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
