/*
 * Stand-in for PanelSwitchHelper: lets a caller decide how far one view of the content moves
 * when the keyboard or a panel comes up. getScrollDistance gets the helper's own distance (the
 * height of what came up) and returns the one to use for the view getScrollViewId names.
 * ContentScrollMeasurerBuilder is the DSL form: getScrollDistance { } and getScrollViewId { }.
 */
package com.effective.android.panel.interfaces

interface ContentScrollMeasurer {

    fun getScrollDistance(defaultDistance: Int): Int

    fun getScrollViewId(): Int
}

class ContentScrollMeasurerBuilder : ContentScrollMeasurer {

    private var distance: ((Int) -> Int)? = null
    private var viewId: (() -> Int)? = null

    fun getScrollDistance(distance: (Int) -> Int) {
        this.distance = distance
    }

    fun getScrollViewId(viewId: () -> Int) {
        this.viewId = viewId
    }

    override fun getScrollDistance(defaultDistance: Int): Int = distance?.invoke(defaultDistance) ?: defaultDistance

    override fun getScrollViewId(): Int = viewId?.invoke() ?: android.view.View.NO_ID
}
