package com.google.android.gms.cast.framework;

/** Stand-in for the cast framework's CastStateListener. */
public interface CastStateListener {
    void onCastStateChanged(int state);
}
