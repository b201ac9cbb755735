/*
 * Drag handling shared by the floating windows: moves a view with the finger inside its parent,
 * tells a tap from a drag by the touch slop, and keeps the view within the parent's bounds.
 */
package com.fenvanor.common.plugin;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

abstract class FloatDrag {
    protected final View view;
    /**
     * The platform's scaled minimum move, in pixels, that counts as a drag rather than a tap.
     */
    private final int touchSlop;
    /**
     * False by default. While false, taps still reach onTap(), but moving the finger never moves
     * the view.
     */
    private boolean draggable;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;
    private boolean moved;

    @SuppressLint("ClickableViewAccessibility")
    FloatDrag(View view) {
        this.view = view;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        // This replaces any touch listener the view had. Because the lambda returns true for down,
        // move, up and cancel, the view's own touch handling, and so any click listener on it,
        // does not run for those events.
        view.setOnTouchListener((v, event) -> onTouchEvent(event));
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public float positionX() {
        return view.getX();
    }

    public float positionY() {
        return view.getY();
    }

    /** Moves the view to x, y, kept inside the parent; animate slides it there. */
    public void moveTo(float x, float y, boolean animate) {
        float nx = clampX(x);
        float ny = clampY(y);
        if (animate) {
            // The 200 ms animation reaches the clamped target; getX() and getY() change over that
            // time, not at once.
            view.animate().x(nx).y(ny).setDuration(200).start();
        } else {
            view.setX(nx);
            view.setY(ny);
        }
    }

    protected float clampX(float x) {
        View parent = (View) view.getParent();
        // With no parent, or one not yet laid out, the value passes unclamped.
        if (parent == null || parent.getWidth() == 0) return x;
        // For example a parent 1080 wide, a view 200 wide and both insets 30 limit x to between 30
        // and 850, so x=900 becomes 850.
        return Math.max(minX(), Math.min(x, parent.getWidth() - view.getWidth() - maxXInset()));
    }

    protected float clampY(float y) {
        View parent = (View) view.getParent();
        if (parent == null || parent.getHeight() == 0) return y;
        // Y has no insets: it stays between the top and the parent's height minus the view's
        // height.
        return Math.max(0, Math.min(y, parent.getHeight() - view.getHeight()));
    }

    protected float minX() {
        return 0;
    }

    protected float maxXInset() {
        return 0;
    }

    private boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so moving the view under the finger does not
                // skew the deltas.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = view.getX();
                startY = view.getY();
                dragging = false;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Passing the slop sets moved even when dragging is off, so that gesture can no
                // longer end as a tap. For example, with a slop of 8, dx=5 is still a tap and
                // dx=12 is not.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = draggable;
                    moved = true;
                }
                if (dragging) {
                    // The offset is from the position at touch down, not incremental, so each move
                    // event places the view afresh.
                    moveTo(startX + dx, startY + dy, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release after a drag reports onDragEnd(); a release that never passed the slop
                // is a tap. onUp() follows either way.
                if (dragging) {
                    onDragEnd();
                } else if (!moved) {
                    onTap(event);
                }
                onUp();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never counts as a tap.
                if (dragging) {
                    onDragEnd();
                }
                onUp();
                return true;
            default:
                // Other actions, such as a second pointer, are not consumed.
                return false;
        }
    }

    protected abstract void onTap(MotionEvent event);

    protected abstract void onDragEnd();

    /**
     * A no-op hook by default, run after each release or cancel.
     */
    protected void onUp() {
    }
}
