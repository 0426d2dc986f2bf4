package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

/** Stand-in for the StartApp SDK's NativeAdDetails (no ad service runs here): no instance is ever handed out. */
public interface NativeAdDetails {

    String getTitle();

    Bitmap getImageBitmap();

    String getCategory();

    String getDescription();

    float getRating();

    String getInstalls();

    void registerViewForInteraction(View view);
}
