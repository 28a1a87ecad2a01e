package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Stand-in for the consent service's form: a plain dialog; either answer counts as obtained. */
public class ConsentForm {
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        DialogInterface.OnClickListener answer = (dialog, which) -> {
            new ConsentInformation(activity).setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
            listener.onConsentFormDismissed(null);
        };
        // Shows a plain local dialog, where the real consent form loads a hosted web form.
        new AlertDialog.Builder(activity).setMessage("May this app use your data to show you ads?")
                .setPositiveButton("Consent", answer).setNegativeButton("Do not consent", answer)
                .setCancelable(false).show();
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
