/*
 * Plays a group of animators together over and over. Each play wraps them in a new AnimatorSet
 * with this object as its listener, and the end of each set starts the next one until stop is
 * called.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.dotprogress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

class RepeatingAnimatorListener extends AnimatorListenerAdapter {

    private Animator[] animators;
    private boolean stopped = false;

    public RepeatingAnimatorListener(Animator[] animators) {
        this.animators = animators;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!stopped) {
            playAnimators();
        }
    }

    public void start () {
        playAnimators();
    }

    public void stop() {
        // Only blocks the next restart: the cycle in progress runs to its end. The flag is never
        // cleared, so this object cannot be started again.
        stopped = true;
    }

    private void playAnimators() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(this);
        animatorSet.start();
    }

}
