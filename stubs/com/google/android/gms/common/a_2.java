package com.google.android.gms.common;

import android.app.PendingIntent;

/** Stand-in for the Google Play services connection result (Play services do not run here): no error, nothing to resolve. */
public class a_2 {

    public boolean a() {
        return false;
    }

    public int c() {
        return 0;
    }

    public PendingIntent d() {
        return null;
    }
}
