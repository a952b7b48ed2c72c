/*
 * Runs the kiss screen. Pressing the lips image swaps its picture, and releasing it plays a
 * kissing frame animation; three seconds later Result opens. A loaded AdMob interstitial is shown
 * first and Result then opens from its close callback; otherwise Result opens directly and a new
 * load starts. The resultStarted flag, set in onPause when the activity is finishing, keeps either
 * path from starting Result after the screen is gone. onCreate also loads AppData through
 * AppDataLoader when it is not yet loaded, and loads a banner that hides itself on failure.
 */
package com.weltedor.kissme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.AdHelper;
import unnamed.AppData;
import unnamed.AppDataLoader;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener
{

    /**
     * Checked before Result is opened, both on the direct path and in the ad-closed callback. Set
     * once this screen is finishing, so a kiss still pending opens no Result after back.
     */
    boolean resultStarted=false;

    Animation clickDownAnimation;
    Animation clickUpAnimation;
    Animation scaleDownAnimation;
    Animation scaleUpAnimation;
    /**
     * Holds the lips' background once ACTION_UP sets kissing_anim; the delayed task stops it
     * before opening Result.
     */
    AnimationDrawable kissingAnimation;
    AdView bannerAd;

    Context context=this;
    /**
     * Static, so it refers to the lips view of the most recently created MainActivity.
     */
    public static ImageView lips;
    /**
     * Resolved by name at runtime; getIdentifier returns 0 when no drawable of that name exists.
     */
    public int lipsDrawableId;

    private InterstitialAd admobInterstitial;
    private AdRequest admobAdRequest;
    int counter=0;

    // Loads the app data when it is not loaded yet
    protected void checkLicense() {
        // Loading runs only when the singleton reports it is not loaded; any exception from the
        // loader is printed and onCreate goes on.
        AppData r = AppData.getInstance();
        if (!r.isLoaded()) {
            try {
                new AppDataLoader(getApplicationContext()).load();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Clears the shared AppData.updated flag and this screen's resultStarted each time the
        // screen is created.
        AppData.updated = false;
        resultStarted = false;
        checkLicense();


        lips=(ImageView)findViewById(R.id.lips);
        lipsDrawableId=getResources().getIdentifier("lips4", "drawable", getPackageName());

        lips.setImageResource(lipsDrawableId);

        // This activity's onTouch handles the lips until the release removes it.
        lips.setOnTouchListener(this);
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
        admobInterstitial.loadAd(admobAdRequest);


        bannerAd = (AdView) findViewById(R.id.admob_banner_ad_main);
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

       bannerAd.setAdListener(new AdListener() {
           @Override
           public void onAdFailedToLoad(int i) {
               super.onAdFailedToLoad(i);
               bannerAd.setVisibility(View.GONE);
           }
       });
        TextView textView=(TextView)findViewById(R.id.kissthelips);
        // font.ttf must exist in assets, or createFromAsset throws.
        Typeface tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        textView.setText(getString(R.string.kissthelips));
        textView.setTypeface(tf);
        textView.setTextColor(getResources().getColor(R.color.white));


        //Initialize animations
        clickDownAnimation = AnimationUtils.loadAnimation(this, R.anim.click_down);
        clickDownAnimation.setFillAfter(true);
        clickUpAnimation = AnimationUtils.loadAnimation(this, R.anim.click_up);
        clickUpAnimation.setFillAfter(true);
        scaleDownAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_down);
        scaleUpAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up);

    }
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean consumed=false;
        switch(v.getId())
        {
            case R.id.lips:
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                         // Pressing shows the lips1 image and clears any background left over.
                         int finalImageDrawable=getResources().getIdentifier("lips1", "drawable", getPackageName());

                        lips.setBackgroundDrawable( null );
                        lips.setImageResource(finalImageDrawable);
                        break;
                    case MotionEvent.ACTION_UP:
                    {
                        // Release clears the image so the frame animation, set as the background,
                        // can be seen, then starts it.
                        lips.setImageDrawable(null);
                        lips.setBackgroundResource(R.drawable.kissing_anim);
                        kissingAnimation = (AnimationDrawable) lips.getBackground();
                        kissingAnimation.start();
                        // Removing the listener stops further touches from scheduling a second
                        // delayed task and a second Result launch.
                        lips.setOnTouchListener(null);
                        // The Handler binds to the main thread's looper here, so run() executes on
                        // the UI thread 3000 ms after release.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                AdHelper.logMessage(getApplicationContext(),"Admob Inter : " + String.valueOf(admobInterstitial.isLoaded()));
                                // When isLoaded() is true, show() runs and Result opens from
                                // the onAdClosed() callback. Otherwise Result opens here.
                                // finish() removes this screen, so back from Result does not
                                // return to it.
                                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                    admobInterstitial.show();
                                } else {
                                    admobInterstitial.loadAd(admobAdRequest);
                                    if(!resultStarted)
                                    {
                                        // Stops the animation, opens Result and finishes;
                                        // finishing runs onPause with isFinishing() true, which
                                        // sets resultStarted so a later close callback opens
                                        // nothing more.
                                        kissingAnimation.stop();
                                        Intent i=new Intent(MainActivity.this, Result.class);
                                        MainActivity.this.startActivity(i);
                                        finish();
                                    }
                                }

                                // On ad close it reloads and opens Result under the same
                                // resultStarted check as the direct path.
                                admobInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        admobInterstitial.loadAd(admobAdRequest);
                                        if(!resultStarted)
                                        {
                                            kissingAnimation.stop();
                                            Intent i=new Intent(MainActivity.this, Result.class);
                                            MainActivity.this.startActivity(i);
                                            finish();
                                        }
                                    }
                                });

                            }
                        }, 3000L);
                        break;
                    }

                }
                // Any action on the lips, moves and cancels included, counts as consumed; other
                // views return false.
                consumed=true;
                break;
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing() tells leaving for good apart from a pause such as the interstitial
        // covering the screen, which must not block Result.
        if (isFinishing()) {
            resultStarted = true;
        }
    }

}
