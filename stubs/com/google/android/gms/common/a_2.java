package com.google.android.gms.common;

import android.app.PendingIntent;

/** Stand-in for the Google Play services connection result (Play services do not run here): an error code and an optional resolution intent. */
public class a_2 {

    private final int errorCode;
    private final PendingIntent resolution;

    public a_2(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public boolean a() {
        return errorCode != 0 && resolution != null;
    }

    public int c() {
        return errorCode;
    }

    public PendingIntent d() {
        return resolution;
    }
}
