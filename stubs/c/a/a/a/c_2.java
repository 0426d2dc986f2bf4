package c.a.a.a;

import android.content.Context;

/** Stand-in for the Crashlytics crash-reporting SDK's kit loader (no crash reporting runs here): a(c_2) starts nothing and nothing is reported. */
public class c_2 {

    private c_2() {
    }

    public static c_2 a(c_2 loader) {
        return loader;
    }

    /** The loader's builder: the kits and the debug flag are dropped, since nothing runs. */
    public static class a_2 {

        public a_2(Context context) {
        }

        public a_2 a(i[] kits) {
            return this;
        }

        public a_2 a(boolean debuggable) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
