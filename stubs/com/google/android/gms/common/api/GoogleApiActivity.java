package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Stand-in for Google Play services' GoogleApiActivity (Play services do not run here): a(...) only builds an intent for this activity. */
public class GoogleApiActivity extends Activity {

    public static Intent a(Context context, PendingIntent resolution, int requestCode, boolean notify) {
        return new Intent(context, GoogleApiActivity.class);
    }
}
