/*
 * What a floating plugin hears from its drag helper: a tap (onTouch / onPluginClick), the view
 * moved to a new place (onMove / onPositionChanged) and the finger lifted (onTouchUp). Every
 * method is optional.
 */
package com.fenvanor.common.plugin;

import android.view.MotionEvent;

public interface PluginTouchListener {

    /** A tap on the call window (no drag). */
    default void onTouch(MotionEvent event) {
    }

    /** The call window was dragged to x, y. */
    default void onMove(float newX, float newY) {
    }

    /** The finger left the window, after a tap or a drag. */
    default void onTouchUp() {
    }

    /** A tap on the match button (no drag). */
    default void onPluginClick(MotionEvent event) {
    }

    /** The match button settled at x, y. */
    default void onPositionChanged(float x, float y) {
    }
}
