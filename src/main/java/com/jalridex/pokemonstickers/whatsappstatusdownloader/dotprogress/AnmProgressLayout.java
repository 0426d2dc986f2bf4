/*
 * A FrameLayout that holds the progress dots and reads, once at construction, how many dots to
 * show from its XML attributes. DotProgressDialog asks for that count with getSpotsCount and adds
 * that many dot views into it.
 */
package com.jalridex.pokemonstickers.whatsappstatusdownloader.dotprogress;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalridex.pokemonstickers.R;

public class AnmProgressLayout extends FrameLayout {

    private int spotsCount;

    public AnmProgressLayout(Context context) {
        this(context, null);
    }

    public AnmProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnmProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain into this one, so every path except the
        // four-argument constructor reads the count here.
        readStyle(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnmProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readStyle(attrs, defStyleAttr, defStyleRes);
    }

    private void readStyle(AttributeSet attr, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attr, R.styleable.Dialog, defStyleAttr, defStyleRes);
        // number of dots, 5 by default
        this.spotsCount = typedArray.getInt(R.styleable.Dialog_dotCount, 5);
        // The TypedArray goes back to the framework's pool, so it must not be read after this
        // call.
        typedArray.recycle();
    }

    public int getSpotsCount () {
        return spotsCount;
    }

}
