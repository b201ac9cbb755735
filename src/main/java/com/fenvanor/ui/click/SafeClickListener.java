/*
 * Click listener that passes a tap on to onClickEvent only when the same listener has not fired
 * within the last 500 ms, so a double tap on a button opens one page or sends one request.
 */
package com.fenvanor.ui.click;

import android.os.SystemClock;
import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_INTERVAL = 500L;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) return;
        lastClickTime = now;
        onClickEvent(v);
    }

    protected abstract void onClickEvent(View v);
}
