/*
 * Adds horizontal spacing around list items. Every item gets a right gap, and the item at adapter
 * position 0 also gets a left gap, so the row starts inset from the edge.
 */
package com.fenvanor.chat.session.module.msg

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenvanor.chat.R

class ChatPhrasesItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    private var firstItemLeftOffset = context.resources.getDimensionPixelSize(R.dimen.dp_15)
    private var itemRightOffset = context.resources.getDimensionPixelSize(R.dimen.dp_10)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // getChildAdapterPosition returns -1 for a view that has no adapter position, such as one
        // being removed. Such a view keeps the empty rect that the super call set.
        parent.getChildAdapterPosition(view).takeIf {
            it != -1
        }?.also {
            when(it) {
                0->{
                    outRect.set(firstItemLeftOffset,0,itemRightOffset,0)
                }
                else -> {
                    outRect.set(0,0,itemRightOffset,0)
                }
            }
        }
    }

}
