package com.google.android.ump;

import android.content.Context;

/** Stand-in for the consent service's entry points. */
public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * The listener runs before this returns in this stub; the real form loads asynchronously.
     */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        if (getConsentInformation(context).isConsentFormAvailable())
            onSuccess.onConsentFormLoadSuccess(new ConsentForm());
        else
            onFailure.onConsentFormLoadFailure(new FormError("No available form: consent info not updated"));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
