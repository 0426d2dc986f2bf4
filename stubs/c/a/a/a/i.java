package c.a.a.a;

/** Stand-in for the Crashlytics crash-reporting SDK's kit base class (no crash reporting runs here). */
public abstract class i {
}
