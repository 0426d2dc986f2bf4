package com.onesignal;

import android.content.Context;

/** Stand-in for the OneSignal push SDK's entry point (no push service runs here): startInit(Context) gives a builder whose init() does nothing. */
public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** The init builder: the chained settings are dropped, since nothing is registered. */
    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }

    /** How a notification received in the foreground is shown. */
    public enum OSInFocusDisplayOption {
        Notification
    }
}
