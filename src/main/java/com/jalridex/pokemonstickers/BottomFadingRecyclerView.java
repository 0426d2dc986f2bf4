/*
 * RecyclerView whose top fading edge is never drawn, because its strength is fixed at 0. Any
 * bottom fading edge enabled through attributes still shows. All three constructors pass straight
 * to RecyclerView.
 */
package com.jalridex.pokemonstickers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BottomFadingRecyclerView
		extends RecyclerView {

	public BottomFadingRecyclerView(final Context context) {
		super(context);
	}

	public BottomFadingRecyclerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomFadingRecyclerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		// Zero strength disables only the top edge's fade.
		return 0.0f;
	}
}
