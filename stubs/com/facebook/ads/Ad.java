package com.facebook.ads;

/** Stand-in for the Facebook Audience Network ad type (not the real library): an ad. */
public interface Ad {
}
