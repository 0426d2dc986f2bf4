package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's NativeAdListener (no ad service runs here): only the error callback a(Ad, AdError) is ever called. */
public interface NativeAdListener {

    void a(Ad ad);

    void a(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
