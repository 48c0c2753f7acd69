package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request; with no ad network here, it carries nothing.
 */
public class AdRequest {

    public static class Builder {

        /**
         * The id is dropped here, while the real builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
