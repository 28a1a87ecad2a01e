package com.google.android.play.core.review;

/** Stand-in for the Play Store's ReviewException: a review flow that could not be had. */
public class ReviewException extends Exception {
    private final int errorCode;

    public ReviewException(int errorCode) {
        super(errorCode + ": Play Store app is not installed.");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
