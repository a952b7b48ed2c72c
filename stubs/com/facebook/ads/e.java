package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network interstitial (not the real library). No ad ever
 * loads: {@link #a()} tells the listener already set, if any, that nothing filled; {@link #b()} is
 * false and {@link #c()} does nothing.
 */
public class e implements a {

    private f listener;

    public e(Context context, String placementId) {
    }

    /** Load: nothing fills. */
    public void a() {
        if (listener != null) {
            listener.a(this, new b(1001, "No fill"));
        }
    }

    /** Loaded? */
    public boolean b() {
        return false;
    }

    /** Show. */
    public void c() {
    }

    /** Set the listener. */
    public void a(f listener) {
        this.listener = listener;
    }
}
