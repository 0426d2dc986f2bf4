package com.startapp.android.publish.adsCommon;

/** Stand-in for the StartApp SDK's Ad (no ad service runs here). */
public class Ad {
}
