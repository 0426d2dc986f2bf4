package com.google.android.gms.b;

import android.app.Dialog;

import com.google.android.gms.common.api.GoogleApiActivity;

final class y
 implements Runnable {

 final w a;
 private final x b;

 y(w manager, x holder) {
 super();
 this.a = manager;
 this.b = holder;
 }

 @Override
 public final void run() {
 if(!this.a.a) {
 return;
 }

 com.google.android.gms.common.a_2 result = this.b.b();
 if(result.a()) {
 this.a.d.startActivityForResult(GoogleApiActivity.a(this.a.g(), result.d(), this.b.a(), false), 1);
 }
 else if(this.a.c.a(result.c())) {
 this.a.c.a(this.a.g(), this.a.d, result.c(), 2, this.a);
 }
 else if(result.c() == 18) {
 Dialog dialog = com.google.android.gms.common.c_2.a(this.a.g(), this.a);
			com.google.android.gms.common.c_2.a(this.a.g().getApplicationContext(), new z(this, dialog));
 }
 else {
 this.a.a(result, this.b.a());
 }
 }
}
