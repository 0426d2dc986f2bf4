package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Facebook Audience Network SDK's AdView, its banner (no ad service runs here): it has no listener, so loadAd() reports nothing and the banner just stays empty. */
public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
