package io.fabric.sdk.android;

/** Stand-in for the Fabric SDK's Kit, the base class of Crashlytics (no crash reporting runs here). */
public abstract class Kit {
}
