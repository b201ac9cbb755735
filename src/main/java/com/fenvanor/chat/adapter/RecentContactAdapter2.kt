/*
 * Rows of the messages tab: for each session the other user's avatar and name (from the IM user
 * cache, else the sender's nickname, else the account), the online dot, the preview text, the
 * time of the last message and the unread count (99+ above 99). Pinned sessions come first, then
 * the newest; update merges changed sessions into the list in that order.
 */
package com.fenvanor.chat.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.chat.R
import com.fenvanor.nim.event.OnlineStateCode
import com.netease.nim.uikit.impl.cache.NimUserInfoCache
import com.netease.nimlib.sdk.msg.model.RecentContact
import app.onlinestate.OnlineStateCache
import image.ImageLoader
import session.SessionStore
import time.TimeUtils

class RecentContactAdapter2 : BaseQuickAdapter<RecentContact, BaseViewHolder>(R.layout.chat_item_recent_contact2), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: RecentContact) {
        val info = NimUserInfoCache.getInstance().getUserInfo(item.contactId)
        val name = when {
            info != null && !info.name.isNullOrEmpty() -> info.name
            item.fromAccount == item.contactId && !item.fromNick.isNullOrEmpty() -> item.fromNick
            else -> item.contactId
        }
        holder.setText(R.id.chat_item_rc_name_tv, name)
        holder.setText(R.id.chat_item_rc_content_tv, item.content ?: "")
        holder.setText(R.id.chat_item_rc_time_tv, if (item.time > 0) TimeUtils.formatTime(item.time) else "")
        val unread = item.unreadCount
        holder.setGone(R.id.chat_item_rc_unread_tv, unread <= 0)
        holder.setText(R.id.chat_item_rc_unread_tv, if (unread > 99) "99+" else unread.toString())
        val state = OnlineStateCache.getOnlineState(item.contactId)
        holder.setGone(R.id.chat_item_rc_online_v, state == null || state.onlineState != OnlineStateCode.Online)
        ImageLoader.loadAvatar(context, info?.avatar, holder.getView<ImageView>(R.id.chat_item_rc_avatar_iv), R.drawable.ui_default_avatar)
        holder.itemView.isSelected = SessionStore.isStickTop(item.contactId, item.sessionType)
    }

    /**
     * Replaces the sessions the list already has and adds the others, then puts the list in order.
     */
    fun update(changed: List<RecentContact>) {
        val list = ArrayList(data)
        for (rc in changed) {
            val index = list.indexOfFirst { it.contactId == rc.contactId && it.sessionType == rc.sessionType }
            if (index >= 0) list[index] = rc else list.add(rc)
        }
        setList(sort(list))
    }

    /**
     * Takes the session off the list.
     */
    fun remove(contactId: String) {
        val index = data.indexOfFirst { it.contactId == contactId }
        if (index >= 0) removeAt(index)
    }

    /**
     * Redraws the rows of the accounts whose online state changed.
     */
    fun notifyOnlineState(accounts: Set<String>) {
        data.forEachIndexed { index, rc ->
            if (accounts.contains(rc.contactId)) notifyItemChanged(index + headerLayoutCount)
        }
    }

    fun sort(list: List<RecentContact>): List<RecentContact> {
        return list.sortedWith(compareByDescending<RecentContact> { SessionStore.isStickTop(it.contactId, it.sessionType) }
            .thenByDescending { it.time })
    }
}
