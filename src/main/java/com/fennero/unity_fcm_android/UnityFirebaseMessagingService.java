/*
 * Relays Firebase token refreshes and incoming messages to Unity's FCM object, sending each
 * message as a JSON object of its data map.
 */
package com.fennero.unity_fcm_android;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Cloud Firebase Messaging service class
 */
public class UnityFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        UnityPlayer.UnitySendMessage("FCM", "OnNewToken", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SendPushNotificationToUnity(remoteMessage);
    }
    
    public static void SendPushNotificationToUnity(RemoteMessage remoteMessage){
        // Only the string data map is serialized, so data {title=Hi} becomes {"title":"Hi"}, and
        // the notification title and body are left out.
        JSONObject json = new JSONObject(remoteMessage.getData());
        String message = json.toString();
        UnityPlayer.UnitySendMessage("FCM", "OnMessageReceived", message);
    }
}
