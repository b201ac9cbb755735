/*
 * Binds each ScoreStars item to an ImageView row whose selected state follows the item's
 * isSelected flag, so the layout's state drawable shows a lit or dim star.
 */
package com.fenvanor.call.fragment.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.chat.R
import com.fenvanor.common.bean.chat.bean.ScoreStars

class CallStarsAdapter : BaseQuickAdapter<ScoreStars, BaseViewHolder>(R.layout.chat_item_call_score_stars_layout) {

    override fun convert(holder: BaseViewHolder, item: ScoreStars) {
        // The item layout's root is the ImageView itself, so the cast depends on that layout.
        val ivStar = holder.itemView as ImageView
        ivStar.isSelected = item.isSelected
    }
}
