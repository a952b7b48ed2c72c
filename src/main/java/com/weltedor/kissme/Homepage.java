/*
 * Runs the menu screen with four cards. Start and my-creation open MainActivity, rate-us opens the
 * app's store page, and share sends a store link through a chooser. Start and rate-us go through
 * an AdMob interstitial, while my-creation and the back button go through a Facebook interstitial.
 * In each case a loaded ad is shown and navigation happens from its close callback; otherwise
 * navigation happens at once and a new load starts. Both interstitials and a Facebook native ad
 * begin loading in onCreate. Back leads to the BackPressed exit screen.
 */
package com.weltedor.kissme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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

public class Homepage extends AppCompatActivity {
    private CardView myCreationCard,shareCard,rateUsCard,startCard;
    /**
     * AdMob interstitial shared by the start and rate-us cards; admobAdRequest is built once in
     * onCreate and reused for every reload.
     */
    private InterstitialAd admobInterstitial;
    private AdRequest admobAdRequest;
    /**
     * Facebook interstitial shared by the my-creation card and the back button; whichever of them
     * set its listener last decides where a dismissal navigates.
     */
    private com.facebook.ads.InterstitialAd fbInterstitial;

    private LinearLayout nativeAdView;
    private NativeAd nativeAd;
    LinearLayout bannerLayout;
    LinearLayout nativeAdContainer;
    /**
     * Finds the banner and native-ad containers, creates the native ad and starts its load; all
     * view work waits for the listener's onAdLoaded.
     */
    private void loadNativeAd() {
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout_homepage);
        nativeAdContainer = (LinearLayout) findViewById(R.id.fb_native_ad_container_homepage);
        nativeAd = new NativeAd(this, getString(R.string.fb_native_id));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // INVISIBLE hides the banner but keeps its space in the layout, unlike GONE.
                bannerLayout.setVisibility(View.INVISIBLE);
                // Releases any views registered to this ad before the new registration at the end
                // of this callback.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                // Inflate Native Ad into Container
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                // Inflated with attachToRoot false so the container's layout params apply, then
                // added to the container by hand.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.facebook_native, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);
                // Add the Ad view into the ad container.
                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);


                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // The AdChoices view goes into a container found in the activity layout, not
                // inside the inflated ad view.
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                adChoicesContainer.addView(adChoicesView);

                // Other views in the container, such as the body, icon and media, do not trigger
                // the ad click.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Registering the title and call-to-action views for ad interaction
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load only logs; the banner stays visible because only onAdLoaded hides
                // it.
                AdHelper.logMessage(getApplicationContext(),"Fb Native : "  + String.valueOf(nativeAd.isAdLoaded()));
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called, so back never finishes this screen directly; it
        // leads to BackPressed, after the Facebook interstitial when one has loaded.
        AdHelper.logMessage(getApplicationContext(),"Fb Inter : " + String.valueOf(fbInterstitial.isAdLoaded()));
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else {
            fbInterstitial.loadAd();
            Intent intent = new Intent(getApplicationContext(), BackPressed.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Replaces any listener set by the my-creation card, so the next dismissal opens
        // BackPressed.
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
                // Reloads for later use, then opens BackPressed as the direct path does.
                fbInterstitial.loadAd();
                Intent intent = new Intent(getApplicationContext(), BackPressed.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);

        myCreationCard = (CardView)findViewById(R.id.my_creation);
        rateUsCard = (CardView)findViewById(R.id.rateus);
        shareCard = (CardView)findViewById(R.id.share);
        startCard = (CardView)findViewById(R.id.start);

        // Built with the application context; the request below adds the test device only in test
        // mode.
        admobInterstitial = new InterstitialAd(getApplicationContext());
        admobInterstitial.setAdUnitId(getString(R.string.admob_intersetial_id));
        if(AdHelper.testMode == true){
            admobAdRequest = new AdRequest.Builder()
                    .addTestDevice(AdHelper.testDeviceId)
                    .build();
        }else{
            admobAdRequest = new AdRequest.Builder()
                    .build();
        }

        // Starts the first load; isLoaded() stays false until it finishes, so taps before then
        // take the direct path.
        admobInterstitial.loadAd(admobAdRequest);

        // The native ad loads alongside the interstitials, and its result arrives through the
        // listener set in loadNativeAd.
        loadNativeAd();

        fbInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_intersetial_id));
        fbInterstitial.loadAd();
        startCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.logMessage(getApplicationContext(),"Admob Inter : " + String.valueOf(admobInterstitial.isLoaded()));
                // When isLoaded() is true, show() runs and MainActivity opens only from the
                // onAdClosed() listener callback. Otherwise it opens here. The two navigation
                // blocks must stay identical.
                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                    admobInterstitial.show();
                } else {
                    // Reloads first so an ad may be ready next time, then opens MainActivity;
                    // System.gc() only asks the VM to collect.
                    admobInterstitial.loadAd(admobAdRequest);
                    Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    System.gc();
                }
                // The AdMob listener is replaced on every tap, so a later rate-us tap makes the
                // next close open the store instead of MainActivity.
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        admobInterstitial.loadAd(admobAdRequest);
                        Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        System.gc();
                    }
                });
            }
        });

        myCreationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.logMessage(getApplicationContext(),"Fb Inter : " + String.valueOf(fbInterstitial.isAdLoaded()));
                // Same pattern as the start card, but through the Facebook interstitial.
                // onInterstitialDismissed repeats this navigation.
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
                } else {
                    fbInterstitial.loadAd();
                    Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    System.gc();
                }
                // Opens MainActivity on dismissal until a back press or another tap on this card
                // replaces the listener.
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
                        Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        System.gc();
                    }
                });
            }
        });

        // Rate-us shares the AdMob interstitial with the start card; the store page opens from
        // onAdClosed when the ad is shown, or at once otherwise.
        rateUsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.logMessage(getApplicationContext(),"Admob Inter : " + String.valueOf(admobInterstitial.isLoaded()));
                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                    admobInterstitial.show();
                } else {
                    admobInterstitial.loadAd(admobAdRequest);
                    // ACTION_VIEW on a store details URL built from this app's package name; the
                    // system picks the app that handles it.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id="
                                    + getApplicationContext().getPackageName()));
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                // Setting this listener makes the next ad close open the store page rather than
                // MainActivity.
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        admobInterstitial.loadAd(admobAdRequest);
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id="
                                        + getApplicationContext().getPackageName()));
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                });
            }
        });

        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A text link needs no storage permission, so the share goes out on every API
                // level.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The link uses the Package_Name string resource, followed by an hl=en parameter.
                String shareSub = "https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.Package_Name) + "&hl=en";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
                // createChooser shows the app picker every time, titled as given, instead of using
                // a saved default.
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
