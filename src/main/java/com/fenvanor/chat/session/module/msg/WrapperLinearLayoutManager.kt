/*
 * A LinearLayoutManager that defaults to a vertical, non-reversed layout. Any exception thrown
 * while laying out children ends that layout pass without being rethrown, instead of crashing the
 * app.
 */
package com.fenvanor.chat.session.module.msg

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapperLinearLayoutManager(
    context: Context,
    orientation: Int = LinearLayoutManager.VERTICAL,
    reverseLayout: Boolean = false,
) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            // Layout failures are ignored instead of crashing the list
        }

    }
}
