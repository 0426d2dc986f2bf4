package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** Stand-in for the Facebook Audience Network SDK's NativeBannerAd (no ad service runs here): i() answers "No fill" through the listener, on the main thread; with nothing loaded, the texts are null. */
public class NativeBannerAd implements Ad {

    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void a(NativeAdListener listener) {
        this.listener = listener;
    }

    public void i() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(NativeBannerAd.this, new AdError("No fill"));
                }
            }
        });
    }

    public void w() {
    }

    public String q() {
        return null;
    }

    public boolean l() {
        return false;
    }

    public String o() {
        return null;
    }

    public String r() {
        return null;
    }

    public String s() {
        return null;
    }

    public void a(View view, AdIconView iconView, List<View> clickableViews) {
    }
}
