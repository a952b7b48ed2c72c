/*
 * Shows three random percentage scores for romance, experience and passion in the asset font, and
 * an again button that returns to MainActivity. Pressing the button plays a click-down animation
 * and releasing it plays click-up; the end of click-up is what triggers the return. A Facebook
 * interstitial that loads in onCreate is shown first when it is ready, and the return then happens
 * on dismissal. Otherwise this screen finishes and MainActivity starts at once with a slide
 * transition.
 */
package com.weltedor.kissme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

import unnamed.AdHelper;
import unnamed.AppData;

public class Result extends AppCompatActivity implements View.OnTouchListener
{
    Animation clickDownAnimation;
    Animation clickUpAnimation;
    Animation buttonEntryAnimation;
    int romance;
    int experience;
    int passion;
    boolean ready=true;

    Context context=this;

    ImageView againButton;

    String textColorName;
    private RelativeLayout bannerLayout;
    private InterstitialAd fbInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        bannerLayout = (RelativeLayout) findViewById(R.id.banner);
        bannerLayout.setVisibility(View.VISIBLE);

        textColorName = AppData.getInstance().getValue("textColor");

        // Both bounds are string resources parsed as ints, so a non-numeric value throws
        // NumberFormatException here.
        int minValue=Integer.parseInt(getString(R.string.minimalnaVrednost));
        int maxValue=Integer.parseInt(getString(R.string.maximalnaVrednost))+1;

        fbInterstitial = new InterstitialAd(this, getString(R.string.fb_intersetial_id));
        fbInterstitial.loadAd();

        Random r=new Random();
        // maxValue is one past the highest score, so each score falls between minValue (65) and
        // maximalnaVrednost (99), and 100 never appears.
        romance=r.nextInt(maxValue-minValue)+minValue;
        // The three draws are independent, so equal scores are possible.
        experience=r.nextInt(maxValue-minValue)+minValue;
        passion=r.nextInt(maxValue-minValue)+minValue;

        TextView textViewNumber1=(TextView)findViewById(R.id.textNumber1);
        TextView textViewNumber2=(TextView)findViewById(R.id.textNumber2);
        TextView textViewNumber3=(TextView)findViewById(R.id.textNumber3);


        Typeface tf = Typeface.createFromAsset(getAssets(), "font.ttf");

        textViewNumber1.setTypeface(tf);
        textViewNumber1.setTextColor(getResources().getColor(R.color.white));

        textViewNumber2.setTypeface(tf);
        textViewNumber2.setTextColor(getResources().getColor(R.color.white));

        textViewNumber3.setTypeface(tf);
        textViewNumber3.setTextColor(getResources().getColor(R.color.white));

        textViewNumber2.setText("Experience : " + experience + "%");
        textViewNumber1.setText("Romance : " + romance + "%");
        textViewNumber3.setText("Passion : " + passion + "%");


        //Initialize animations
        buttonEntryAnimation = AnimationUtils.loadAnimation(this, R.anim.postavi_dugme);
        buttonEntryAnimation.setFillAfter(true);
        clickDownAnimation = AnimationUtils.loadAnimation(this, R.anim.click_down);
        clickDownAnimation.setFillAfter(true);
        clickUpAnimation = AnimationUtils.loadAnimation(this, R.anim.click_up);
        clickUpAnimation.setFillAfter(true);

        // Navigation is tied to the end of click-up rather than to the touch itself, so the
        // release animation plays out first.
        clickUpAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                AdHelper.logMessage(getApplicationContext(),"Fb Inter : " + String.valueOf(fbInterstitial.isAdLoaded()));
                // When isAdLoaded() is true, show() runs and the return to MainActivity waits for
                // onInterstitialDismissed.
                // Otherwise it happens here. Both blocks must stay identical.
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
                } else {
                    fbInterstitial.loadAd();
                    // Finishing removes this Result from the back stack;
                    // overridePendingTransition, called right after startActivity, swaps in the
                    // slide animations.
                    finish();
                    Intent intent = new Intent(Result.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                // The listener is replaced each time click-up ends; of its callbacks only
                // onInterstitialDismissed navigates.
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
                        // Reloads, then returns to MainActivity exactly as the direct path does.
                        fbInterstitial.loadAd();
                        finish();
                        Intent intent = new Intent(Result.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                });
            }
        });



        againButton=(ImageView)findViewById(R.id.again);
        // Touch goes through onTouch below instead of a click listener, so press and release each
        // get their own animation.
        againButton.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean consumed = false;
        switch (v.getId()) {
           // Only the again button is routed here; any other view id leaves the event unconsumed.
           case R.id.again: {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        againButton.startAnimation(clickDownAnimation);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Starting click-up replaces click-down, and its end listener from
                        // onCreate leads back to MainActivity; a cancelled gesture sends no
                        // ACTION_UP, so nothing navigates.
                        againButton.startAnimation(clickUpAnimation);
                        break;
                }
                consumed = true;
                break;
            }
            default:
                break;
        }
        return consumed;
    }


}
