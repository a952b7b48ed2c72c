/*
 * Tests that DownloadTracker sends the install report to the promotion server only once after it
 * succeeds, and sends it again after an attempt fails. Each test starts its own server and points
 * the HTTP proxy at it, and the proxy settings are cleared after every test. Reports run on the
 * tracker's shared REPORTS executor, so the tests wait on that executor before they read what the
 * server recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.PromotionServer;

/**
 * The install report goes out once, and again after a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTrackerTest {

    /**
     * The host need not exist: with the proxy set, the request reaches the local server.
     */
    private static final String URL = "http://promo-api.example/apps/api/app_download";

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void theReportGoesOutOnceOnly() throws Exception {
        PromotionServer server = startServer();
        try {
            // Two separate tracker objects report in turn; only one report may arrive, so the mark
            // of a sent report must outlive the object.
            new DownloadTracker(context).trackDownload(URL);
            awaitReports();
            new DownloadTracker(context).trackDownload(URL);
            awaitReports();

            assertEquals(Collections.singletonList(context.getPackageName()),
                    server.getDownloads());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedReportIsTriedAgainLater() throws Exception {
        // Starting and then stopping leaves the proxy aimed at a closed port, so this first report
        // fails.
        startServer().stop();
        new DownloadTracker(context).trackDownload(URL);
        awaitReports();

        PromotionServer server = startServer();
        try {
            new DownloadTracker(context).trackDownload(URL);
            awaitReports();

            assertEquals(Collections.singletonList(context.getPackageName()),
                    server.getDownloads());
        } finally {
            server.stop();
        }
    }

    private static PromotionServer startServer() throws Exception {
        PromotionServer server = new PromotionServer(new File("stubs/standin/promotions.json"));
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Waits until the reports queued so far have run. */
    private static void awaitReports() throws Exception {
        // An empty task finishing proves the earlier reports are done only when REPORTS runs its
        // tasks one at a time in order; the wait is capped at 5 s.
        DownloadTracker.REPORTS.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }
}
