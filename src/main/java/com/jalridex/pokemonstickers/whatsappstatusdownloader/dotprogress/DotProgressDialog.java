/*
 * A modal AlertDialog that shows an optional message above a row of dots sliding across in a
 * staggered, endless loop. onCreate inflates the layout, writes any constructor message and builds
 * one DotView per configured dot. onStart builds fresh animators and starts a
 * RepeatingAnimatorListener over them, and onStop stops it. A new listener is made on each start
 * because a stopped one never restarts.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.dotprogress;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalridex.pokemonstickers.R;

public class DotProgressDialog extends AlertDialog {

    /**
     * Copied from the layout's dot count in initDots; it sizes both the dots array and the
     * animator array.
     */
    private int spotsCount;
    private DotView[] dots;
    private RepeatingAnimatorListener animatorListener;
    /**
     * Kept only until onCreate, where applyMessage writes it to the title view; null or empty
     * leaves that view as the layout defines it.
     */
    private CharSequence message;

    public DotProgressDialog(Context context) {
        this(context, R.style.dot_dot_dialog);
    }

    public DotProgressDialog(Context context, CharSequence message) {
        this(context);
        this.message = message;
    }

    public DotProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dot_dot_status_spot_dot_dialog);
        setCanceledOnTouchOutside(false);

        applyMessage();
        initDots();
    }

    @Override
    protected void onStart() {
        super.onStart();
        animatorListener = new RepeatingAnimatorListener(createAnimators());
        animatorListener.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        animatorListener.stop();
    }

    /**
     * Sets the text to be displayed in the dialog
     * @param message - text to show
     */
    @Override
    public void setMessage(CharSequence message) {
        // Looks the view up in the inflated layout, so it takes effect only after onCreate has set
        // the content view.
        TextView messageTxt = (TextView) findViewById(R.id.dmax_spots_title);
        messageTxt.setText(message);
    }

    /**
     * Shows the message given in the constructor, if any
     */
    private void applyMessage() {
        if (message != null && message.length() > 0) {
            TextView messageTxt = (TextView) findViewById(R.id.dmax_spots_title);
            messageTxt.setText(message);
        }
    }

    private void initDots() {
        AnmProgressLayout layout = (AnmProgressLayout) findViewById(R.id.dmax_spots_progress);
        spotsCount = layout.getSpotsCount();
        dots = new DotView[spotsCount];

        int dotSize = getContext().getResources().getDimensionPixelSize(R.dimen.dot_size_in_dp);
        int offsetWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dot_dot_width);
        for (int i = 0; i < dots.length; i++) {
            DotView dot = new DotView(getContext());
            dot.setBackgroundResource(R.drawable.dot_mat_dot_dot);
            dot.setOffsetWidth(offsetWidth);
            // Parks each dot at x = -offsetWidth, one offset to the left, until the first
            // animation frame moves it.
            dot.setXFactor(-1);
            layout.addView(dot, dotSize, dotSize);
            dots[i] = dot;
        }
    }

    private Animator[] createAnimators() {
        Animator[] animators = new Animator[spotsCount];
        for (int i = 0; i < dots.length; i++) {
            // The property name makes ObjectAnimator call DotView.setXFactor, moving the dot from
            // x = 0 to x = offsetWidth.
            Animator anim = ObjectAnimator.ofFloat(dots[i], "xFactor", 0, 1);
            anim.setDuration(1500);
            anim.setInterpolator(new SqrtInterpolator());
            // Staggers the dots: with 5 dots the last one starts at 600 ms and ends at 2100 ms,
            // which is when the set finishes and the next cycle starts.
            anim.setStartDelay(i * 150);
            animators[i] = anim;
        }

        return animators;
    }

}
