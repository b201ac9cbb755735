/*
 * Draws a divider between the rows of a vertical list, optionally also above the first row and
 * below the last, indented from the left by leftPadding.
 */
package com.fenvanor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean showFirst;
    private final boolean showLast;
    private final int leftPadding;

    public VerticalDividerItemDecoration(Context context, @Nullable Drawable divider, boolean showFirst, boolean showLast) {
        this(context, divider, showFirst, showLast, 0);
    }

    public VerticalDividerItemDecoration(Context context, @Nullable Drawable divider, boolean showFirst, boolean showLast, int leftPadding) {
        this.divider = divider;
        this.showFirst = showFirst;
        this.showLast = showLast;
        this.leftPadding = leftPadding;
    }

    private int height() {
        // A null divider, or a drawable reporting a negative intrinsic height such as -1, yields
        // 0, so no space is reserved.
        return divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 0);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // A row that has no adapter position keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) return;
        if (position == 0 && showFirst) outRect.top = height();
        // With 5 items, rows 0 to 3 always get space below them, and row 4 gets it only when
        // showLast is set.
        if (position < count - 1 || showLast) outRect.bottom = height();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // When there is no divider or it has no height, getItemOffsets reserved no gap, so there
        // is nothing to draw.
        if (divider == null || height() == 0) return;
        int left = parent.getPaddingLeft() + leftPadding;
        // The divider spans the list's inner width, and its left edge is moved further right by
        // leftPadding.
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        // Only attached children are visited, so dividers are drawn only next to rows currently
        // laid out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            if (position == 0 && showFirst) {
                // This fills the gap that getItemOffsets reserved above the first row.
                divider.setBounds(left, child.getTop() - height(), right, child.getTop());
                divider.draw(c);
            }
            // The conditions here match getItemOffsets, so each divider lands exactly in the gap
            // reserved below its row.
            if (position < count - 1 || showLast) {
                divider.setBounds(left, child.getBottom(), right, child.getBottom() + height());
                divider.draw(c);
            }
        }
    }
}
