package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

/** Stand-in for Play services' BeginSignInResult: the intent that opens the account chooser. */
public class BeginSignInResult {
    private final PendingIntent pendingIntent;

    BeginSignInResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
