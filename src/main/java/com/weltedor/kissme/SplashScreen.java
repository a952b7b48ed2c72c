/*
 * Shows the splash layout, starts loading an interstitial, initialises push notifications and,
 * when AdHelper reports trending enabled, records a download. After a fixed delay it either shows
 * the loaded interstitial or moves on at once. openNextScreen is the one exit point, reached from
 * the timer's fallback branch or from the ad listener's onAdClosed. The interstitial and its
 * request are kept in fields so the timer and the listener can reload with the same request.
 */
package com.weltedor.kissme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import unnamed.AdHelper;
import unnamed.DownloadTracker;

public class SplashScreen extends Activity {

    private InterstitialAd interstitialAd;
    private AdRequest adRequest;

    /**
     * Reads AdHelper.isTrendingEnabled again at call time, so the target is TrendingApp or
     * Homepage as the flag stands now. CLEAR_TOP closes any activities above an existing instance
     * of the target in the task.
     */
    public void openNextScreen() {
        if (AdHelper.isTrendingEnabled(getApplicationContext())) {

            Intent k = new Intent(getApplicationContext(), TrendingApp.class);
            k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(k);
        } else {
            Intent i = new Intent(getApplicationContext(), Homepage.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_intersetial_id));

        // In test mode the request names AdHelper.testDeviceId as a test device; otherwise a plain
        // request is built.
        if (AdHelper.testMode == true) {
            adRequest = new AdRequest.Builder().addTestDevice(AdHelper.testDeviceId).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        interstitialAd.loadAd(adRequest);

        //Notification
        OneSignal.startInit(this).init();

        //Download Tracker
        if (AdHelper.isTrendingEnabled(getApplicationContext())) {
            DownloadTracker downloadTracker = new DownloadTracker(getApplicationContext());
            downloadTracker.trackDownload("http://promo-api.example/apps/api/app_download");
        }


        // The handler is created on the main thread here, so run executes there 4000 ms later,
        // giving the load started above that long to finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdHelper.logMessage(getApplicationContext(), "Admob Inter : " + String.valueOf(interstitialAd.isLoaded()));

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // Show intersetial ad
                    interstitialAd.show();
                } else {
                    // Not loaded within the delay: start another load with the stored request and
                    // open the next screen at once, so the splash never waits longer than the
                    // delay.
                    interstitialAd.loadAd(adRequest);
                    openNextScreen();

                }

                // After a shown ad, navigation happens here: closing the ad reloads it and then
                // calls openNextScreen.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        interstitialAd.loadAd(adRequest);
                        openNextScreen();
                    }
                });
            }
        }, 4000);


    }
}
