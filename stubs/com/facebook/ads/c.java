package com.facebook.ads;

/** Stand-in for the Facebook Audience Network ad listener (not the real library). */
public interface c {

    /** The ad loaded. */
    void a(a ad);

    /** The ad failed to load. */
    void a(a ad, b error);

    /** The ad was clicked. */
    void b(a ad);

    /** The ad made an impression. */
    void c(a ad);
}
