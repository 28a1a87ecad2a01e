/*
 * Runs Google One Tap sign-in inside a short-lived activity and reports through the static
 * callback in Main. onCreate asks for a Google ID token for the server client id set by Main.Init,
 * with passwords disabled, and launches the returned pending intent. onActivityResult then
 * extracts the token and passes it on. The activity finishes on every path that reaches a result
 * or a failure.
 */
package com.fennero.signinwithgoogle;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class ChildActivity extends Activity
{
	private SignInClient oneTapClient;
	private static int REQ_ONE_TAP=4534675;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The client is kept as a field because onActivityResult needs the same client to decode
		// the returned intent.
		oneTapClient = Identity.getSignInClient(this);

		// Filtering by authorized accounts is off, so any Google account on the device can be
		// offered, not only ones that signed in before. Auto-select lets a single eligible account
		// sign in without a tap.
		BeginSignInRequest signInRequest = BeginSignInRequest.builder()
				.setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
						.setSupported(false)
						.build())
				.setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
						.setSupported(true)
						.setServerClientId(Main.serverClientId)
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                .setAutoSelectEnabled(true)
                .build();

		oneTapClient.beginSignIn(signInRequest)
			.addOnSuccessListener(this, new OnSuccessListener<BeginSignInResult>()
			{
	            @Override
	            public void onSuccess(BeginSignInResult result)
	            {
	                try
	                {
	                    startIntentSenderForResult(
	                            result.getPendingIntent().getIntentSender(), REQ_ONE_TAP,
	                            null, 0, 0, 0);
	                }
	                catch (IntentSender.SendIntentException e)
	                {
	                	// Both failure paths report the fixed code 10 and close the activity,
	                	// because no result will follow.
	                	Main.startSignInActivityCallback.onError(10, "Couldn't start One Tap UI: " + e.getLocalizedMessage());
	                	finish();
	                }
	            }
	        })
			.addOnFailureListener(this, new OnFailureListener()
			{
	            @Override
	            public void onFailure(Exception e)
	            {
	            	Main.startSignInActivityCallback.onError(10, e.getLocalizedMessage());
	            	finish();
	            }
	        });
	}
			
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQ_ONE_TAP)
        {
			try
            {
                SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
                String idToken = credential.getGoogleIdToken();
                // A credential without an ID token produces no callback at all, and the activity
                // just finishes.
                if (idToken !=  null)
                	Main.startSignInActivityCallback.onAuthTokenReceived(idToken);
            }
            catch (ApiException e)
            {
            	// A failure to read the credential arrives here, and its status code is passed on
            	// unchanged.
            	Main.startSignInActivityCallback.onError(e.getStatusCode(), e.getLocalizedMessage());
            }
        }
		finish();
	}
}
