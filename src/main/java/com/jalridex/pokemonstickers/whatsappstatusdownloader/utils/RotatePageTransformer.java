/*
 * Page transformer that swings each page about its bottom-center point in proportion to its scroll
 * position.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.utils;

import android.support.annotation.NonNull;
import android.view.View;

public class RotatePageTransformer extends PageTransformerBase {

    public RotatePageTransformer() {
    }

    @Override
    protected boolean isRotationEnabled() {
        return true;
    }

    @Override
    protected void onTransform(@NonNull View view, float position) {
        // The two factors give 18.75 degrees per unit: position 1 rotates 18.75, position -0.5
        // rotates -9.375.
        float rotation = -15 * position;

        float height = view.getHeight();
        rotation *= -1.25f;

        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);

    }

}
