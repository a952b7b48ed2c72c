/*
 * Screen listing promotions, with three ad-gated exits: the skip area leads to Homepage behind a
 * Facebook interstitial, while the privacy text and the back key lead to WebviewActivity and
 * BackPressed behind a Google interstitial. Every exit uses one pattern: if the interstitial is
 * loaded it is shown, and the navigation then happens in the ad's close or dismiss callback;
 * otherwise a reload starts and the next screen opens at once. A native ad is loaded into a
 * container and, when it arrives, hides the banner layout. onCreate builds both interstitials and
 * the request before any click handler can use them.
 */
package com.weltedor.kissme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdHelper;

public class TrendingApp extends AppCompatActivity {

    /**
     * Both layouts are looked up in loadNativeAd and used later from the native ad's onAdLoaded.
     */
    LinearLayout nativeAdContainer;
    LinearLayout bannerLayout;
    private LinearLayout nativeAdView;
    private NativeAd nativeAd;
    /**
     * Created and first loaded in onCreate; onBackPressed and the privacy click show it or reload
     * it with adRequest.
     */
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    /**
     * Fully qualified because the Google InterstitialAd import already holds the simple name.
     */
    private com.facebook.ads.InterstitialAd fbInterstitial;

    /**
     * Looks up the containers and then starts an asynchronous load; all view building happens
     * later in onAdLoaded on success, while onError only logs.
     */
    private void loadNativeAd() {
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout_trend);

        nativeAdContainer = (LinearLayout) findViewById(R.id.fb_native_ad_container);
        nativeAd = new NativeAd(this, getString(R.string.fb_native_id));

        // Set a listener to get notified on changes or when the native ad is clicked.
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // A delivered native ad hides the banner layout; INVISIBLE keeps the layout's
                // space, unlike GONE.
                bannerLayout.setVisibility(View.INVISIBLE);
                // Unregister last ad
                if (nativeAd != null) {
                    // Detaches the views of any earlier registration before the new views are
                    // registered below.
                    nativeAd.unregisterView();
                }

                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                // Inflate the Ad view.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.facebook_native, nativeAdContainer, false);
                // Inflated with attachToRoot false so the typed root comes back, then added
                // explicitly here.
                nativeAdContainer.addView(nativeAdView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Download and setting the cover image.
                nativeAdMedia.setNativeAd(nativeAd);


                // Add the AdChoices icon
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                // The AdChoices view goes into a container looked up on the activity, not inside
                // the inflated ad view.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button react to clicks; the whole
                // container is passed as the ad's view.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Failure only logs whether the ad loaded, so the banner layout stays visible.
                AdHelper.logMessage(getApplicationContext(), "Fb Native : " + String.valueOf(nativeAd.isAdLoaded()));
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Replaces the default back behavior: super is not called, so back never just finishes this
     * activity; it opens BackPressed, either at once or after the interstitial closes.
     */
    @Override
    public void onBackPressed() {


        AdHelper.logMessage(getApplicationContext(), "Admob Inter : " + String.valueOf(interstitialAd.isLoaded()));

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Show intersetial ad
            interstitialAd.show();
        } else {
            // Not ready: begin a fresh load so a later press may find an ad, and go to BackPressed
            // immediately.
            interstitialAd.loadAd(adRequest);

            Intent i = new Intent(getApplicationContext(), BackPressed.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }


        // Closing a shown ad reloads it for next time and then opens BackPressed, the same
        // destination as the not-loaded branch.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(adRequest);
                Intent i = new Intent(getApplicationContext(), BackPressed.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_app);

        TextView privacyView = (TextView) findViewById(R.id.privacy);
        LinearLayout skipLayout = (LinearLayout) findViewById(R.id.skipLayout);

        // The application context is used for this interstitial; the Facebook one below is given
        // the activity.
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


        // Loaded now so it has time to arrive before the user taps skip.
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_intersetial_id));
        fbInterstitial.loadAd();

        // Has to follow setContentView because it looks up views of this layout.
        loadNativeAd();


        // Both branches call fbInterstitial.loadAd() and then start Homepage: directly here, or from
        // the listener's onInterstitialDismissed.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdHelper.logMessage(getApplicationContext(), "Fb Inter : " + String.valueOf(fbInterstitial.isAdLoaded()));

                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    // Show intersetial ad

                    fbInterstitial.show();
                } else {

                    // Starting a new load here lets a later tap find an ad ready.
                    fbInterstitial.loadAd();
                    Intent i = new Intent(getApplicationContext(), Homepage.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }


                // Set on every tap. Only onInterstitialDismissed does any work; the other five are
                // empty.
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

                        fbInterstitial.loadAd();
                        Intent i = new Intent(getApplicationContext(), Homepage.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });
            }


        });


        // Same pattern as onBackPressed, but the destination is WebviewActivity, which loads a
        // fixed privacy-policy page.
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AdHelper.logMessage(getApplicationContext(), "Admob Inter : " + String.valueOf(interstitialAd.isLoaded()));

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // Show intersetial ad
                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd(adRequest);

                    Intent i = new Intent(getApplicationContext(), WebviewActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }


                // Each tap replaces the listener, so only the newest one handles the close and
                // opens WebviewActivity after reloading.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        interstitialAd.loadAd(adRequest);

                        Intent i = new Intent(getApplicationContext(), WebviewActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });


            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view_home);
        // AdHelper.loadPromotions is given the recycler view and a promotions endpoint; filling
        // the list is left to it.
        AdHelper.loadPromotions(getApplicationContext(), "http://promo-api.example/apps/api/promotion_front/2", recyclerView);


    }


}
