/*
 * Single no-argument callback, refresh, with no result for implementers.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.utils;

public interface RefreshListener {
    public void refresh();
}
