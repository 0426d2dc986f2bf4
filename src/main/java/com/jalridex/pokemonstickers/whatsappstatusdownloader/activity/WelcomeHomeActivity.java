/*
 * Home screen with three image buttons that open the recent statuses, saved statuses and guide
 * screens, plus a toolbar menu for share, more apps, rate and privacy policy. When the network is
 * available at creation, it preloads a StartAppAd interstitial and places a StartApp banner in the
 * ad container. If that banner fails, a Facebook AdView banner replaces it. A Facebook native ad
 * is requested in every case. Each navigation button also shows the interstitial once it is ready.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.jalridex.pokemonstickers.AppUtils;
import com.jalridex.pokemonstickers.PrivacyPolicyActivity;
import com.jalridex.pokemonstickers.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class WelcomeHomeActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    ImageView recentButton, savedButton, guideButton;
    private NativeAd nativeAd;
    private AdView bannerAd;
    /**
     * Built when the object is constructed, before onCreate. The same instance is preloaded in
     * onCreate and shown from onClick.
     */
    public StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_home);
        initViews();
        // Network is checked only once, at creation. When offline, the interstitial and banners
        // are skipped, but the native ad below is still requested.
        if (AppUtils.isNetworkAvailable(this)) {
            //startapp

            startAppAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                }
            });

            Banner startAppBanner = new Banner(this, new BannerListener() {
                @Override
                public void onReceiveAd(View view) {


                }

                // Fallback banner: the container is emptied and filled with an AdView. It is kept
                // in bannerAd so that onDestroy can release it.
                @Override
                public void onFailedToReceiveAd(View view) {
                    //facebook Banner
                    bannerAd = new AdView(
                            WelcomeHomeActivity.this,
                            getResources().getString(R.string.fb_banner),
                            AdSize.BANNER_HEIGHT_50 );
                    ((RelativeLayout) findViewById(R.id.adView)).removeAllViews();
                    ((RelativeLayout) findViewById(R.id.adView)).addView(bannerAd);
                    bannerAd.loadAd();



                }

                @Override
                public void onClick(View view) {
                }
            });
            // The banner is centred horizontally, and the container is emptied first so that it
            // holds only this banner.
            RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((RelativeLayout) findViewById(R.id.adView)).removeAllViews();
            ((RelativeLayout) findViewById(R.id.adView)).addView(startAppBanner, bannerParameters);
        }
        setupToolbar();
        //facebook Native ad
        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_home_native_400));
        // The container gets a view only through onMediaDownloaded; the other callbacks do
        // nothing. The listener is set before nativeAd.loadAd() is called.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError error) {
            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                View view = NativeAdView.render(WelcomeHomeActivity.this, nativeAd, NativeAdView.Type.HEIGHT_400);
                ((LinearLayout) findViewById(R.id.native_ad_container)).addView(view);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

        // Requested after the listener is set, so every callback for this load reaches it.
        nativeAd.loadAd();

    }

    @Override
    protected void onDestroy() {
        // bannerAd is non-null only if the StartApp banner failed and the fallback ran.
        if (bannerAd != null)
            bannerAd.destroy();
        super.onDestroy();
    }

    public void initViews() {
        recentButton = (ImageView) findViewById(R.id.recent_status);
        savedButton = (ImageView) findViewById(R.id.saved_status);
        guideButton = (ImageView) findViewById(R.id.guide);

        recentButton.setOnClickListener(this);
        savedButton.setOnClickListener(this);
        guideButton.setOnClickListener(this);


    }

    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Shares a text message plus a store link for this package through a chooser, so the
            // user picks the target app.
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Everyone is bored of sharing images and some of your friends even don't download them too." + getResources().getString(R.string.app_name) + " lets you add awesome stickers in whatsapp.\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share App"));
                break;
            case R.id.more:
                // The link opens only when the network is available. If no app can handle the view
                // intent, ActivityNotFoundException is caught and a snackbar is anchored on
                // recentButton.
                if (AppUtils.isNetworkAvailable(this)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.MORE_APPS_URL)));
                    } catch (ActivityNotFoundException e) {
                        Snackbar.make(recentButton, "You don't have Google Play installed", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(recentButton, "No Internet Available", Snackbar.LENGTH_SHORT).show();
                }
                break;

            case R.id.rate:
                if (AppUtils.isNetworkAvailable(this)) {
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        Snackbar.make(recentButton, "You don't have Google Play installed", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(recentButton, "No Internet Available", Snackbar.LENGTH_SHORT).show();
                }
                break;
            // The privacy policy screen also opens only when the network is available; otherwise a
            // snackbar is shown.
            case R.id.privacy_policy:
                if (AppUtils.isNetworkAvailable(this)) {
                    startActivity(new Intent(getApplicationContext(), PrivacyPolicyActivity.class));
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } else {
                    Snackbar.make(recentButton, "No Internet Available", Snackbar.LENGTH_SHORT).show();
                }
                break;


        }
        // Returns true for every item, including unknown ids, so super's handling never runs.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each button starts its screen with a slide transition and then shows the
            // interstitial only if it has finished loading. When it has not, navigation goes ahead
            // without an ad.
            case R.id.recent_status:
                startActivity(new Intent(this, MainActivity1.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                //startapp
                if(null!=startAppAd) {
                    // isReady is false until loadAd in onCreate has succeeded, which never happens
                    // if the network was unavailable at creation.
                    if(startAppAd.isReady()) {
                        startAppAd.showAd();
                    }
                }
                break;
            case R.id.saved_status:
                startActivity(new Intent(this, SavedStatusActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                //startapp
                if(null!=startAppAd) {
                    if(startAppAd.isReady()) {
                        startAppAd.showAd();
                    }
                }
                break;
            case R.id.guide:
                startActivity(new Intent(this, GuideActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                //startapp
                if(null!=startAppAd) {
                    if(startAppAd.isReady()) {
                        startAppAd.showAd();
                    }
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so that the closing activity slides out.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
