package com.crashlytics.android;

import c.a.a.a.i;

/** Stand-in for the Crashlytics crash-reporting SDK's Crashlytics kit (no crash reporting runs here): nothing is reported. */
public class Crashlytics extends i {
}
