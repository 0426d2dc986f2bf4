package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.b.cb;

/** Stand-in for the Google Play services GoogleApiAvailability (Play services do not run here): no error is user-resolvable, no error dialog is shown, and no update ever completes. */
public class GoogleApiAvailability {

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public boolean showErrorDialogFragment(Activity activity, Fragment fragment, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        return false;
    }

    /** The waiting dialog shown while Play services update: a plain, unshown dialog here. */
    public static Dialog showUpdatingDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        return new Dialog(activity);
    }

    /** Would run the callback once Play services finish updating; no update happens here. */
    public static void registerCallbackOnUpdate(Context context, cb callback) {
    }
}
