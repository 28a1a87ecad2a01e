/*
 * Requests and shows the Google Play in-app review flow over the activity Unity currently holds.
 * ShowIfApplicable first checks the API level through IsSupported, then asks a ReviewManager for a
 * ReviewInfo and, once that asynchronous request succeeds, launches the flow with it. Failures are
 * only logged under the "Unity" tag.
 */
package com.fennero.unity_googleplay_inapp_reviews;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.unity3d.player.UnityPlayer;

public class Main {

    public static boolean IsSupported(){
        // True from API level 21 (Lollipop) upward; for example, SDK_INT 19 gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void ShowIfApplicable(){
        if(!IsSupported()){
            Log.e("Unity","GooglePlayInAppReviews: os version < 21, exiting: "+Build.VERSION.SDK_INT);
        }else{
            Activity activity = UnityPlayer.currentActivity;
            final ReviewManager manager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            // The flow is launched only inside this callback, because the ReviewInfo it needs
            // exists only after the request completes.
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(flowtask -> {
                        // Nothing to do once the review flow has finished.
                    });
                } else {
                    // There was some problem, log the error.
                    Log.e("Unity","GooglePlayInAppReviews: exception: "+task.getException().getMessage());
                    int reviewErrorCode = ((ReviewException) task.getException()).getErrorCode();
                }
            });
        }
    }
}
