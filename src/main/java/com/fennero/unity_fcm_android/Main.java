/*
 * Starts Firebase Cloud Messaging for Unity and reports results to Unity's FCM object. Init checks
 * Play services, initializes Firebase, sets the initialized flag, asks for the device token
 * asynchronously and checks whether the app was opened from a notification. CheckForNotifications
 * does nothing until that flag is set.
 */
package com.fennero.unity_fcm_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;

public class Main {

    private static boolean  initialized;

    public static void Init() {
        final Activity context = UnityPlayer.currentActivity;
        GoogleApiAvailabilityLight apiAvailability = GoogleApiAvailabilityLight.getInstance();
        int result = apiAvailability.isGooglePlayServicesAvailable(context);
        // These three codes log an error, and any other non-success code returns silently; in both
        // cases Firebase stays uninitialized.
        if (result == ConnectionResult.API_UNAVAILABLE || result == ConnectionResult.SERVICE_MISSING || result == ConnectionResult.SERVICE_INVALID) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Unity", "Android FCM plugin: GooglePlayServices not available!");
                }
            });
            return;
        } else if (result != ConnectionResult.SUCCESS) {
            return;
        }

        FirebaseApp.initializeApp(context);
        initialized = true;

        // The token arrives later, so CheckForNotifications below runs before Unity receives
        // OnNewToken. On success, Unity also learns whether notifications are enabled as "1" or
        // "0", and on failure only a log entry is written.
        FirebaseMessaging.getInstance().getToken()
        .addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.e("Unity", "getToken failed", task.getException());
                    return;
                }

                UnityPlayer.UnitySendMessage("FCM", "OnNewToken", task.getResult());
                UnityPlayer.UnitySendMessage("FCM", "OnNotificationsEnabledResponse", (ArePushNotificationsEnabled(context) ? "1" : "0"));
            }
        });
        CheckForNotifications();

    }

    public static void CheckForNotifications() {
        if(!initialized) return;
        Intent originalIntent = UnityPlayer.currentActivity.getIntent();
        Bundle extra = originalIntent.getExtras();
        // Only a launch intent whose extras hold google.message_id is treated as a notification.
        if (extra != null && extra.containsKey("google.message_id")) {
            RemoteMessage.Builder builder = new RemoteMessage.Builder("UnityFirebaseMessagingService");
            for (String key : extra.keySet()) {
                // Every extra becomes a string data entry, and a null value becomes the text
                // "null". The added receivedInBackground flag of "1" marks these apart from
                // messages the service forwards while running.
                builder.addData(key, extra.get(key) != null ? extra.get(key).toString() : "null");
            }
            builder.addData("receivedInBackground", "1");
            RemoteMessage message = builder.build();
            UnityFirebaseMessagingService.SendPushNotificationToUnity(message);
        }
    }

    public static boolean ArePushNotificationsEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }
}
