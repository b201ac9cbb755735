/*
 * Binds each ScoreLabel to a TextView row, reflecting its selected flag in the view's selected
 * state and text color and showing its label.
 */
package com.fenvanor.call.fragment.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.chat.R
import com.fenvanor.common.bean.chat.bean.ScoreLabel

class CallScoreTagAdapter : BaseQuickAdapter<ScoreLabel, BaseViewHolder>(R.layout.chat_item_call_score_tag_layout) {

    override fun convert(holder: BaseViewHolder, item: ScoreLabel) {
        // The item layout's root view is itself the TextView, so the cast assumes that layout
        // never wraps it in another view.
        val tvTag = holder.itemView as TextView
        tvTag.isSelected = item.isSelected
        tvTag.setTextColor(ContextCompat.getColor(context, if (item.isSelected) R.color.chat_white else R.color.color_white_alpha80))
        tvTag.text = item.label
    }
}
