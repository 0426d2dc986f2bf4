package com.startapp.android.publish.ads.banner;

import android.view.View;

/** Stand-in for the StartApp SDK's BannerListener (no ad service runs here): only onFailedToReceiveAd is ever called. */
public interface BannerListener {

    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);

    void onClick(View banner);
}
