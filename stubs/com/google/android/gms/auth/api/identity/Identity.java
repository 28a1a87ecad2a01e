package com.google.android.gms.auth.api.identity;

import android.content.Context;

/** Stand-in for Play services' Identity: hands out the sign-in client. */
public class Identity {
    public static SignInClient getSignInClient(Context context) {
        return new SignInClient(context);
    }
}
