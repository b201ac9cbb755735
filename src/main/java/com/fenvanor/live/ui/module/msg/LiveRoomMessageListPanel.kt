/*
 * The messages of one room's chat in the chat view's list: texts as "sender: text", gifts and
 * the room's notices; the list follows the newest one. reset and release empty it; while paused
 * the list does not scroll.
 */
package com.fenvanor.live.ui.module.msg

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.common.bean.GiftBean
import com.fenvanor.common.bean.LiveRoomMsg
import com.fenvanor.live.R

class LiveRoomMessageListPanel(context: Context, private val list: RecyclerView, val roomChatId: String) {

    private val adapter = object : BaseQuickAdapter<LiveRoomMsg, BaseViewHolder>(R.layout.live_item_room_msg) {
        override fun convert(holder: BaseViewHolder, item: LiveRoomMsg) {
            holder.setText(R.id.live_msg_tv, if (item.userId == null) item.content else (item.nickname ?: item.userId) + ": " + item.content)
        }
    }
    private var paused = false

    init {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    fun addMessage(msg: LiveRoomMsg) {
        adapter.addData(msg)
        if (!paused) list.scrollToPosition(adapter.itemCount - 1)
    }

    fun addLocalMessage(msg: LiveRoomMsg) = addMessage(msg)

    fun addGiftMessage(gift: GiftBean) {
        addMessage(LiveRoomMsg().apply { content = gift.name + " x" + Math.max(1, gift.num) })
    }

    fun pause() {
        paused = true
    }

    fun reset() {
        paused = false
        adapter.setList(null)
    }

    fun release() {
        adapter.setList(null)
    }
}
