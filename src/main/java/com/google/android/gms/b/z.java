/*
 * Update callback: calls d() on the parent's owner, then dismisses the updating dialog if it is
 * still showing.
 */
package com.google.android.gms.b;

import android.app.Dialog;

final class z extends cb {
	
 private y b;
	private Dialog a;

 z(y parent, Dialog dialog) {
 this.b = parent;
 this.a = dialog;
 }
	
	@Override
	public final void a() {
		this.b.a.d();
		if(a.isShowing()) {
			a.dismiss();
		}
	}
	
}
