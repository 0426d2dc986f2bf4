/*
 * Runnable that tries to resolve the failed connection held in an x, using the owner's fragment,
 * activity and availability helper c. It acts only while the owner's mStarted flag is set. It
 * tries four cases in order and stops at the first that applies.
 */
package com.google.android.gms.b;

import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiActivity;

final class y
 implements Runnable {

 final w a;
 private final x b;

 y(w manager, x holder) {
 this.a = manager;
 this.b = holder;
 }

 @Override
 public final void run() {
 if(!this.a.mStarted) {
 return;
 }

 ConnectionResult result = this.b.getConnectionResult();
 if(result.hasResolution()) {
 // The resolution takes precedence: it is launched through GoogleApiActivity with request code 1.
 this.a.mLifecycleFragment.startActivityForResult(GoogleApiActivity.a(this.a.getActivity(), result.getResolution(), this.b.a(), false), 1);
 }
 else if(this.a.c.isUserResolvableError(result.getErrorCode())) {
 // User-resolvable codes get an error dialog with request code 2.
 this.a.c.showErrorDialogFragment(this.a.getActivity(), this.a.mLifecycleFragment, result.getErrorCode(), 2, this.a);
 }
 else if(result.getErrorCode() == ConnectionResult.SERVICE_UPDATING) {
 // While the service is updating, a z callback dismisses this dialog once the update finishes.
 Dialog dialog = GoogleApiAvailability.showUpdatingDialog(this.a.getActivity(), this.a);
			GoogleApiAvailability.registerCallbackOnUpdate(this.a.getActivity().getApplicationContext(), new z(this, dialog));
 }
 else {
 // Any other error goes back to the owner's a method with its request code.
 this.a.a(result, this.b.a());
 }
 }
}
