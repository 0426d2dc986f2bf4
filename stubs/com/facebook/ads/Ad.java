package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's Ad (no ad service runs here). */
public interface Ad {
}
