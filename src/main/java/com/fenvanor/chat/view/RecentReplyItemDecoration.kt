/*
 * Sets horizontal gaps by adapter position: the first item gets edgeSpace on the left, and the
 * last item gets edgeSpace on the right.
 */
package com.fenvanor.chat.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenvanor.chat.R

class RecentReplyItemDecoration(private val context: Context) :
    RecyclerView.ItemDecoration() {

    private val edgeSpace = context.resources.getDimensionPixelSize(R.dimen.dp_15)
    private val space = context.resources.getDimensionPixelSize(R.dimen.dp_20)


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        // With a single item, position 0 matches first, and its right gap is edgeSpace as the last item.
        // A view with no adapter position reports -1, which matches itemCount - 1 when the adapter
        // is empty.
        when (position) {
            0 -> {
                // 第一项：左边间距=edgeSpace，右边间距=space
                outRect.set(edgeSpace, 0, if (itemCount == 1) edgeSpace else space, 0)
            }
            itemCount - 1 -> {
                // 最后一项：左边间距=0，右边间距=edgeSpace
                outRect.set(0, 0, edgeSpace, 0)
            }
            else -> {
                // 中间项：左边间距=0，右边间距=space
                outRect.set(0, 0, space, 0)
            }
        }

    }
}
