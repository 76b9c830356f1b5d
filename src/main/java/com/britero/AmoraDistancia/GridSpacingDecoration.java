/*
 * Gives every grid item the same inset on all four sides, so neighbours end up a full spacing
 * apart and the outer edge gets half.
 */
package com.britero.AmoraDistancia;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a grid by the given number of dp: half of it on each side of every item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	public GridSpacingDecoration(Context context, float dp) {
		// Converts dp to pixels and halves it before rounding. For example, 3 dp at density 1.5
		// gives 2.25, which rounds to 2 px per side, so items are 4 px apart.
		halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
