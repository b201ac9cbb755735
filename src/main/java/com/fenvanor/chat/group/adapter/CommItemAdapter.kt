/*
 * Rows of a menu list: each CommItemData's text; a tap is an item click.
 */
package com.fenvanor.chat.group.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.chat.R
import com.fenvanor.chat.bean.CommItemData

class CommItemAdapter : BaseQuickAdapter<CommItemData, BaseViewHolder>(R.layout.chat_item_comm) {
    override fun convert(holder: BaseViewHolder, item: CommItemData) {
        holder.setText(R.id.chat_item_comm_tv, item.text)
    }
}
