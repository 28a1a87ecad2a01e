package com.google.android.gms.auth.api.identity;

import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google's One Tap sign-in service: Android's own account chooser picks a "com.google"
 * account, and the ID token is an unsigned JWT (alg none) for it.
 */
public class SignInClient {
    private final Context context;
    private String serverClientId;

    SignInClient(Context context) {
        this.context = context;
    }

    /**
     * Unlike the real client, which answers later, the task returned here is already complete.
     */
    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        serverClientId = request.serverClientId;
        if (serverClientId == null || serverClientId.isEmpty())
            return new Task<>(null, new ApiException(10, "Developer error: no server client id"));
        Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"},
                null, null, null, null);
        return new Task<>(new BeginSignInResult(
                PendingIntent.getActivity(context, 0, chooser, PendingIntent.FLAG_IMMUTABLE)), null);
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String account = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (account == null)
            throw new ApiException(16, "Cancelled by the user");
        try {
            JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com")
                    .put("aud", serverClientId).put("sub", account).put("email", account)
                    .put("iat", System.currentTimeMillis() / 1000);
            return new SignInCredential(part("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "."
                    + part(claims.toString()) + ".");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
