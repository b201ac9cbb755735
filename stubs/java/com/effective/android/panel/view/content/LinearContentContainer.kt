/*
 * Stand-in for PanelSwitchHelper: the content above the panels. Its input box is the view
 * app:edit_view names, else the first EditText inside it; clicking or focusing that box brings
 * the keyboard back.
 */
package com.effective.android.panel.view.content

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

open class LinearContentContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var editViewId: Int = attrs?.getAttributeResourceValue(
        "http://schemas.android.com/apk/res-auto", "edit_view", View.NO_ID
    ) ?: View.NO_ID

    /** The input box, or null when the content has none. */
    val inputView: EditText?
        get() = (if (editViewId != View.NO_ID) findViewById<View>(editViewId) as? EditText else null)
            ?: firstEditText(this)

    private fun firstEditText(group: ViewGroup): EditText? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is EditText) return child
            if (child is ViewGroup) firstEditText(child)?.let { return it }
        }
        return null
    }
}
