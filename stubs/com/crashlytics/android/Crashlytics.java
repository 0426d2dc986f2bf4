package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics crash-reporting SDK's Crashlytics kit (no crash reporting runs here): nothing is reported. */
public class Crashlytics extends Kit {
}
