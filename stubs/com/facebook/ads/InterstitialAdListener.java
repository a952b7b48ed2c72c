package com.facebook.ads;

/** Stand-in for the Facebook Audience Network interstitial listener (not the real library). */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
