package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** Stand-in for the StartApp SDK's Banner (no ad service runs here): an empty view that, once attached to a window, posts onFailedToReceiveAd(this) to its listener on the main thread. */
public class Banner extends FrameLayout {

    private final BannerListener listener;

    public Banner(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(Banner.this);
                }
            }
        });
    }
}
