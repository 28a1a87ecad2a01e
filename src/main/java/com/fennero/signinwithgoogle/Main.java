/*
 * Holds the static state that ChildActivity reads. Init must set the server client id before
 * StartSignInActivity, which stores the callback and launches the activity as a new task.
 */
package com.fennero.signinwithgoogle;

import android.content.Context;
import android.content.Intent;

public class Main
{
	public static IStartSignInActivityCallback startSignInActivityCallback;
	public static String serverClientId;

	public static void Init(String serverClientId)
	{
		Main.serverClientId = serverClientId;
	}

	public static void StartSignInActivity(Context context, IStartSignInActivityCallback callback)
	{
		Main.startSignInActivityCallback = callback;
		Intent intent = new Intent();
		intent.setClass(context, ChildActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
