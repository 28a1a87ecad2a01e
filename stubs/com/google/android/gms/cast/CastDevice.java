package com.google.android.gms.cast;

/**
 * Stand-in for a cast device as the cast framework names it: a MediaRouter route with the cast
 * category; a message goes to its receiver app as a control request, and its answer comes back.
 */
public class CastDevice {
    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";
    public static final String ACTION_SEND_MESSAGE = "com.google.android.gms.cast.SEND_MESSAGE";
    public static final String EXTRA_NAMESPACE = "namespace";
    public static final String EXTRA_MESSAGE = "message";
}
