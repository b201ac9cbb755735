/*
 * Gaps of a grid between its columns only (and with includeEdge also at both sides); rows get no
 * vertical gap.
 */
package com.fenvanor.common.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Splits spacing between each cell's left and right by its column; top and bottom are never set,
 * so rows touch.
 */
public class GridSpacingItemOnlyHDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemOnlyHDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The layout position gives the item's place in the current layout, so the column follows
        // where the item is drawn.
        int column = parent.getChildLayoutPosition(view) % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // For example, 3 columns with spacing 12 give 0/8, 4/4 and 8/0, so the inner gaps each
            // sum to 12.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
    }
}
