/*
 * Turns an AppBarLayout's scroll offset into two states for pages with a collapsing header:
 * COLLAPSED (1) once the header has scrolled away (within the last tenth of its range), EXPANDED
 * (2) otherwise. onStateChanged is called only when the state changes. getScrollRange gives the
 * header's total scroll range.
 */
package com.fenvanor.ui.view;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public static final int COLLAPSED = 1;
    public static final int EXPANDED = 2;

    private int state;
    private int scrollRange;

    public float getScrollRange() {
        return scrollRange;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        scrollRange = appBarLayout.getTotalScrollRange();
        float range = getScrollRange();
        int newState = range > 0 && Math.abs(verticalOffset) >= range * 0.9f ? COLLAPSED : EXPANDED;
        if (newState != state) {
            state = newState;
            onStateChanged(appBarLayout, newState);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
