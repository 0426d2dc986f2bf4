package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's InterstitialAdListener (no ad service runs here): only onError is ever called. */
public interface InterstitialAdListener {

    void e(Ad ad);

    void onError(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
