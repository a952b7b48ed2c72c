/*
 * Shows an exit-confirmation screen with a blinking gift image, an AdMob banner, three
 * RecyclerViews that AdHelper fills from one shared URL, and Yes and No buttons. Yes, or a second
 * back press, sends the task to the back and ends the process. No opens TrendingApp, after a
 * Facebook interstitial when one has loaded and at once otherwise. The interstitial starts loading
 * in onCreate so it may be ready by the time No is tapped, and the banner hides itself if its load
 * fails.
 */
package com.weltedor.kissme;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.AdHelper;

public class BackPressed extends AppCompatActivity {
    TextView noButton;
    ImageView giftImage;
    TextView yesButton;
    AdView bannerAd;
    private InterstitialAd fbInterstitial;

    /**
     * Counts back presses for this activity's whole life and is never reset, so only the first
     * press shows the toast and every later one exits.
     */
    int backPressCount = 0;

    /**
     * Looks up the gift image by id itself and starts the blink animation on it, whatever view is
     * passed in.
     */
    public void blink(View v){
        ImageView image = (ImageView) findViewById(R.id.img_gift);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        image.startAnimation(anim);
    }
    @Override
    public void onBackPressed() {
        Log.e("My Tags", "onBackPressed");
        backPressCount++;
        // At a count of 1 the user only gets a warning toast; at 2 or more the else branch ends
        // the app.
        if(backPressCount==1){
            Toast.makeText(this, "Please press again to exit activity.", Toast.LENGTH_SHORT).show();
        }else{
            // Hides the task, then ends the app by killing its own process and exiting the VM with
            // status 1.
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_pressed);

        // Loading starts here so an ad can be ready when No is tapped; isAdLoaded() stays false
        // until the load finishes.
        fbInterstitial = new InterstitialAd(this, getString(R.string.fb_intersetial_id));
        fbInterstitial.loadAd();
        bannerAd = (AdView) findViewById(R.id.admob_banner_ad);
        // In test mode the request registers AdHelper.testDeviceId as a test device; otherwise a
        // plain request is sent.
        if(AdHelper.testMode == true){
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice(AdHelper.testDeviceId)
                    .build();
            bannerAd.loadAd(request);
        }else{
            AdRequest request = new AdRequest.Builder()
                    .build();
            bannerAd.loadAd(request);
        }

        // A failed banner load sets the view to GONE, so it leaves no blank space in the layout.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                bannerAd.setVisibility(View.GONE);
            }
        });

        // setStatusBarColor exists only from API 21, and the bar color is drawn only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        blink(giftImage);

        // App List Adapter Intialisation
        RecyclerView gvAppList = (RecyclerView) findViewById(R.id.gvAppList);
        // Nested scrolling is turned off on each list so it scrolls with the enclosing layout
        // instead of on its own.
        gvAppList.setNestedScrollingEnabled(false);
        // The request URL is a fixed endpoint with this app's package name appended, and all three
        // lists use it.
        final String url="http://promo.example/apps_api/api/promotion_back/2"+getApplicationContext().getPackageName();
        AdHelper.loadFirstAppList(this.getApplicationContext(), url, gvAppList);
        RecyclerView gvAppList1 = (RecyclerView) findViewById(R.id.gvAppList1);
        gvAppList1.setNestedScrollingEnabled(false);
        AdHelper.loadSecondAppList(this.getApplicationContext(), url, gvAppList1);
        RecyclerView gvAppList2 = (RecyclerView) findViewById(R.id.gvAppList2);
        gvAppList2.setNestedScrollingEnabled(false);
        AdHelper.loadThirdAppList(this.getApplicationContext(), url, gvAppList2);

        yesButton = (TextView) findViewById(R.id.btnYes);
        noButton = (TextView) findViewById(R.id.btnNo);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same exit sequence as a second back press.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.logMessage(getApplicationContext(),"Fb Inter : " + String.valueOf(fbInterstitial.isAdLoaded()));
                // When isAdLoaded() is true, show() runs and navigation waits for
                // onInterstitialDismissed below.
                // Otherwise it navigates at once. Both paths must open the same screen.
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
                } else {
                    // With no ad ready, a new load starts for a later tap and TrendingApp opens at
                    // once; CLEAR_TOP closes any activities above an existing TrendingApp in the
                    // task.
                    fbInterstitial.loadAd();
                    Intent intent = new Intent(getApplicationContext(), TrendingApp.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // The listener is replaced on every tap; of its callbacks only
                // onInterstitialDismissed acts.
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Starts a new load so a later tap can find an ad ready, then opens
                        // TrendingApp as the direct path does.
                        fbInterstitial.loadAd();
                        Intent intent = new Intent(getApplicationContext(), TrendingApp.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }
        });

    }
}
