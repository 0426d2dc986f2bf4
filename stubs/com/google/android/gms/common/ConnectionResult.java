package com.google.android.gms.common;

import android.app.PendingIntent;

/** Stand-in for the Google Play services ConnectionResult (Play services do not run here): no error, nothing to resolve. */
public class ConnectionResult {

    public static final int SERVICE_UPDATING = 18;

    public boolean hasResolution() {
        return false;
    }

    public int getErrorCode() {
        return 0;
    }

    public PendingIntent getResolution() {
        return null;
    }
}
