package com.google.android.gms.b;

final class x {
 private final com.google.android.gms.common.a_2 b;
 private final int a;

 x(com.google.android.gms.common.a_2 result, int requestCode) {
 super();
 com.google.android.gms.common.internal.z.a(result);
 this.b = result;
 this.a = requestCode;
 }

 final int a() {
 return this.a;
 }

 final com.google.android.gms.common.a_2 b() {
 return this.b;
 }

}
