package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the Facebook Audience Network SDK's native ad view template (no ad service runs here): since no ad ever loads, the view it gives stays empty. */
public class w {

    public static View a(Context context, t ad, a_2 type) {
        return new FrameLayout(context);
    }

    public enum a_2 {
        HEIGHT_400
    }
}
