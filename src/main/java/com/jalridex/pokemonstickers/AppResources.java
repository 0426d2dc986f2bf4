package com.jalridex.pokemonstickers;

/**
 * Attribute arrays read by the app's custom views, taken from the declare-styleables in res/values.
 */
public final class AppResources {

    public static final class Styleable {
        /**
         * The dot dialog's attributes; index 1 is the dot count.
         */
        public static final int[] Dialog = R.styleable.Dialog;
    }
}
