/*
 * Drives the floating match button: dragging it within the page, keeping it off the side margins,
 * a tap (onPluginClick) and the place it settles at (onPositionChanged).
 */
package com.fenvanor.common.plugin;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class FloatHelper extends FloatDrag {
    private final PluginTouchListener listener;
    private int leftMargin;
    private int rightMargin;

    public FloatHelper(View view, Activity activity, PluginTouchListener listener) {
        super(view);
        this.listener = listener;
    }

    /** Keeps the button left px from the left edge and right px from the right edge. */
    public void setMargin(int left, int right, boolean animate) {
        leftMargin = left;
        rightMargin = right;
        moveTo(view.getX(), view.getY(), animate);
    }

    @Override
    protected float minX() {
        return leftMargin;
    }

    @Override
    protected float maxXInset() {
        return rightMargin;
    }

    @Override
    protected void onTap(MotionEvent event) {
        listener.onPluginClick(event);
    }

    @Override
    protected void onDragEnd() {
        listener.onPositionChanged(view.getX(), view.getY());
    }
}
