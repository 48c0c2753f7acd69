package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request; with no ad network here, it carries nothing.
 */
public class AdRequest {

    public static class Builder {

        /** Adds a test device. */
        public Builder b(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
