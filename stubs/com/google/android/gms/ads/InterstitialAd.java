package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial: no ad network is reachable here, so no ad is ever
 * loaded, and showing one reports its close to the listener at once.
 */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Never, without an ad network. */
    public boolean isLoaded() {
        return false;
    }

    /** With nothing to show, the ad is closed at once. */
    public void show() {
        // The real interstitial reports a close only after a loaded ad is shown and dismissed, not
        // when nothing is loaded.
        if (adListener != null)
            adListener.onAdClosed();
    }
}
