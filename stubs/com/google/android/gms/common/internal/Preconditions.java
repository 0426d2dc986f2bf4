package com.google.android.gms.common.internal;

/** Stand-in for the Google Play services Preconditions, its argument checks (Play services do not run here): checkNotNull(Object) throws on null. */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
