package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's AdListener (no ad service runs here): only onError is ever called. */
public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
