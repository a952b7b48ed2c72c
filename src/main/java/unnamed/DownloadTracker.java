/*
 * Posts the app's package name as a form to a given URL on one shared background thread and
 * records success in a private preferences file. trackDownload can be called at every start. The
 * queued task checks the flag itself, so calls made before the first report finishes still send
 * only one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports this install (its package name) to the promotion server once. The report is remembered
 * in SharedPreferences after a 2xx answer only, so a failed report is tried again at a later start.
 */
public class DownloadTracker {

    private static final String TAG = "DownloadTracker";
    private static final String PREFS = "download_tracker";
    private static final String KEY_REPORTED = "reported";
    private static final int TIMEOUT_MS = 10000;

    /** Reports run here one after another, so two quick starts never both report. */
    static final ExecutorService REPORTS = Executors.newSingleThreadExecutor(task -> {
        // A daemon thread, so pending reports never keep the process alive on exit.
        Thread thread = new Thread(task, "download-tracker");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;

    public DownloadTracker(Context context) {
        this.context = context;
    }

    /** POSTs package=<name> to url off the main thread, unless a report already went out. */
    public void trackDownload(final String url) {
        // Read on the calling thread; only the flag check, the request and the write run on the
        // executor.
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String packageName = context.getPackageName();
        REPORTS.execute(() -> {
            // Checked inside the task rather than before queueing, because a task queued earlier
            // may set it first.
            if (prefs.getBoolean(KEY_REPORTED, false)) {
                return;
            }
            try {
                report(url, packageName);
                // commit writes synchronously on this thread, so the flag is stored before the
                // next queued task runs; a failure above skips it.
                prefs.edit().putBoolean(KEY_REPORTED, true).commit();
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "Download report failed, tried again at the next start: " + e);
            }
        });
    }

    /** Sends the form; throws when it fails or the answer is not 2xx. */
    private static void report(String url, String packageName) throws IOException {
        // Percent-encodes the name, so a name such as a.b gives the body package=a.b, and any
        // space would become +.
        byte[] body = ("package=" + URLEncoder.encode(packageName, "UTF-8"))
                .getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Sends Content-Length up front and streams the body instead of buffering it.
        connection.setFixedLengthStreamingMode(body.length);
        try {
            // The body stream has to be closed before getResponseCode reads the answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
        } finally {
            connection.disconnect();
        }
    }
}
