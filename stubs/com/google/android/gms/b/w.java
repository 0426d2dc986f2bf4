package com.google.android.gms.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/** Stand-in for the Google Play services connection-error manager (Play services do not run here): holds the host fragment and the availability helper; failures are dropped. */
public class w implements DialogInterface.OnCancelListener {

    boolean mStarted;
    GoogleApiAvailability c;
    Fragment mLifecycleFragment;

    final Activity getActivity() {
        return mLifecycleFragment.getActivity();
    }

    void a(ConnectionResult result, int requestCode) {
    }

    void d() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
