package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/** Stand-in for Unity's player: the host sets currentActivity; messages for the game are logged. */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnitySendMessage", gameObject + "." + method + "(" + message + ")");
    }
}
