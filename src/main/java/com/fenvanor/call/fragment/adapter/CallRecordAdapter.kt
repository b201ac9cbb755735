/*
 * The call-records list: each row shows the other user's avatar and name, whether it was a video
 * or voice call with its length (or "missed" when nobody answered), the time, and a chat button
 * (recommend_state_iv). Pages come in through the load-more module.
 */
package com.fenvanor.call.fragment.adapter

import android.text.format.DateFormat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.chat.R
import com.fenvanor.common.bean.chat.bean.CallRecordBean
import image.ImageLoader

class CallRecordAdapter : BaseQuickAdapter<CallRecordBean, BaseViewHolder>(R.layout.chat_item_call_record),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CallRecordBean) {
        ImageLoader.loadAvatar(context, item.toUser?.avatar, holder.getView(R.id.chat_call_record_avatar_iv))
        holder.setText(R.id.chat_call_record_name_tv, item.toUser?.nickname ?: "")
        val kind = context.getString(if (item.callType == 1) R.string.chat3_video_call else R.string.chat3_voice_call)
        val length = if (item.duration > 0) {
            context.getString(R.string.chat3_call_length, item.duration / 60, item.duration % 60)
        } else {
            context.getString(R.string.chat3_call_missed)
        }
        holder.setText(R.id.chat_call_record_info_tv, "$kind · $length")
        holder.setText(R.id.chat_call_record_time_tv, DateFormat.format("yyyy-MM-dd HH:mm", item.createTime))
    }
}
