package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal notification SDK (not the real library):
 * {@code startInit(context).init()} starts nothing.
 */
public final class OneSignal {

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        /** Starts notifications: does nothing here. */
        public void init() {
        }
    }
}
