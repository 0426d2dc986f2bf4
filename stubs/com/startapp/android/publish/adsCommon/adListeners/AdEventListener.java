package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

/** Stand-in for the StartApp SDK's AdEventListener (no ad service runs here): only onFailedToReceiveAd is ever called. */
public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
