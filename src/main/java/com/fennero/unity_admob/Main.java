/*
 * Connects a Unity game to Google's User Messaging Platform for consent and to Mobile Ads for
 * interstitials, reporting results to the Unity object "AdMob" through UnitySendMessage. Init must
 * run first: it stores the current Unity activity that the consent and ad calls use, refreshes
 * consent information, keeps showing the consent form while consent is required, and only then
 * initializes Mobile Ads. LoadInterstitialAd keeps the last loaded ad in a static field and
 * ShowInterstitialAd displays it; showing the ad or a failed load clears that field.
 */
package com.fennero.unity_admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

public class Main
{
	/**
	 * This is set only by Init, and every method except SetTestDeviceIds dereferences it, so Init
	 * must be called before them.
	 */
	private static Activity context;
    /**
     * This holds the ad from the latest successful load. A new load overwrites it, and it is
     * cleared once the ad is shown or when a later load fails.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * This is kept in a field so the asynchronous listeners below can read form availability and
     * consent status after the update.
     */
    private static ConsentInformation consentInformation;

    public static void Init()
    {
        // Captures whichever activity Unity is running at the moment Init is called.
        context=UnityPlayer.currentActivity;

        // Users are not tagged as under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
        .Builder()
        .setTagForUnderAgeOfConsent(false)
        .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(context);
        consentInformation.requestConsentInfoUpdate(
        context,
        params,
        new ConsentInformation.OnConsentInfoUpdateSuccessListener()
        {
            @Override
            public void onConsentInfoUpdateSuccess()
            {
                // With a form available, loadConsentForm decides whether to show it. Otherwise
                // Unity is told and ads start at once.
                if (consentInformation.isConsentFormAvailable())
                    loadConsentForm();
                else
                {
                    UnityPlayer.UnitySendMessage("AdMob","OnConsentInfoUpdateSuccess","consentInformation.isConsentFormAvailable(): false");
                    initAdmob();
                }
            }
        },
        new ConsentInformation.OnConsentInfoUpdateFailureListener()
        {
            @Override
            public void onConsentInfoUpdateFailure(FormError formError)
            {
                // A failed update only reports to Unity. Mobile Ads is not initialized on this
                // path, and nothing here retries.
                UnityPlayer.UnitySendMessage("AdMob","OnConsentInfoUpdateFailure",formError.getMessage());
            }
        });
    }

    private static void initAdmob()
    {
        // Initialization is posted to the activity's UI thread. The completion message carries a
        // fixed placeholder rather than the initialization status.
        context.runOnUiThread(() -> {
            MobileAds.initialize(context, new OnInitializationCompleteListener()
            {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus)
                {
                    UnityPlayer.UnitySendMessage("AdMob","OnInitializationComplete","?");
                }
            });
        });
    }

    private static void loadConsentForm()
    {
        UserMessagingPlatform.loadConsentForm(
        context, 
        new UserMessagingPlatform.OnConsentFormLoadSuccessListener()
        {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm consentForm)
            {
                // With status REQUIRED the form is shown, and each dismissal loads a fresh form
                // and checks again, so the user sees it until the status changes. Any other status
                // starts Mobile Ads directly.
                if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)
                {
                    consentForm.show(context,  new ConsentForm.OnConsentFormDismissedListener()
                    {
                        @Override
                        public void onConsentFormDismissed(FormError formError)
                        {
                            loadConsentForm();
                        }
                    });
                }
                else
                    initAdmob();
                // This is sent right after show is called, not after dismissal, so it carries the
                // status read at load time. It is sent again on every reload.
                UnityPlayer.UnitySendMessage("AdMob","OnConsentFormLoadSuccess",Integer.toString(consentInformation.getConsentStatus()));
            }
        },
        new UserMessagingPlatform.OnConsentFormLoadFailureListener()
        {
            @Override
            public void onConsentFormLoadFailure(FormError formError)
            {

                // A form load failure is only reported: there is no retry, and ads are not
                // initialized on this path.
                UnityPlayer.UnitySendMessage("AdMob","OnConsentFormLoadFailure",formError.getMessage());
            }
        });
    }

	/**
	 * Applies a global request configuration without using the stored activity, so it does not
	 * depend on Init.
	 */
	public static void SetTestDeviceIds(String[] testDeviceIds)
	{
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList(testDeviceIds))
                        .build());
	}

	public static void LoadInterstitialAd(String adUnitId)
	{
        // The request is built on the calling thread and captured by the UI-thread lambda.
        AdRequest adRequest = new AdRequest.Builder().build();

        context.runOnUiThread(() -> {
            InterstitialAd.load(context,adUnitId, adRequest, new InterstitialAdLoadCallback()
            {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd)
                {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    // The ad unit id is the payload, so Unity can tell which unit finished
                    // loading.
                    UnityPlayer.UnitySendMessage("AdMob","OnAdLoaded",interstitialAd.getAdUnitId());
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            UnityPlayer.UnitySendMessage("AdMob","OnAdDismissedFullScreenContent",interstitialAd.getAdUnitId());
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError)
                        {
                            UnityPlayer.UnitySendMessage("AdMob","OnAdFailedToShowFullScreenContent",adError.getMessage());
                        }
                        @Override
                        public void onAdShowedFullScreenContent()
                        {
                            UnityPlayer.UnitySendMessage("AdMob","OnAdShowedFullScreenContent",interstitialAd.getAdUnitId());
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                        }
                    });
                }
         
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError)
                {
                    // A failed load also drops any ad kept from an earlier load, so
                    // ShowInterstitialAd then does nothing.
                    UnityPlayer.UnitySendMessage("AdMob","OnAdFailedToLoad",loadAdError.getMessage());
                    mInterstitialAd = null;
                }
            });
        });
	}

	public static void ShowInterstitialAd()
	{
    	// Without a loaded ad the call does nothing and sends no message to Unity.
    	if (mInterstitialAd != null)
    	{
    		context.runOnUiThread(() -> {
    			// A show or failed load queued before this may have cleared it.
    			if (mInterstitialAd != null)
    				mInterstitialAd.show(context);
    		});
      	}
	}
}
