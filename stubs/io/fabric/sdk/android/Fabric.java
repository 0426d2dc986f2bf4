package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for the Fabric SDK's Fabric, the Crashlytics kit loader (no crash reporting runs here): with(fabric) starts nothing and nothing is reported. */
public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Fabric fabric) {
        return fabric;
    }

    /** The loader's builder: the kits and the debug flag are dropped, since nothing runs. */
    public static class Builder {

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
