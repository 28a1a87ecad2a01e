package com.google.android.gms.cast;

/** Stand-in for the cast framework's Cast: the callback for a receiver's messages. */
public class Cast {
    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}
