package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK's InterstitialAd (no ad service runs here): loadAd() answers "No fill" through onError, on the main thread; show() shows nothing. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.postNoFill(this, listener);
    }

    public void show() {
    }
}
