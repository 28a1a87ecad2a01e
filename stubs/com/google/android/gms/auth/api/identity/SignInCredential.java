package com.google.android.gms.auth.api.identity;

/** Stand-in for Play services' SignInCredential: the chosen account's ID token. */
public class SignInCredential {
    private final String googleIdToken;

    SignInCredential(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
