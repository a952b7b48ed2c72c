package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network interstitial (not the real library). No ad ever
 * loads: {@link #loadAd} tells the listener already set, if any, that nothing filled;
 * {@link #isAdLoaded} is false and {@link #show} does nothing.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        if (listener != null) {
            // This fires inside loadAd itself, while the real SDK reports the result later.
            listener.onError(this, new AdError(1001, "No fill"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }
}
