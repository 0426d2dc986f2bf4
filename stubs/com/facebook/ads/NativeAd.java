package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK's NativeAd (no ad service runs here): it loads as NativeAdBase does, so never fills. */
public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
