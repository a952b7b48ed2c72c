package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the Facebook Audience Network native ad (not the real library). No ad ever loads:
 * {@link #b()} tells the listener already set, if any, that nothing filled; {@link #c()} is false,
 * the texts and icon are null, and registering does nothing.
 */
public class NativeAd implements a {

    /** An ad image. */
    public static final class Image {
    }

    private c listener;

    public NativeAd(Context context, String placementId) {
    }

    /** Set the listener. */
    public void a(c listener) {
        this.listener = listener;
    }

    /** Load: nothing fills. */
    public void b() {
        if (listener != null) {
            listener.a(this, new b(1001, "No fill"));
        }
    }

    /** Loaded? */
    public boolean c() {
        return false;
    }

    /** The icon. */
    public Image d() {
        return null;
    }

    /** The title. */
    public String f() {
        return null;
    }

    /** The body. */
    public String g() {
        return null;
    }

    /** The call to action. */
    public String h() {
        return null;
    }

    /** The social context. */
    public String i() {
        return null;
    }

    /** Downloads the image and shows it in the view: does nothing here. */
    public static void a(Image image, ImageView view) {
    }

    /** Registers the views for interaction: does nothing here. */
    public void a(View container, List<View> clickableViews) {
    }

    /** Unregisters the views: does nothing here. */
    public void s() {
    }
}
