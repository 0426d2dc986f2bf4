/*
 * Play and pause hooks both detail fragments implement.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.utils;

public interface MediaControl {
    void play();
    void pause();
}
