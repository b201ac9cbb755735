/*
 * Renders a call-record chat bubble: an audio or video icon beside a text line that MsgHelper
 * builds from the CallHangupAttachment. inflateContentView runs first. It looks up the views and
 * rewrites their ConstraintLayout anchors so the content mirrors by direction. bindContentView
 * then fills in the text and icon and applies the background, selected state and icon tint for
 * that direction. The view fields stay null until inflation, so every use goes through safe calls.
 */
package com.fenvanor.chat.holder.message

import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.fenvanor.chat.R
import com.fenvanor.chat.attachment.CallHangupAttachment
import com.fenvanor.chat.session.help.MsgHelper
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter

class MsgCallViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : MsgViewHolderBase(adapter) {

    private var videoIv: ImageView? = null
    private var durationTv: TextView? = null
    private var containerCl: ConstraintLayout? = null

    override fun bindContentView() {
        val attachment = msg?.attachment
        // Messages with any other attachment type skip the text and icon but still get the
        // direction styling below.
        if (attachment is CallHangupAttachment) {
            durationTv?.text = MsgHelper.getCallDesc(context, attachment)
            // call type 3 shows the video icon
            val icon =
                if (attachment.callType == 3) R.drawable.chat_icon_msg_video
                else R.drawable.chat_icon_msg_audio
            videoIv?.setImageResource(icon)
        }

        if (isReceivedMessage) {
            containerCl?.setBackgroundResource(inMsgBg)
            durationTv?.isSelected = false
            // SRC_IN replaces the icon's visible pixels with the given colour and keeps their
            // alpha, so one drawable serves both bubble styles; context!! throws if no context is
            // attached.
            videoIv?.setColorFilter(
                ResourcesCompat.getColor(context!!.resources, R.color.chat_color_32374F, null),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            containerCl?.setBackgroundResource(outMsgBg)
            durationTv?.isSelected = true
            videoIv?.setColorFilter(
                ResourcesCompat.getColor(context!!.resources, R.color.colorWhite, null),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    override fun getContentResId(): Int {
        return R.layout.chat_item_msg_call
    }

    override fun inflateContentView() {
        containerCl = rootView?.findViewById(R.id.chat_item_msg_call_cl)
        videoIv = rootView?.findViewById(R.id.chat_item_ms_call_video_iv)
        durationTv = rootView?.findViewById(R.id.chat_item_ms_call_video_duration_tv)
        // Received messages pin the icon to the parent's start with the text on its right; sent
        // messages pin it to the end with the text on its left.
        val vlp = videoIv?.layoutParams
        if (vlp is ConstraintLayout.LayoutParams) {
            vlp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            vlp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            if (isReceivedMessage) {
                // The opposite side is cleared because, with both start and end tied to the
                // parent, ConstraintLayout would centre the icon instead of holding it to one
                // edge.
                vlp.endToEnd = ConstraintLayout.LayoutParams.UNSET
                vlp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                vlp.startToStart = ConstraintLayout.LayoutParams.UNSET
                vlp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            videoIv?.layoutParams = vlp
        }
        val dlp = durationTv?.layoutParams
        if (dlp is ConstraintLayout.LayoutParams) {
            dlp.topToTop = R.id.chat_item_ms_call_video_iv
            dlp.bottomToBottom = R.id.chat_item_ms_call_video_iv
            if (isReceivedMessage) {
                dlp.endToStart = ConstraintLayout.LayoutParams.UNSET
                dlp.startToEnd = R.id.chat_item_ms_call_video_iv
                // The gap between icon and text comes from the dp_6 dimension, or 0 without a
                // context, and the unused side's margin is zeroed.
                dlp.marginStart = context?.resources?.getDimensionPixelSize(R.dimen.dp_6) ?: 0
                dlp.marginEnd = 0
            } else {
                dlp.startToEnd = ConstraintLayout.LayoutParams.UNSET
                dlp.endToStart = R.id.chat_item_ms_call_video_iv
                dlp.marginEnd = context?.resources?.getDimensionPixelSize(R.dimen.dp_6) ?: 0
                dlp.marginStart = 0
            }
            // Reassigning the params makes the view pick up the edited constraints and margins.
            durationTv?.layoutParams = dlp
        }
    }

}
