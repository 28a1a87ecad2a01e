package com.google.android.gms.cast.framework;

import android.content.Intent;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the cast framework's CastSession: messages to and from the selected cast route. */
public class CastSession {
    private final MediaRouter.RouteInfo route;
    private final Map<String, Cast.MessageReceivedCallback> callbacks = new HashMap<>();

    CastSession(MediaRouter.RouteInfo route) {
        this.route = route;
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) throws IOException {
        callbacks.put(namespace, callback);
    }

    /**
     * Only answers to these messages reach the callbacks here; the real session also delivers
     * messages the receiver sends unprompted, and returns a PendingResult.
     */
    public void sendMessage(String namespace, String message) {
        Intent request = new Intent(CastDevice.ACTION_SEND_MESSAGE)
                .putExtra(CastDevice.EXTRA_NAMESPACE, namespace).putExtra(CastDevice.EXTRA_MESSAGE, message);
        route.sendControlRequest(request, new MediaRouter.ControlRequestCallback() {
            @Override
            public void onResult(Bundle answer) {
                String namespace = answer.getString(CastDevice.EXTRA_NAMESPACE);
                Cast.MessageReceivedCallback callback = callbacks.get(namespace);
                if (callback != null)
                    callback.onMessageReceived(new CastDevice(), namespace, answer.getString(CastDevice.EXTRA_MESSAGE));
            }
        });
    }
}
