/*
 * Forwards every message a Cast receiver sends on the namespace it is registered for to Unity's
 * ChromeCast object, passing only the message text.
 */
package com.fennero.unity_chromecast_android;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.unity3d.player.UnityPlayer;

public class CastMessagesChannel implements Cast.MessageReceivedCallback {

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        UnityPlayer.UnitySendMessage("ChromeCast", "OnMessageReceived", message);
    }
}
