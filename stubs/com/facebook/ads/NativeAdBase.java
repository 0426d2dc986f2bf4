package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK's NativeAdBase (no ad service runs here): loadAd() answers "No fill" through the listener's onError, on the main thread. */
public abstract class NativeAdBase implements Ad {

    private NativeAdListener listener;

    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.postNoFill(this, listener);
    }
}
