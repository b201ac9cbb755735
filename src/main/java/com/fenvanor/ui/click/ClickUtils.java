/*
 * App-wide guard against repeated taps: isFastClick answers true when the previous call came less
 * than 500 ms ago, so callers return early on the second of two quick taps.
 */
package com.fenvanor.ui.click;

import android.os.SystemClock;

public final class ClickUtils {
    private static long lastClickTime;

    private ClickUtils() {
    }

    public static boolean isFastClick() {
        return isFastClick(SafeClickListener.MIN_CLICK_INTERVAL);
    }

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < interval;
        if (!fast) lastClickTime = now;
        return fast;
    }
}
