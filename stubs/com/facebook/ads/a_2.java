package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's ad type handed to native ad listeners (no ad service runs here). */
public interface a_2 {
}
