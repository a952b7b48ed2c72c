package com.facebook.ads;

/** Stand-in for the Facebook Audience Network ad error (not the real library): a code and message. */
public class b {

    public final int code;
    public final String message;

    public b(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
