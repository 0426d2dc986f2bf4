package com.startapp.android.publish.ads.nativead;

/** Stand-in for the StartApp SDK's NativeAdPreferences (no ad service runs here): no ad is ever requested, so the chained setters keep nothing. */
public class NativeAdPreferences {

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        return this;
    }
}
