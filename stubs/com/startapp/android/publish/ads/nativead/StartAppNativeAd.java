package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

/** Stand-in for the StartApp SDK's StartAppNativeAd (no ad service runs here): loadAd answers onFailedToReceiveAd on the main thread, and the list of native ads stays empty. */
public class StartAppNativeAd extends Ad {

    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                }
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
