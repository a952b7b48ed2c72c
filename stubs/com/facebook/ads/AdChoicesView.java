package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Facebook Audience Network AdChoices view (not the real library): an empty View. */
public class AdChoicesView extends View {

    /**
     * Drops the ad and flag, unlike the SDK's view.
     */
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
