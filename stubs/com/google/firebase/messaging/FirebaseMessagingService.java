package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/** Stand-in for the push service's FirebaseMessagingService: turns its intents into calls. */
public class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            RemoteMessage.Builder builder = new RemoteMessage.Builder(intent.getStringExtra("from"));
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            for (String key : extras.keySet()) {
                if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                        && !key.equals("collapse_key"))
                    builder.addData(key, String.valueOf(extras.get(key)));
            }
            // Only data keys reach the message here; the sender, collapse key and notification
            // fields that the real RemoteMessage exposes are dropped.
            onMessageReceived(builder.build());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
