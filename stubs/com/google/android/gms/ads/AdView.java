package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdListener;
import unnamed.AdRequest;

/**
 * Stand-in for the AdMob banner view (not the real library): an empty View that layouts can
 * inflate. No ad ever loads: {@link #a} tells the listener already set, if any, that nothing
 * filled.
 */
public class AdView extends View {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Load: nothing fills (code 3, no fill). */
    public void a(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(3);
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
