package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Facebook Audience Network SDK's banner view (no ad service runs here): it has no listener, so a() reports nothing and the banner just stays empty. */
public class h extends FrameLayout {

    public h(Context context, String placementId, g size) {
        super(context);
    }

    public void a() {
    }

    public void b() {
    }
}
