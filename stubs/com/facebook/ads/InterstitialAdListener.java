package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's InterstitialAdListener (no ad service runs here): only onError is ever called. */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
