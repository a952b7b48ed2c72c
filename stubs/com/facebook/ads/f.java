package com.facebook.ads;

/** Stand-in for the Facebook Audience Network interstitial listener (not the real library). */
public interface f extends c {

    /** The interstitial was displayed. */
    void d(a ad);

    /** The interstitial was dismissed. */
    void e(a ad);
}
