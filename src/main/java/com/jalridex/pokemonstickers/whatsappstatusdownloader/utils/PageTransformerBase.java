package com.jalridex.pokemonstickers.whatsappstatusdownloader.utils;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager transformer that hands each page to onTransform. A rotation the subclass sets stays only
 * while isRotationEnabled() is true.
 */
public abstract class PageTransformerBase implements ViewPager.PageTransformer {

    protected abstract boolean isRotationEnabled();

    protected abstract void onTransform(@NonNull View view, float position);

    @Override
    public void transformPage(@NonNull View page, float position) {
        onTransform(page, position);
        if (!isRotationEnabled()) {
            page.setRotation(0);
        }
    }
}
