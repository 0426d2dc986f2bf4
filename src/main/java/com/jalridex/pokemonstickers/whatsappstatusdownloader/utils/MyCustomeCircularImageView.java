/*
 * Clips each frame of the image to a circle centred in the view, then lets the usual ImageView
 * drawing run inside that clip, reusing one Path across frames.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is drawn clipped to the largest circle that fits the view.
 */
public class MyCustomeCircularImageView extends ImageView {

    private final Path circle = new Path();

    public MyCustomeCircularImageView(Context context) {
        super(context);
    }

    public MyCustomeCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomeCircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused, so it is cleared first. For a 200x100 view the circle is centred at
        // (100, 50) with radius 50, which is half the smaller side.
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip from reaching anything drawn
        // later on this canvas.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
