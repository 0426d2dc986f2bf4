package com.google.android.gms.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;

import com.google.android.gms.common.a_2;
import com.google.android.gms.common.c_2;

/** Stand-in for the Google Play services connection-error manager (Play services do not run here): holds the host fragment and the availability helper; failures are dropped. */
public class w implements DialogInterface.OnCancelListener {

    boolean a;
    c_2 c;
    Fragment d;

    final Activity g() {
        return d.getActivity();
    }

    void a(a_2 result, int requestCode) {
    }

    void d() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
