/*
 * Rows of the forward / invite pickers: each recent conversation's avatar and name (from the IM
 * user cache, else the account) and a tick that follows selected. A disabled row (already in the
 * group) shows dimmed with its tick off. Pages come in through the load-more module.
 */
package com.fenvanor.chat.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.chat.R
import com.fenvanor.chat.bean.ForwardItemData
import com.netease.nim.uikit.impl.cache.NimUserInfoCache
import image.ImageLoader

class MsgForwardAdapter : BaseQuickAdapter<ForwardItemData, BaseViewHolder>(R.layout.chat_item_msg_forward), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ForwardItemData) {
        val info = NimUserInfoCache.getInstance().getUserInfo(item.sessionId)
        holder.setText(R.id.chat_item_forward_name_tv, if (info?.name.isNullOrEmpty()) item.sessionId else info?.name)
        ImageLoader.loadAvatar(context, info?.avatar, holder.getView<ImageView>(R.id.chat_item_forward_avatar_iv), R.drawable.ui_default_avatar)
        val check = holder.getView<CheckBox>(R.id.chat_item_forward_cb)
        check.isEnabled = !item.disabled
        check.isChecked = item.selected && !item.disabled
        holder.itemView.alpha = if (item.disabled) 0.5f else 1f
    }
}
