package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network media view (not the real library): an empty View
 * that layouts can inflate; it shows nothing.
 */
public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad, whereas the real view displays its media.
     */
    public void setNativeAd(NativeAd ad) {
    }
}
