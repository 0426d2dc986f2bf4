/*
 * Thin wrapper over one private SharedPreferences file, "app_pref", storing booleans that read
 * back false when unset.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * Static, so the first Context passed to any constructor opens the file and later instances
     * reuse it.
     */
    private static SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        }
    }

    public void setBoolean(String key, boolean value) {
        editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously before returning; its success result is ignored.
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setHowToSeen() {
        editor = preferences.edit();
        editor.putBoolean("dialog_how_to", true);
        editor.commit();
    }

    public boolean isHowToSeen() {
        return preferences.getBoolean("dialog_how_to", false);
    }
}
