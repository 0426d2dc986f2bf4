package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the Facebook Audience Network SDK's NativeAdView template (no ad service runs here): since no ad ever loads, the view it renders stays empty. */
public class NativeAdView {

    public static View render(Context context, NativeAd ad, Type type) {
        return new FrameLayout(context);
    }

    public enum Type {
        HEIGHT_400
    }
}
