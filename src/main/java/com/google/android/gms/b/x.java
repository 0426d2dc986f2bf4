/*
 * Pairs a ConnectionResult, rejected at construction if null, with an int request code, so
 * getConnectionResult never returns null.
 */
package com.google.android.gms.b;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

final class x {
 private final ConnectionResult b;
 private final int a;

 x(ConnectionResult result, int requestCode) {
 Preconditions.checkNotNull(result);
 this.b = result;
 this.a = requestCode;
 }

 final int a() {
 return this.a;
 }

 final ConnectionResult getConnectionResult() {
 return this.b;
 }

}
