package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal notification SDK (not the real library): {@code a(context).a()}
 * starts nothing.
 */
public final class OneSignal {

    private OneSignal() {
    }

    public static Builder a(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        /** Starts notifications: does nothing here. */
        public void a() {
        }
    }
}
