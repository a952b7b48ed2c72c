package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the Facebook Audience Network native ad (not the real library). No ad ever loads:
 * {@link #loadAd} tells the listener already set, if any, that nothing filled; {@link #isAdLoaded}
 * is false, the texts and icon are null, and registering does nothing.
 */
public class NativeAd implements Ad {

    /** An ad image. */
    public static final class Image {
    }

    private AdListener listener;

    /**
     * Context and placement ID are dropped, so nothing is ever requested, unlike the real SDK.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError(1001, "No fill"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public Image getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    /** Does nothing here. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    /** Does nothing here. */
    public void registerViewForInteraction(View container, List<View> clickableViews) {
    }

    /** Does nothing here. */
    public void unregisterView() {
    }
}
