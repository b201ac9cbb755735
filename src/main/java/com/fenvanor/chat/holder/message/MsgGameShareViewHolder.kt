/*
 * Renders a shared-game card in the chat: an image loaded from the attachment's URL, its content
 * text and an action label. inflateContentView looks up the views and rounds the image corners.
 * bindContentView then sets the click listener, spacing, direction background, attachment data and
 * text colours, in that order.
 */
package com.fenvanor.chat.holder.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.filelog.LogUtils
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.chat.R
import com.fenvanor.chat.attachment.MsgGameShareAttachment
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import image.ImageLoader
import util.StringUtils

class MsgGameShareViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : MsgViewHolderBase(adapter) {
    private var lefIv: ImageView? = null
    private var contentTv: TextView? = null

    private var actionTv: TextView? = null
    private var contentV: View? = null
    override fun bindContentView() {
        contentV?.setOnClickListener(onClickListener)
        LogUtils.logDebug("bindContentView===>")
        // Falls back to 0 when no context is attached, so setMsgContentMargin still runs.
        val dis = context?.resources?.getDimensionPixelSize(R.dimen.dp_30) ?: 0
        setMsgContentMargin(dis)
        contentV?.setBackgroundResource(if (isReceivedMessage) inMsgBg else outMsgBg)
        // A safe cast: other attachment types leave the image and text as they were but still get
        // the styling around them.
        val attachment = msg?.attachment as? MsgGameShareAttachment
        if (attachment != null) {
            // The error drawable is passed as the placeholder shown for the image.
            ImageLoader.loadWithPlaceholder(context, attachment.imageUrl, lefIv, R.drawable.error)
            contentTv?.text = attachment.content
        }
        // Received cards use dark and grey text on the in-message background; sent cards use white
        // for both lines.
        if (isReceivedMessage) {
            contentTv?.setTextColor(BaseApplication.getInstance().resources.getColor(R.color.color_32374F))
            actionTv?.setTextColor(BaseApplication.getInstance().resources.getColor(R.color.color_ABB0C2))
        } else {
            contentTv?.setTextColor(BaseApplication.getInstance().resources.getColor(R.color.white))
            actionTv?.setTextColor(BaseApplication.getInstance().resources.getColor(R.color.white))
        }
    }



    override fun getContentResId(): Int {
        return R.layout.chat_item_msg_game_share
    }



    override fun inflateContentView() {
        lefIv = findViewById(R.id.chat_item_game_share_left_iv)
        contentTv = findViewById(R.id.chat_item_game_share_top_tv)
        actionTv =findViewById(R.id.chat_item_game_share_action_tv)
        contentV = findViewById(R.id.chat_item_share_game_cl)
        // The corner radius comes from the dp_8 dimension, or 0f without a context.
        val radius = context?.resources?.getDimensionPixelSize(R.dimen.dp_8)?.toFloat() ?: 0f
        StringUtils.setRadius(lefIv, radius)
    }

    override fun shouldDisplayReceipt(): Boolean {
        return true
    }
}
