package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/** Stand-in for the StartApp SDK's StartAppAd (no ad service runs here): loadAd answers onFailedToReceiveAd on the main thread, so it is never ready and showAd shows nothing. */
public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
