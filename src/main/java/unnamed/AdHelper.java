/*
 * Fetches a JSON list of promoted apps over HTTP on a plain background thread, optionally keeps
 * one third of it, and then, on the main thread, installs a LinearLayoutManager and a
 * PromotionAdapter on the given RecyclerView. The four public load methods differ only in the part
 * index they pass to loadAppList. Each bound row downloads its own icon on another thread and
 * posts it back, using the ImageView's tag to drop icons that arrive after the row was reused. The
 * static testMode flag decides whether any failure here leaves a log line.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltedor.kissme.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ad settings, logging, the online check, and the promotion lists: an app list read from the
 * promotion server and shown in a RecyclerView, a tap on a row opening that app's store page.
 */
public class AdHelper {

    /** In test mode ad requests carry testDeviceId and logMessage writes to the log. */
    public static boolean testMode = false;
    public static String testDeviceId = "TEST_DEVICE_ID";

    private static final String TAG = "AdHelper";
    /**
     * The row's package name is appended to this prefix to form the page a tap opens.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * Used as both the connect and the read timeout of every GET, for lists and icons alike;
     * running out of either makes the read count as failed.
     */
    private static final int TIMEOUT_MS = 10000;
    /** Part argument of loadAppList for the whole list. */
    private static final int WHOLE_LIST = -1;

    /** Writes the message to the log, in test mode only. */
    public static void logMessage(Context context, String message) {
        // With testMode false, failures in readApps and in icon loads leave no trace at all.
        if (testMode) {
            Log.d(TAG, message);
        }
    }

    /** Trending needs the network: true when the active network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isTrendingEnabled(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may give null, and then the answer is false rather than a crash; only
        // the active network counts.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Shows the whole app list read from url. */
    public static void loadPromotions(Context context, String url, RecyclerView recyclerView) {
        // WHOLE_LIST makes loadAppList skip the slicing, so every app read is shown.
        loadAppList(context, url, recyclerView, WHOLE_LIST);
    }

    /** Shows the first of three parts of the app list read from url. */
    public static void loadFirstAppList(Context context, String url, RecyclerView recyclerView) {
        loadAppList(context, url, recyclerView, 0);
    }

    /** Shows the second of three parts of the app list read from url. */
    public static void loadSecondAppList(Context context, String url, RecyclerView recyclerView) {
        loadAppList(context, url, recyclerView, 1);
    }

    /** Shows the third of three parts of the app list read from url. */
    public static void loadThirdAppList(Context context, String url, RecyclerView recyclerView) {
        loadAppList(context, url, recyclerView, 2);
    }

    /**
     * Reads the list off the main thread, then on the main thread gives the view its layout
     * manager and an adapter for the list, or for the given part of it (0..2, each ceil(n/3)
     * apps). A failed read gives an empty list.
     */
    private static void loadAppList(final Context context, final String url,
                                    final RecyclerView recyclerView, final int part) {
        // Created on the calling thread but bound to the main Looper, so the posted block runs on
        // the main thread whatever thread called in.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The network read has to stay off the main thread, where Android forbids network I/O.
        runInBackground(() -> {
            List<App> apps = readApps(context, url);
            if (part != WHOLE_LIST) {
                // This is the ceiling of n/3. For 7 apps size is 3 and the parts are [0,3), [3,6)
                // and [6,7). For 2 apps size is 1 and part 2 is [2,2), which is empty. With no
                // apps every part is empty.
                int size = (apps.size() + 2) / 3;
                // Clamping both ends keeps subList in range when a late part starts past the end.
                int from = Math.min(part * size, apps.size());
                int to = Math.min(from + size, apps.size());
                apps = apps.subList(from, to);
            }
            // apps is reassigned above, so the lambda needs this final copy to capture.
            final List<App> shown = apps;
            mainHandler.post(() -> {
                // A new layout manager and adapter replace whatever the view had, so loading again
                // into the same view shows only the latest list.
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(new PromotionAdapter(context, shown));
            });
        });
    }

    /** The apps of the list at url, or an empty list when the read fails. */
    private static List<App> readApps(Context context, String url) {
        try {
            // The whole body is buffered and decoded as UTF-8 before parsing, whatever charset the
            // server declares.
            String body = new String(get(url), StandardCharsets.UTF_8);
            // The body must be an object with an apps array; a bare array or a missing key throws
            // JSONException and yields the empty list.
            JSONArray array = new JSONObject(body).getJSONArray("apps");
            List<App> apps = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // isNull is true for an absent icon or a JSON null. An empty string also ends as
                // null, in the App constructor.
                String icon = item.isNull("icon") ? null : item.optString("icon");
                // name and package are required: one entry missing either makes getString throw,
                // which discards the whole list, not just that app.
                apps.add(new App(item.getString("name"), item.getString("package"), icon));
            }
            return apps;
        } catch (IOException | JSONException | RuntimeException e) {
            // Any failure, not only a network or parse error, gives an empty list, which the view
            // shows just like a server that lists no apps.
            logMessage(context, "Promotions from " + url + " failed: " + e);
            return Collections.emptyList();
        }
    }

    /** The body of a GET of url; throws on a status other than 2xx. */
    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // getResponseCode sends the request and reads the status line, so an error body is
            // never returned as data.
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // Runs after the body is read or after the status throw, so each call releases its
            // connection.
            connection.disconnect();
        }
    }

    /**
     * Every list load and every icon gets a new thread, with no pool or limit; as daemons they
     * never keep the process alive on exit.
     */
    private static void runInBackground(Runnable task) {
        Thread thread = new Thread(task, "promotions");
        thread.setDaemon(true);
        thread.start();
    }

    /** One promoted app; icon is a URL or null. */
    private static final class App {
        final String name;
        final String packageName;
        final String icon;

        App(String name, String packageName, String icon) {
            this.name = name;
            this.packageName = packageName;
            // Turning empty into null lets onBindViewHolder test only for null before fetching an
            // icon.
            this.icon = icon == null || icon.isEmpty() ? null : icon;
        }
    }

    /** Rows of icon and name; a tap opens the app's store page. */
    private static final class PromotionAdapter
            extends RecyclerView.Adapter<PromotionAdapter.Holder> {

        private final Context context;
        private final List<App> apps;

        PromotionAdapter(Context context, List<App> apps) {
            this.context = context;
            // The list is kept as given, not copied; for a part it is a subList view.
            this.apps = apps;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params and leaves attaching to RecyclerView.
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.promotion_item, parent, false);
            return new Holder(row);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final App app = apps.get(position);
            holder.name.setText(app.name);
            // Each bind sets a new listener in place of the old one, so a recycled row opens the
            // app it now shows.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(STORE_URL + app.packageName));
                // context need not be an Activity, and starting an activity from any other context
                // requires NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
            // A recycled row starts from the layout's icon; the tag tells a late icon whether its
            // row still shows the same app.
            holder.icon.setImageDrawable(holder.defaultIcon);
            holder.icon.setTag(app.icon);
            if (app.icon != null) {
                // Each bind with an icon starts its own download, and nothing is cached, so a row
                // scrolled back into view fetches its icon again.
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                runInBackground(() -> {
                    final Bitmap bitmap;
                    try {
                        byte[] bytes = get(app.icon);
                        // decodeByteArray gives null for bytes it cannot decode, and the posted
                        // block then ignores it.
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    } catch (IOException | RuntimeException e) {
                        logMessage(context, "Icon " + app.icon + " failed: " + e);
                        return;
                    }
                    mainHandler.post(() -> {
                        // Compares the URL captured at bind time with the tag the row holds now,
                        // so a row rebound to another app ignores this bitmap.
                        if (bitmap != null && app.icon.equals(holder.icon.getTag())) {
                            holder.icon.setImageBitmap(bitmap);
                        }
                    });
                });
            }
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        static final class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView name;
            final Drawable defaultIcon;

            Holder(View row) {
                super(row);
                icon = (ImageView) row.findViewById(R.id.promotion_icon);
                // Read once at creation, before any bitmap is set, so it holds the layout's own
                // image for restoring recycled rows.
                defaultIcon = icon.getDrawable();
                name = (TextView) row.findViewById(R.id.promotion_name);
            }
        }
    }
}
