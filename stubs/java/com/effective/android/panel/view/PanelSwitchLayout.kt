/*
 * Stand-in for PanelSwitchHelper: the root of a keyboard/panel screen. It holds a content
 * container (LinearContentContainer) and a PanelContainer, and the helper finds both through it.
 */
package com.effective.android.panel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.effective.android.panel.view.content.LinearContentContainer
import com.effective.android.panel.view.panel.PanelContainer

open class PanelSwitchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    val contentContainer: LinearContentContainer?
        get() = find(this, LinearContentContainer::class.java)

    val panelContainer: PanelContainer?
        get() = find(this, PanelContainer::class.java)

    internal companion object {
        fun <T : View> find(view: View, type: Class<T>): T? {
            if (type.isInstance(view)) return type.cast(view)
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
            }
            return null
        }
    }
}
