/*
 * Picks the Looper for deliveries: the caller's own when it has one, otherwise the main thread's,
 * so plain worker threads still get callbacks.
 */
package unnamed;

import android.os.Looper;

/**
 * Looper lookups for callers that deliver on the caller's thread.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * The calling thread's Looper, or the main Looper when the thread has none.
     */
    public static Looper getLooper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }
}
