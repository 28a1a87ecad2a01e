package com.google.android.play.core.review;

/** Stand-in for the Play Store's ReviewInfo: leave to launch one review flow. */
public class ReviewInfo {
}
