package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's banner size (no ad service runs here). */
public class g {

    public static final g c = new g();

    private g() {
    }
}
