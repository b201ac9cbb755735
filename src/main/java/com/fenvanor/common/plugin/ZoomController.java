/*
 * Drives the minimised call window: dragging it around the page (the new place is told through
 * onMove), a tap (onTouch, opens the call screen), and its height, collapsed or grown to show
 * the other user's video.
 */
package com.fenvanor.common.plugin;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ZoomController extends FloatDrag {
    private final PluginTouchListener listener;
    private int collapsedHeight;
    private int expandedHeight;
    private boolean expanded;

    public ZoomController(View view, Activity activity, PluginTouchListener listener) {
        super(view);
        this.listener = listener;
    }

    /** current: the collapsed height; target: the height now (equal to current when collapsed). */
    public void setHeight(int current, int target, boolean animate) {
        collapsedHeight = current;
        if (target != current) {
            expandedHeight = target;
        }
        if (animate) {
            animateHeight(heightNow(), target);
        } else {
            applyHeight(target);
        }
        expanded = target != current;
    }

    public void animateHeight(int from, int to) {
        if (to != collapsedHeight) {
            expandedHeight = to;
        }
        expanded = to != collapsedHeight;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(a -> applyHeight((Integer) a.getAnimatedValue()));
        animator.start();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Grows the window to its expanded height, or back to the collapsed one. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        applyHeight(expanded && expandedHeight > 0 ? expandedHeight : collapsedHeight);
    }

    private int heightNow() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : view.getHeight();
    }

    private void applyHeight(int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || height <= 0) {
            return;
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }

    @Override
    protected void onTap(MotionEvent event) {
        listener.onTouch(event);
    }

    @Override
    protected void onDragEnd() {
        listener.onMove(view.getX(), view.getY());
    }

    @Override
    protected void onUp() {
        listener.onTouchUp();
    }
}
