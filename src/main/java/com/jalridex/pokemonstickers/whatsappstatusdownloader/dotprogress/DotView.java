/*
 * A plain view whose horizontal position is driven by a factor, so an animator can move it in
 * units of a fixed offset width.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.dotprogress;

import android.content.Context;
import android.view.View;

class DotView extends View {

    private int offsetWidth;

    public DotView(Context context) {
        super(context);
    }

    public void setXFactor(float xFactor) {
        // Example: width 40 and factor 0.5 give x = 20; set the width first, because x is computed
        // only at this call.
        setX(offsetWidth * xFactor);
    }

    public void setOffsetWidth(int offsetWidth) {
        this.offsetWidth = offsetWidth;
    }
}
