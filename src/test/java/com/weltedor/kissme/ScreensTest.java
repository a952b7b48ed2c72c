/*
 * Robolectric tests that build each screen of the app, drive it with clicks, synthetic touches and
 * back presses, and move the main looper's virtual clock by exact millisecond amounts to check
 * which activity it starts next and when. Before every test a PromotionServer is started and made
 * the JVM's HTTP proxy through system properties, so the screens' promotion reads and the install
 * report reach it; tests then compare the lists it fed and the downloads it recorded. Started
 * intents are taken one at a time off the activity shadow's queue, so each check sees only the
 * next start. Lists filled by a background read are polled on the real clock and laid out before
 * their rows are read.
 */
package com.weltedor.kissme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.PromotionServer;
import unnamed.AppData;

/**
 * The app's screens, each driven from the screen before it: taps, back and the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The six names the promotion file is expected to give, in order: the trending list shows all
     * six, and the exit screen splits them into three lists of two.
     */
    private static final List<String> PROMOTED = List.of("Love Calculator", "Kiss Test", "Love Quotes",
            "Couple Photo Frames", "Heart Stickers", "Romantic Ringtones");

    private PromotionServer server;

    @Before
    public void startServer() throws Exception {
        // The path is resolved against the working directory, so the tests must run from the
        // directory that holds stubs.
        server = new PromotionServer(new File("stubs/standin/promotions.json"));
        server.start();
        // With the proxy set, plain HTTP requests go to the local server whatever host their URL
        // names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void splashOpensTrendingAfterFourSecondsAndReportsTheInstall() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash waits four seconds of virtual time: at 3900 ms nothing has started yet, and
        // the next 100 ms make the delayed start due, because idleFor runs only tasks that fall
        // due inside the window.
        idle(3900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(100);
        assertEquals(TrendingApp.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The install report is sent from another thread, so the real clock is polled: at most 100
        // rounds of 20 ms, about 2 s, until the server has recorded it.
        for (int i = 0; i < 100 && server.getDownloads().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Exactly one report, carrying the app's own package name.
        assertEquals(List.of("com.weltedor.kissme"), server.getDownloads());
    }

    @Test
    public void splashOpensHomepageWhenOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the splash picks Homepage after
        // the same 4000 ms and sends no report.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(4000);
        assertEquals(Homepage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.getDownloads().isEmpty());
    }

    @Test
    public void trendingShowsPromotionsAndNavigates() throws Exception {
        Activity trending = Robolectric.buildActivity(TrendingApp.class).setup().get();
        // rowNames waits for the adapter that the background read attaches, then reads one name
        // per laid-out row.
        assertEquals(PROMOTED, rowNames(trending, R.id.my_recycler_view_home));
        ((RecyclerView) trending.findViewById(R.id.my_recycler_view_home)).getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.weltedor.lovecalculator",
                shadowOf(trending).getNextStartedActivity().getDataString());

        trending.findViewById(R.id.skipLayout).performClick();
        assertNextScreen(trending, Homepage.class);
        trending.findViewById(R.id.privacy).performClick();
        // The privacy screen is built from the very intent Trending started, so the URL it loads
        // comes through that intent or its own defaults.
        Activity privacy = open(assertNextScreen(trending, WebviewActivity.class));
        WebView webView = privacy.findViewById(R.id.webView1);
        assertEquals("http://privacy-pages.example/p/privacy-policy.html", shadowOf(webView).getLastLoadedUrl());
        // False means the WebView client leaves other links for the WebView to load itself instead
        // of handling them.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/"));
        // Back on Trending opens the exit screen instead of closing the app.
        trending.onBackPressed();
        assertNextScreen(trending, BackPressed.class);
    }

    @Test
    public void listsStayEmptyAndScreensWorkWhenTheServerIsDown() throws Exception {
        // With the server down the background read fails; rowNames then gives an empty list
        // whether an empty adapter arrives or none arrives within its five-second wait.
        server.stop();
        Activity trending = Robolectric.buildActivity(TrendingApp.class).setup().get();
        assertEquals(List.of(), rowNames(trending, R.id.my_recycler_view_home));
        Activity exit = Robolectric.buildActivity(BackPressed.class).setup().get();
        assertEquals(List.of(), rowNames(exit, R.id.gvAppList2));
        // The exit screen's No button still returns to Trending when no promotions loaded.
        exit.findViewById(R.id.btnNo).performClick();
        assertNextScreen(exit, TrendingApp.class);
    }

    @Test
    public void homepageCardsOpenTheirScreens() {
        Activity home = Robolectric.buildActivity(Homepage.class).setup().get();
        home.findViewById(R.id.start).performClick();
        // Both the start card and the my-creation card open MainActivity.
        assertNextScreen(home, MainActivity.class);
        home.findViewById(R.id.my_creation).performClick();
        assertNextScreen(home, MainActivity.class);

        home.findViewById(R.id.rateus).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.weltedor.kissme", rate.getDataString());

        home.findViewById(R.id.share).performClick();
        // Sharing starts without asking for a runtime permission first.
        assertNull(shadowOf(home).getLastRequestedPermission());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT; the shared text is the
        // store link with a language parameter added.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.weltedor.kissme&hl=en",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Back on Homepage also leads to the exit screen.
        home.onBackPressed();
        assertNextScreen(home, BackPressed.class);
    }

    @Test
    public void kissingTheLipsOpensResult() {
        Activity kiss = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up MainActivity leaves the AppData singleton loaded, with its textColor value
        // readable.
        assertTrue(AppData.getInstance().isLoaded());
        assertEquals("#FFFFFF", AppData.getInstance().getValue("textColor"));
        assertEquals("Kiss the lips", ((TextView) kiss.findViewById(R.id.kissthelips)).getText().toString());
        ImageView lips = kiss.findViewById(R.id.lips);
        // getCreatedFromResId tells which drawable resource the image came from: lips4 while the
        // lips are untouched.
        assertEquals(R.drawable.lips4, shadowOf(lips.getDrawable()).getCreatedFromResId());

        // Pressing swaps the image to lips1; releasing starts the background animation and
        // schedules Result 3000 ms later.
        touch(lips, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.lips1, shadowOf(lips.getDrawable()).getCreatedFromResId());
        touch(lips, MotionEvent.ACTION_UP);
        assertTrue(((AnimationDrawable) lips.getBackground()).isRunning());
        // 2900 ms is still short of the delay; the next 100 ms reach exactly 3000 ms and Result
        // starts.
        idle(2900);
        assertNull(shadowOf(kiss).peekNextStartedActivity());
        idle(100);
        assertNextScreen(kiss, Result.class);
        // MainActivity finishes itself as it opens Result.
        assertTrue(kiss.isFinishing());
    }

    @Test
    public void leavingBeforeTheKissEndsOpensNoResult() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View lips = controller.get().findViewById(R.id.lips);
        touch(lips, MotionEvent.ACTION_DOWN);
        touch(lips, MotionEvent.ACTION_UP);
        // One second into the three-second wait the user leaves, and the activity is destroyed
        // before the remaining 2000 ms run.
        idle(1000);
        controller.get().onBackPressed();
        // Driving the controller through pause, stop and destroy runs the lifecycle callbacks that
        // onBackPressed alone only requests.
        controller.pause().stop().destroy();
        idle(2000);
        // No Result may start after the screen is gone, so the pending start has to be dropped
        // when the user leaves.
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    @Test
    public void resultShowsThreeScoresAndAgainReturnsToTheLips() {
        Activity result = Robolectric.buildActivity(Result.class).setup().get();
        // Each score line is a label, " : ", an integer and a percent sign; for "Passion : 87%"
        // group 2 is "87".
        Pattern score = Pattern.compile("(Romance|Experience|Passion) : (\\d+)%");
        for (int id : new int[] {R.id.textNumber1, R.id.textNumber2, R.id.textNumber3}) {
            Matcher matcher = score.matcher(((TextView) result.findViewById(id)).getText());
            assertTrue(matcher.matches());
            int value = Integer.parseInt(matcher.group(2));
            // Scores must lie in 65 to 99 inclusive; one run checks only the values it happened to
            // draw.
            assertTrue(value >= 65 && value <= 99);
        }

        View again = result.findViewById(R.id.again);
        touch(again, MotionEvent.ACTION_DOWN);
        touch(again, MotionEvent.ACTION_UP);
        // Releasing Again does not open the lips at once; the start is due 500 ms later.
        assertNull(shadowOf(result).peekNextStartedActivity());
        idle(500);
        assertNextScreen(result, MainActivity.class);
        assertTrue(result.isFinishing());
    }

    @Test
    public void exitScreenListsAppsAndLeaves() throws Exception {
        Activity exit = Robolectric.buildActivity(BackPressed.class).setup().get();
        // The gift image has an animation attached already at setup.
        assertNotNull(exit.findViewById(R.id.img_gift).getAnimation());
        List<String> all = new ArrayList<>();
        // The three lists in order, each of two, join into PROMOTED, so the exit screen fills them
        // one after another from one response.
        for (int id : new int[] {R.id.gvAppList, R.id.gvAppList1, R.id.gvAppList2}) {
            List<String> part = rowNames(exit, id);
            assertEquals(2, part.size());
            all.addAll(part);
        }
        assertEquals(PROMOTED, all);

        exit.findViewById(R.id.btnNo).performClick();
        assertNextScreen(exit, TrendingApp.class);

        exit.onBackPressed();
        // The first back press only shows a toast; the second ends the process.
        assertEquals("Please press again to exit activity.", ShadowToast.getTextOfLatestToast());
        assertExits(() -> exit.onBackPressed());
        // The killed-process record is cleared so that the next check proves Yes itself kills the
        // process, not the earlier back press.
        ShadowProcess.clearKilledProcesses();
        assertExits(() -> exit.findViewById(R.id.btnYes).performClick());
    }

    /** Runs the action with System.exit caught, and checks that the process was ended. */
    private static void assertExits(Runnable action) {
        // Kept so the finally block can put it back and later tests run without the exit trap.
        SecurityManager previous = System.getSecurityManager();
        // System.exit asks the security manager's checkExit before halting; throwing there keeps
        // the JVM alive and carries the exit status out in the message.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission keeps the trap from blocking anything but exit,
            // including putting the previous manager back.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Reaching this line means the action returned without trying to exit.
            fail("no exit");
        } catch (SecurityException e) {
            // The app must exit with status 1.
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The trapped exit throws, so this passes only if the app kills its own process before it
        // calls System.exit.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task that falls
        // due; later tasks stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at (10, 10) inside the view, with no meta keys
        // pressed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private static Intent assertNextScreen(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent from the queue, so two checks in a row need
        // two starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Resolves the activity class named by the intent's component and builds it with that same
        // intent through full setup.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The names the list shows, once its background read is back (at most 5 s). */
    private static List<String> rowNames(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Up to 250 rounds, each 20 ms of real sleep for the background read plus 10 ms of looper
        // time for its delivery to the main thread, about 5 s in all; it stops once an adapter is
        // attached.
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle(10);
        }
        // A RecyclerView creates its row views only during layout; an exact 1000 by 5000 px box is
        // tall enough for the short lists here, and rows beyond it would not be counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i)));
        }
        return names;
    }

    private static String text(View view) {
        // Depth first, the first TextView found gives the name: for a row holding an ImageView and
        // then a TextView, it returns that TextView's text.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        // Null when the view holds no TextView at all.
        return null;
    }
}
