package com.google.android.gms.ads.initialization;

/** Stand-in for the ad service's InitializationStatus: Mobile Ads is ready. */
public class InitializationStatus {
}
