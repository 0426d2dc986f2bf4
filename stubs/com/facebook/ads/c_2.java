package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's load error given to native ad listeners (no ad service runs here): only "no fill" is ever reported. */
public class c_2 {

    c_2() {
    }
}
