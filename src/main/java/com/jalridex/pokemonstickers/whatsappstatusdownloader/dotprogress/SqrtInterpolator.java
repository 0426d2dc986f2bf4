/*
 * Maps animation time to progress with square-root curves mirrored about the midpoint, so motion
 * is fast at both ends and slow in the middle.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.dotprogress;

import android.view.animation.Interpolator;

class SqrtInterpolator implements Interpolator {
    private static double power = 1.0 / 2.0;
    @Override
    public float getInterpolation(float input) {
        if(input < 0.5) {
            // Example: 0.125 gives 0.5 × sqrt(0.25) = 0.25; both branches give 0.5 at input 0.5,
            // and the second gives 1 at input 1.
            return 0.5f * (float) Math.pow(input * 2, power);
        } else {
            return -0.5f * (float) Math.pow((1 - input) * 2, power) + 1;
        }
    }
}
