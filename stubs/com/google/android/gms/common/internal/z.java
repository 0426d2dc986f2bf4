package com.google.android.gms.common.internal;

/** Stand-in for the Google Play services argument checks (Play services do not run here): a(Object) throws on null. */
public final class z {

    private z() {
    }

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
