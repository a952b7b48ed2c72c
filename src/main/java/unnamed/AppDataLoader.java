/*
 * Reads a properties asset into a map and hands it to AppData in one call; a failed read leaves
 * AppData and its updated flag as they were.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads the data file that ships with the app, assets/app_data.properties, into AppData.
 */
public class AppDataLoader {

    private static final String DATA_FILE = "app_data.properties";

    private final Context context;

    public AppDataLoader(Context context) {
        this.context = context;
    }

    /** Fills AppData, marks it loaded and sets AppData.updated; throws when the file is missing. */
    public void load() throws IOException {
        Properties properties = new Properties();
        // A missing asset throws here, before AppData is touched.
        try (InputStream in = context.getAssets().open(DATA_FILE)) {
            // Reading through a UTF-8 reader lets the file hold non-ASCII text directly, where
            // loading from a raw stream would read ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        Map<String, String> values = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
        AppData.getInstance().setValues(values);
        // Set only after setValues has returned, never on a failed load.
        AppData.updated = true;
    }
}
