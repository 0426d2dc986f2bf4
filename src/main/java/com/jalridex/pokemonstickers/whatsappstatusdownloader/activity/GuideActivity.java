/*
 * Shows a guide screen whose text button passes this activity to StatusUtils.openWhatsApp and
 * whose back arrow leaves with a slide animation. When AppUtils reports a network, onCreate also
 * builds a Facebook native banner ad, attaches a listener and starts loading. The listener's
 * onAdLoaded hands the loaded ad to renderNativeAd, which inflates the ad layout into the screen's
 * container, fills its text and registers its clickable views. Offline, no ad object is created,
 * nativeAd stays null and the container is left as laid out.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.jalridex.pokemonstickers.AppUtils;
import com.jalridex.pokemonstickers.R;
import com.jalridex.pokemonstickers.whatsappstatusdownloader.utils.StatusUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

    TextView openWhatsAppButton;
    ImageView backButton;
    /**
     * Assigned only when a network is available at creation; onAdLoaded compares each callback's
     * ad against it, so it must hold the ad that loadAd was called on.
     */
    private NativeBannerAd nativeAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        if (AppUtils.isNetworkAvailable(this)) {

            nativeAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    // Race condition, load() called again before last ad was displayed
                    if (nativeAd == null || nativeAd != ad) {
                        // A callback for any ad other than the one held in nativeAd is dropped, so
                        // only that ad is ever rendered.
                        return;
                    }
                    // Inflate Native Ad into Container
                    renderNativeAd(nativeAd);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("AD_LOG", "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("AD_LOG", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("AD_LOG", "Native ad impression logged!");
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e("AD_LOG", "Native ad finished downloading all assets.");
                }
            });
            // Results arrive through the listener set above, which is why it is attached before
            // loading starts.
            nativeAd.loadAd();
        }
        openWhatsAppButton = (TextView) findViewById(R.id.opwhts);
        openWhatsAppButton.setOnClickListener(new OpenWhatsAppListener());
        backButton = (ImageView) findViewById(R.id.back_prs);
        backButton.setOnClickListener(new BackButtonListener());
    }

    private void renderNativeAd(NativeBannerAd ad) {
        // Clears any earlier registration of this ad with views before the new views are
        // registered at the end of the method.
        ad.unregisterView();

        // Add the Ad view into the ad container.
        RelativeLayout nativeAdContainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdContainer, false);
        // Inflating with attachToRoot false gives the view the container's layout params without
        // attaching it, and addView then attaches it; each call adds one more ad view to the
        // container.
        nativeAdContainer.addView(adView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
        // Index 0 places the AdChoices view first among the children of its container.
        adChoicesContainer.addView(adChoicesView, 0);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button go in this list; the icon is passed
        // separately as the ad icon view, and the other text views are not registered as
        // clickable.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                adView,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // BackButtonListener also calls onBackPressed, so both the on-screen arrow and the system
        // back key get this slide transition.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    class OpenWhatsAppListener implements View.OnClickListener {

        public void onClick(View view) {
            StatusUtils.openWhatsApp(GuideActivity.this);
        }
    }


    class BackButtonListener implements View.OnClickListener {
        public void onClick(View view) {
            onBackPressed();
        }
    }
}
