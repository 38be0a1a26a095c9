/*
 * Turns the dp spacing into pixels once and gives every item that half on all four sides. Two
 * neighbours then sum to the full gap, while the grid's outer edge gets only half.
 */
package com.ixlerel.dev1046765.app1238681;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces grid items by the given number of dp, half on each side of an item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // For 8 dp at density 2.0 this is 16 px, halved to 8. The cast truncates, so 5 dp at 1.5
        // gives 7.5 px, then 3.75, then 3.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
