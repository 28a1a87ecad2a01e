/*
 * Receives either the Google ID token or an error code and message.
 */
package com.fennero.signinwithgoogle;

public interface IStartSignInActivityCallback
{
	void onAuthTokenReceived(String authToken);
	void onError(int code, String message);
}
