package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Facebook Audience Network SDK's native ad (no ad service runs here): i() answers "no fill" through the listener's error callback, on the main thread. */
public class t implements a_2 {

    private v listener;

    public t(Context context, String placementId) {
    }

    public void a(v listener) {
        this.listener = listener;
    }

    public void i() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(t.this, new c_2());
                }
            }
        });
    }
}
