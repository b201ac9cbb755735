/*
 * Renders a gift message: the gift icon, a caption and an "x" count. inflateContentView caches the
 * four views from rootView. bindContentView fills them only when the message carries a
 * GiftsMsgAttachment with a non-null giftBean, and then always applies the margin and direction
 * styling.
 */
package com.fenvanor.chat.holder.message

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.filelog.LogUtils
import com.fenvanor.chat.R
import com.fenvanor.chat.attachment.GiftsMsgAttachment
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import image.ImageLoader

class MsgGiftsViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : MsgViewHolderBase(adapter) {
    private var giftsIv: ImageView? = null
    private var giftsTipsTv: TextView? = null
    private var containerCl: ConstraintLayout? = null
    private var seeGiftsTv: TextView? = null

    override fun bindContentView() {
        val message = msg
        if (message != null) {
            val attachment = message.attachment
            if (attachment is GiftsMsgAttachment) {
                val gifts = attachment.giftBean
                if (gifts != null) {
                    LogUtils.logDebug("msg.from=${msg?.fromAccount}")
                    // Group chats name the recipient: the chat_give text followed by a space and
                    // toNickname. One-to-one chats instead pick the sent or received caption by
                    // who sent the message.
                    if (isTeamSession) {
                        val str = context?.getString(R.string.chat_give)+" ${ attachment.toNickname }"
                        giftsTipsTv?.text = str
                    } else {
                        giftsTipsTv?.text = if (msgSendByMyself()) {
                            context?.getString(R.string.chat_msg_gift_out)
                        } else {
                            context?.getString(R.string.chat_msg_gift_in)
                        }
                    }
                    // An amount of 3 shows as "x3".
                    val str = "x"+attachment.amount
                    seeGiftsTv?.text =str
                    ImageLoader.load(context, gifts.icon, giftsIv)
                }
            }
        }
        // The dp_90 dimension, or 0 without a context, goes to setMsgContentMargin even when no
        // gift data was bound.
        val dis = context?.resources?.getDimensionPixelSize(R.dimen.dp_90) ?: 0
        setMsgContentMargin(dis)
        if (isReceivedMessage) {
            containerCl?.setBackgroundResource(inMsgBg)
            // Selected state follows direction, true for sent and false for received, so any state
            // list on the caption can style each side. The count colour is set directly, and
            // context!! throws if no context is attached.
            giftsTipsTv?.isSelected = false
            seeGiftsTv?.setTextColor(
                ResourcesCompat.getColor(
                    context!!.resources,
                    R.color.chat_color_ABB0C2, null
                )
            )
        } else {
            containerCl?.setBackgroundResource(outMsgBg)
            giftsTipsTv?.isSelected = true
            seeGiftsTv?.setTextColor(
                ResourcesCompat.getColor(
                    context!!.resources,
                    R.color.color_white_alpha50, null
                )
            )
        }
    }

    override fun getContentResId(): Int {
        return R.layout.chat_item_msg_gifts
    }



    override fun inflateContentView() {
        containerCl = rootView?.findViewById(R.id.chat_item_msg_gifts_cl)
        giftsIv = rootView?.findViewById(R.id.chat_item_msg_gifts_iv)
        giftsTipsTv = rootView?.findViewById(R.id.chat_item_msg_gifts_tips_tv)
        seeGiftsTv = rootView?.findViewById(R.id.chat_item_msg_gifts_see_tv)
    }



}
