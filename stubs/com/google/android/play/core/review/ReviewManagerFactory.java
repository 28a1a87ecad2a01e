package com.google.android.play.core.review;

import android.content.Context;

/** Stand-in for the Play Store's ReviewManagerFactory. */
public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager(context);
    }
}
