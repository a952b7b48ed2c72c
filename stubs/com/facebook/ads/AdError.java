package com.facebook.ads;

/** Stand-in for the Facebook Audience Network ad error (not the real library): a code and message. */
public class AdError {

    /**
     * The real AdError exposes these through getErrorCode and getErrorMessage.
     */
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
