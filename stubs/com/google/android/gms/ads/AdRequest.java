package com.google.android.gms.ads;

/** Stand-in for the ad service's AdRequest: asks for an ad with no targeting. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
