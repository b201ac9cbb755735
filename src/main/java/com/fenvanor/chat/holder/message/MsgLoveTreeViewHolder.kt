/*
 * Renders a love-tree event card whose icon and caption depend on the attachment's event type.
 * inflateContentView looks up the views. bindContentView applies the margin and background, and
 * for a LoveTreeAttachment it also installs a click handler and picks the icon and text. The
 * getInMsgBg and getOutMsgBg overrides replace the default bubble backgrounds for this card.
 */
package com.fenvanor.chat.holder.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import click.ViewClickHelper
import com.fenvanor.chat.R
import com.fenvanor.chat.adapter.msg.MessageAdapter
import com.fenvanor.chat.attachment.LoveTreeAttachment
import com.fenvanor.chat.bean.LoveTreeEventType
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter

class MsgLoveTreeViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : MsgViewHolderBase(adapter) {
    private var leftIv: ImageView? = null
    private var bottomTv: TextView? = null
    private var actionIv: ImageView? = null
    private var contentV: View? = null
    override fun bindContentView() {
        // The dp_30 dimension, or 0 without a context, is handed to setMsgContentMargin before any
        // attachment check.
        val dis = context?.resources?.getDimensionPixelSize(R.dimen.dp_30) ?: 0
        setMsgContentMargin(dis)
        // inMsgBg and outMsgBg read through the getters overridden below, so this card gets its
        // own left and right backgrounds.
        contentV?.setBackgroundResource(if (isReceivedMessage) inMsgBg else outMsgBg)
        val attachment = msg?.attachment as? LoveTreeAttachment
        if (attachment != null) {

            contentV?.let {
                // Clicks go to the adapter's msgListener only when the adapter is a
                // MessageAdapter; with any other adapter the click does nothing.
                ViewClickHelper.setClickListener(it) {
                    val adapter=adapter as? MessageAdapter
                    adapter?.msgListener?.onMsgClick(msg)

                }
            }
            // INVITE and ACCEPT_INVITE share the same tree icon and differ only in caption, while
            // INVITE_WATERING uses the watering icon; any other value leaves the icon and caption
            // untouched.
            when (attachment.eventType) {
                LoveTreeEventType.INVITE -> {
                    leftIv?.setImageResource(R.drawable.chat_icon_love_tree)
                    bottomTv?.text = context?.getString(R.string.chat_inv_card)
                }

                LoveTreeEventType.INVITE_WATERING -> {
                    leftIv?.setImageResource(R.drawable.chat_icon_love_tree_watering)
                    bottomTv?.text = context?.getString(R.string.chat_watering_inv)
                }

                LoveTreeEventType.ACCEPT_INVITE -> {
                    leftIv?.setImageResource(R.drawable.chat_icon_love_tree)
                    bottomTv?.text = context?.getString(R.string.chat_accept_inv)
                }
            }
        }
    }

    override fun getInMsgBg(): Int {
        return R.drawable.chat_msg_love_tree_left_bg
    }

    override fun getOutMsgBg(): Int {
        return R.drawable.chat_msg_love_tree_right_bg
    }

    override fun getContentResId(): Int {
        return R.layout.chat_item_msg_love_tree
    }



    override fun inflateContentView() {
        contentV = findViewById(R.id.chat_item_love_tree_cl)
        leftIv = findViewById(R.id.chat_item_love_tree_left_iv)
        bottomTv = findViewById(R.id.chat_item_love_tree_bottom_tv)
        actionIv = findViewById(R.id.chat_item_love_tree_action_tv)
    }

    override fun shouldDisplayReceipt(): Boolean {
        return true
    }
}
