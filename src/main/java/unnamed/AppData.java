/*
 * Process-wide string map guarded by its own lock: AppDataLoader replaces the contents in one
 * step, and readers get null for an absent key or before any load.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's key/value data, one for the process. AppDataLoader fills it from the data file that
 * ships with the app.
 */
public class AppData {

    /** Set by AppDataLoader when it has loaded fresh data. */
    public static boolean updated = false;

    private static final AppData INSTANCE = new AppData();

    private final Map<String, String> values = new HashMap<>();
    /**
     * False until the first setValues and never reset.
     */
    private boolean loaded;

    private AppData() {
    }

    public static AppData getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    /** The value for key, or null when there is none. */
    public synchronized String getValue(String key) {
        return values.get(key);
    }

    /** Replaces the data with the given values and marks it loaded. */
    synchronized void setValues(Map<String, String> newValues) {
        // Clearing first drops keys the new data lacks, and both steps run under the lock, so a
        // reader never sees a half-filled map.
        values.clear();
        values.putAll(newValues);
        loaded = true;
    }
}
