/*
 * Binds each chat message to a row holding an avatar and a text, loading the avatar through
 * ImageLoader.
 */
package com.fenvanor.call.fragment.panel

import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.chat.R
import com.fenvanor.common.bean.chat.bean.ChatRoomMsgInfo
import com.fenvanor.ui.view.CircleImageView
import image.ImageLoader

/**
 * The layout defaults to chat_item_call_msg_layout, which must contain chat_item_call_msg_civ and
 * chat_item_call_msg_tv because convert looks both up by id.
 */
class ChatRoomMessageAdapter(@LayoutRes layoutResId: Int = R.layout.chat_item_call_msg_layout) :
    BaseQuickAdapter<ChatRoomMsgInfo, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: ChatRoomMsgInfo) {
        val imageView = holder.getView<CircleImageView>(R.id.chat_item_call_msg_civ)
        val tvView = holder.getView<TextView>(R.id.chat_item_call_msg_tv)

        ImageLoader.loadImage(context, item.avatar, imageView, R.drawable.error)

        if (item.sendOutMsg) {
            // 自己发送的：显示原文
            tvView.text = item.content

        } else {
            // 收到的消息：显示翻译后内容
            val content = item.translateResult ?: item.content
            tvView.text = content
        }
    }


}
