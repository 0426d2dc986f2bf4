package com.jalridex.pokemonstickers.whatsappstatusdownloader.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical layout manager of the status lists.
 */
public class MsMyLinearLayoutManager extends LinearLayoutManager {

    public MsMyLinearLayoutManager(Context context) {
        super(context);
    }
}
