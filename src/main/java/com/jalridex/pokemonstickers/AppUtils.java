package com.jalridex.pokemonstickers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check and the publisher's store page, shared by the home screens and menus.
 */
public final class AppUtils {

    public static final String MORE_APPS_URL = "https://play.google.com/store/apps/developer?id=Jalridex";

    /**
     * True only when there is an active network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
