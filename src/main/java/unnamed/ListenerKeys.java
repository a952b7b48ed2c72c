/*
 * Wraps a listener so that locations reach it on a chosen Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Keys under which a listener is registered with a service.
 */
public final class ListenerKeys {

    private ListenerKeys() {
    }

    /**
     * A key that hands each location on to listener on looper; name names the listener in the
     * error when it is null.
     */
    public static LocationListener createKey(
            final LocationListener listener, Looper looper, String name) {
        Preconditions.checkNotNull(listener, name + " must not be null");
        final Handler handler =
                new Handler(Preconditions.checkNotNull(looper, "Looper must not be null"));
        // Each call returns a new wrapper, so one listener registered twice gives two distinct
        // keys. The location is posted, so delivery is asynchronous even when the caller is
        // already on looper's thread.
        return location -> handler.post(() -> listener.onLocationChanged(location));
    }
}
