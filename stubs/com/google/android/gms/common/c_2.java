package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.b.cb;

/** Stand-in for the Google Play services availability helper (Play services do not run here): no error is user-resolvable, no error dialog is shown, and no update ever completes. */
public class c_2 {

    public boolean a(int errorCode) {
        return false;
    }

    public boolean a(Activity activity, Fragment fragment, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        return false;
    }

    /** The waiting dialog shown while Play services update: a plain, unshown dialog here. */
    public static Dialog a(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        return new Dialog(activity);
    }

    /** Would run the callback once Play services finish updating; no update happens here. */
    public static void a(Context context, cb callback) {
    }
}
