package com.onesignal;

import android.content.Context;

/** Stand-in for the OneSignal push SDK's entry point (no push service runs here): b(Context) gives a builder whose init, a(), does nothing. */
public class aj {

    public static k b(Context context) {
        return new k();
    }

    /** The init builder: the chained settings are dropped, since nothing is registered. */
    public static class k {

        public k a(l displayOption) {
            return this;
        }

        public k a(boolean flag) {
            return this;
        }

        public void a() {
        }
    }

    /** How a notification received in the foreground is shown. */
    public enum l {
        Notification
    }
}
