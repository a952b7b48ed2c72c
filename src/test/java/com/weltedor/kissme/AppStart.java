/*
 * Drives the app through its screens under Robolectric, with an HTTP server started in the same
 * process and the http.proxy properties set so that every plain HTTP request the app makes goes to
 * that server. For each screen it builds the activity, advances the main Looper until the screen
 * starts the next one or 5 s of looper time pass, prints its view tree and follows the started
 * intent. The server is stopped in finally, and its count of install reports is printed last.
 */
package com.weltedor.kissme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PromotionServer;

/**
 * The device's part, not the app's: starts the app under Robolectric as Android would, from the
 * manifest's launcher, with the promotion stand-in server on 127.0.0.1 and the JVM's proxy setting
 * pointing at it. It lets the splash's 4 s pass and prints each screen that opens and the text it
 * shows. Run with {@code mvn -q test -Dtest=AppStart}; its name is outside surefire's default
 * pattern, so {@code mvn test} skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PromotionServer server = new PromotionServer(new File("stubs/standin/promotions.json"));
        server.start();
        // Set after start so the port is known; these properties affect http URLs only and stay
        // set for the rest of the JVM.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The walk stops when a screen starts nothing further; getLaunchIntentForPackage gives
            // null when no launcher activity is declared.
            while (intent != null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                // Lets the screen's delays pass and its background reads come back.
                for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                    // Gives the background threads real time, which idleFor does not advance.
                    Thread.sleep(20);
                }
                System.out.println("== " + screen.getSimpleName());
                print(activity.getWindow().getDecorView(), "");
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("== install reports received by the promotion server: " + server.getDownloads());
        } finally {
            server.stop();
        }
    }

    /** Prints each view that has an id or a text, indented by depth. */
    private static void print(View view, String indent) {
        String line = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                // Ids without a resource entry, such as generated ones, fall back to the plain
                // number.
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                line += " #" + view.getId();
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (line.contains("#") || line.contains("\"")) {
            System.out.println(indent + line);
        }
        // Children are visited even when this view printed nothing.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
