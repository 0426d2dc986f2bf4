package com.google.android.gms.b;

/** Stand-in for the Google Play services update callback (Play services do not run here): a() would run once an update completes. */
public abstract class cb {

    public cb() {
    }

    public abstract void a();
}
