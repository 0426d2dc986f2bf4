package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's NativeAdListener (no ad service runs here): only onError is ever called. */
public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
