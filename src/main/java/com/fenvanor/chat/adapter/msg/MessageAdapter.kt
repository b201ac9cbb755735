/*
 * The rows of a chat: one per message of the list it is given (the message panel changes that
 * list in place and tells the adapter). A row shows the time above it when the gap to the
 * previous message is over five minutes, the message on the left (incoming) or right (outgoing)
 * with the sender's avatar, a send-progress or failed mark, and "Read" under the newest outgoing
 * message the peer has read. Pages of older messages come through the fetch-more listener when
 * the list is scrolled to its top, newer ones through the load-more listener at its bottom. Row
 * clicks and long presses go to the event listener. A call record, a gift, a love-tree card and a shared game or
 * live card each have their own row type, whose bubble their message holder fills.
 */
package com.fenvanor.chat.adapter.msg

import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvanor.chat.R
import com.fenvanor.chat.attachment.CallHangupAttachment
import com.fenvanor.chat.attachment.GiftsMsgAttachment
import com.fenvanor.chat.attachment.LoveTreeAttachment
import com.fenvanor.chat.attachment.MsgGameShareAttachment
import com.fenvanor.chat.attachment.ShareLiveRoomAttachment
import com.fenvanor.chat.attachment.TeamInviteAttachment
import com.fenvanor.chat.attachment.UserInfoAttachment
import com.fenvanor.chat.holder.message.MsgCallViewHolder
import com.fenvanor.chat.holder.message.MsgGameShareViewHolder
import com.fenvanor.chat.holder.message.MsgGiftsViewHolder
import com.fenvanor.chat.holder.message.MsgLoveTreeViewHolder
import com.fenvanor.chat.holder.message.MsgViewHolderBase
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.netease.nim.uikit.common.ui.recyclerview.loadmore.MsgListFetchLoadMoreView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.UserService
import image.ImageLoader

/**
 * data is the caller's list: the methods below add to it and remove from it in place and then
 * notify the exact positions changed.
 */
class MessageAdapter(recyclerView: RecyclerView, data: MutableList<IMMessage>) :
    BaseMultiItemFetchLoadAdapter<IMMessage, MessageAdapter.MessageHolder>(recyclerView, data) {

    /** Asked for the page of older messages. */
    interface OnFetchMoreListener { fun onFetchMoreRequested() }

    /** Asked for the page of newer messages. */
    interface OnLoadMoreListener { fun onLoadMoreRequested() }

    /** Clicks on a row. */
    interface ViewHolderEventListener {
        fun onAvatarClicked(message: IMMessage)
        fun onFailedBtnClick(message: IMMessage)
        fun onMessageClick(message: IMMessage)
        fun onMessageLongClick(message: IMMessage)
    }

    /** What the holders' own taps call: they go to the event listener as a message click. */
    inner class MsgListener { fun onMsgClick(message: IMMessage?) { message?.let { eventListener?.onMessageClick(it) } } }

    /**
     * MsgListener drops null messages and sends the others to eventListener as message clicks;
     * nothing happens while no event listener is set.
     */
    val msgListener: MsgListener? = MsgListener()

    /**
     * Each view's status doubles as the in-flight flag: STATUS_LOADING while a page is being asked
     * for.
     */
    private var fetchMoreView = MsgListFetchLoadMoreView()
    private var loadMoreView = MsgListFetchLoadMoreView()
    private var fetchMoreListener: OnFetchMoreListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var eventListener: ViewHolderEventListener? = null
    /**
     * Once true, reaching the top asks for nothing more until clearData or setFetchMoreEnd(false).
     */
    private var fetchMoreEnd = false
    /**
     * Starts false, so reaching the bottom asks for nothing until setEnableLoadMore(true).
     */
    private var loadMoreEnabled = false
    /**
     * Uuids of messages whose time shows above them; only updateShowTime adds to it, binding just
     * reads it.
     */
    private val showTime = HashSet<String>()
    /**
     * Send progress by uuid as a fraction read at bind time: 0.42 shows "42%". Callers write it
     * through getProgressMap and then notify the row.
     */
    private val progressMap = HashMap<String, Float>()
    private var lastReadUuid: String? = null
    private var lastUnreadUuid: String? = null

    init {
        // Reaching the top or bottom counts only on a scroll event moving that way; a list that is
        // not scrolled asks for no page.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (dy < 0 && !rv.canScrollVertically(-1)) requestFetchMore()
                if (dy > 0 && !rv.canScrollVertically(1)) requestLoadMore()
            }
        })
    }

    fun setFetchMoreView(view: MsgListFetchLoadMoreView) { fetchMoreView = view }
    fun setLoadMoreView(view: MsgListFetchLoadMoreView) { loadMoreView = view }
    fun setOnFetchMoreListener(listener: OnFetchMoreListener?) { fetchMoreListener = listener }
    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) { loadMoreListener = listener }
    fun setEnableLoadMore(enable: Boolean) { loadMoreEnabled = enable; if (!enable) loadMoreView.status = MsgListFetchLoadMoreView.STATUS_DEFAULT }
    fun setEventListener(listener: ViewHolderEventListener?) { eventListener = listener }

    private fun requestFetchMore() {
        // The LOADING check keeps the many scroll events during one request from asking again;
        // only fetchMoreComplete or clearData resets the status.
        if (fetchMoreEnd || fetchMoreView.status == MsgListFetchLoadMoreView.STATUS_LOADING) return
        val l = fetchMoreListener ?: return
        // Status is set before the listener runs, so a listener that completes at once leaves the
        // status its completion set.
        fetchMoreView.status = MsgListFetchLoadMoreView.STATUS_LOADING
        l.onFetchMoreRequested()
    }

    private fun requestLoadMore() {
        // Same guard as for older pages, plus the enabled flag.
        if (!loadMoreEnabled || loadMoreView.status == MsgListFetchLoadMoreView.STATUS_LOADING) return
        val l = loadMoreListener ?: return
        loadMoreView.status = MsgListFetchLoadMoreView.STATUS_LOADING
        l.onLoadMoreRequested()
    }

    /** Older messages arrived: they go on top; end says there are no more. */
    fun fetchMoreComplete(older: List<IMMessage>, end: Boolean) {
        // With end true the view shows STATUS_END and fetchMoreEnd blocks further requests.
        fetchMoreView.status = if (end) MsgListFetchLoadMoreView.STATUS_END else MsgListFetchLoadMoreView.STATUS_DEFAULT
        fetchMoreEnd = end
        if (older.isNotEmpty()) {
            // Older messages are inserted at index 0 in the order given, so they must be oldest
            // first; with 20 rows and 10 older ones the old rows move to 10 to 29. Time marks are
            // not computed here.
            data.addAll(0, older)
            notifyItemRangeInserted(0, older.size)
        }
    }

    /** Newer messages arrived: they go below; end switches load-more off. */
    fun loadMoreComplete(newer: List<IMMessage>, end: Boolean) {
        // Status returns to DEFAULT even at the end; end turns load-more off until
        // setEnableLoadMore(true).
        loadMoreView.status = MsgListFetchLoadMoreView.STATUS_DEFAULT
        if (end) loadMoreEnabled = false
        if (newer.isNotEmpty()) {
            // With 30 rows and 5 newer ones, positions 30 to 34 are inserted.
            val start = data.size
            data.addAll(newer)
            notifyItemRangeInserted(start, newer.size)
        }
    }

    fun isFetchMoreEnd(): Boolean = fetchMoreEnd

    fun setFetchMoreEnd(end: Boolean) { fetchMoreEnd = end }

    /**
     * Always 0, so a data index equals its adapter position.
     */
    fun getHeaderLayoutCount(): Int = 0

    /**
     * The last data index, or 0 for an empty list.
     */
    fun getBottomDataPosition(): Int = maxOf(0, data.size - 1)

    fun getProgressMap(): MutableMap<String, Float> = progressMap

    fun setLastReadUuid(uuid: String?) { lastReadUuid = uuid }

    fun setLastUnreadUuid(uuid: String?) { lastUnreadUuid = uuid }

    /**
     * Marks which of the given messages show their time: the first of the list and any that comes
     * over five minutes after the message before it. remove drops the marks of these messages
     * first; update redraws their rows.
     */
    fun updateShowTime(items: List<IMMessage>, remove: Boolean, update: Boolean) {
        // Messages without uuid are skipped. A message already in data is compared with the one
        // before it; one not yet in data is compared with the current last message, so it can be
        // marked before it is appended. Times are in milliseconds: after 10:00:00 a message at
        // 10:05:00 (gap exactly 300000) shows no time, one at 10:05:01 does; a message with
        // nothing before it always shows its time.
        for (m in items) {
            val uuid = m.uuid ?: continue
            if (remove) showTime.remove(uuid)
            // A linear scan for each message, matching by uuid.
            val index = data.indexOfFirst { it.uuid == uuid }
            val prev = if (index > 0) data[index - 1] else if (index < 0 && data.isNotEmpty()) data.last() else null
            if (prev == null || m.time - prev.time > 5 * 60 * 1000L) showTime.add(uuid) else showTime.remove(uuid)
            if (update && index >= 0) notifyItemChanged(index)
        }
    }

    /**
     * Appending marks no time; updateShowTime does that.
     */
    fun appendData(message: IMMessage) {
        data.add(message)
        notifyItemInserted(data.size - 1)
    }

    fun notifyDataItemChanged(index: Int) = notifyItemChanged(index + getHeaderLayoutCount())

    /**
     * Matches by uuid and removes the first match only; a message not in the list is a no-op. The
     * time mark of the following message is not recomputed here.
     */
    fun deleteItem(message: IMMessage, isResend: Boolean) {
        val index = data.indexOfFirst { it.uuid == message.uuid }
        if (index < 0) return
        data.removeAt(index)
        showTime.remove(message.uuid)
        notifyItemRemoved(index)
    }

    fun deleteItems(messages: List<IMMessage>, isResend: Boolean) { for (m in messages) deleteItem(m, isResend) }

    /** Drops the messages whose time lies in [start, end]. */
    fun deleteRange(start: Long, end: Long, notify: Boolean) {
        // Both ends are inclusive; the redraw is a full one and happens only if something was
        // removed.
        val removed = data.removeAll { it.time in start..end }
        if (removed && notify) notifyDataSetChanged()
    }

    /**
     * Resets the top page state; loadMoreEnabled, progressMap and lastReadUuid are kept.
     */
    fun clearData() {
        data.clear()
        showTime.clear()
        fetchMoreEnd = false
        fetchMoreView.status = MsgListFetchLoadMoreView.STATUS_DEFAULT
        notifyDataSetChanged()
    }

    /**
     * The type comes from the attachment's class: a game share and a live-room share share one
     * type, and a message with no attachment or another class is plain.
     */
    override fun getItemViewType(position: Int): Int = when (data[position].attachment) {
        is CallHangupAttachment -> TYPE_CALL
        is GiftsMsgAttachment -> TYPE_GIFT
        is LoveTreeAttachment -> TYPE_LOVE_TREE
        is MsgGameShareAttachment, is ShareLiveRoomAttachment -> TYPE_SHARE
        else -> TYPE_PLAIN
    }

    /**
     * All types inflate the same row layout; a custom holder is made once per view holder and
     * builds its views into container. Since a recycled holder is only bound to messages of its
     * own view type, its custom holder always fits the message.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
        val holder = MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_item_message, parent, false))
        holder.custom = when (viewType) {
            TYPE_CALL -> MsgCallViewHolder(this)
            TYPE_GIFT -> MsgGiftsViewHolder(this)
            TYPE_LOVE_TREE -> MsgLoveTreeViewHolder(this)
            TYPE_SHARE -> MsgGameShareViewHolder(this)
            else -> null
        }
        holder.custom?.create(holder.container)
        return holder
    }

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val message = data[position]
        val context = holder.itemView.context
        val out = message.direct == MsgDirectionEnum.Out
        // The time text is always set; only its visibility depends on the mark.
        holder.time.visibility = if (showTime.contains(message.uuid)) View.VISIBLE else View.GONE
        holder.time.text = DateUtils.formatDateTime(context, message.time, DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE)
        holder.row.gravity = if (out) Gravity.END else Gravity.START
        holder.avatarLeft.visibility = if (out) View.GONE else View.VISIBLE
        holder.avatarRight.visibility = if (out) View.VISIBLE else View.GONE
        val avatar = if (out) holder.avatarRight else holder.avatarLeft
        // Info is null with no sender account or when the user service returns none; loadAvatar
        // then gets a null avatar together with the default drawable.
        val info = message.fromAccount?.let { NIMClient.getService(UserService::class.java).getUserInfo(it) }
        ImageLoader.loadAvatar(context, info?.avatar, avatar, R.drawable.ui_default_avatar)
        avatar.setOnClickListener { eventListener?.onAvatarClicked(message) }
        val custom = holder.custom
        // Exactly one of the plain text and the custom container shows.
        holder.content.visibility = if (custom == null) View.VISIBLE else View.GONE
        holder.container.visibility = if (custom == null) View.GONE else View.VISIBLE
        if (custom != null) {
            custom.setOnClickListener { eventListener?.onMessageClick(message) }
            // The long press goes on the container and on each direct child present at this point,
            // so a long press on a child still reaches the event listener.
            val longClick = View.OnLongClickListener { eventListener?.onMessageLongClick(message); true }
            holder.container.setOnLongClickListener(longClick)
            for (i in 0 until holder.container.childCount) holder.container.getChildAt(i).setOnLongClickListener(longClick)
            custom.bind(message)
        } else {
            holder.content.text = contentOf(holder.itemView, message)
            holder.content.setOnClickListener { eventListener?.onMessageClick(message) }
            holder.content.setOnLongClickListener { eventListener?.onMessageLongClick(message); true }
        }
        val progress = progressMap[message.uuid]
        // Shown and cleared first because a recycled row may still carry a previous message's
        // failed-retry listener.
        holder.state.visibility = View.VISIBLE
        holder.state.setOnClickListener(null)
        // First match wins: failed, then sending, then Read. Progress is truncated: 0.999 shows
        // "99%"; with no progress entry the sending text shows.
        when {
            out && message.status == MsgStatusEnum.fail -> {
                holder.state.text = context.getString(R.string.chat_msg_send_failed)
                holder.state.setOnClickListener { eventListener?.onFailedBtnClick(message) }
            }
            out && message.status == MsgStatusEnum.sending ->
                holder.state.text = if (progress != null) "${(progress * 100).toInt()}%" else context.getString(R.string.chat_msg_sending)
            // A plain row has no custom holder, so null != false and the receipt shows; a custom
            // holder hides it by returning false.
            out && message.uuid == lastReadUuid && custom?.shouldDisplayReceipt() != false -> holder.state.text = context.getString(R.string.chat_msg_read)
            else -> holder.state.visibility = View.GONE
        }
    }

    /**
     * Text and tip messages show their content, or empty text; image, video and audio show a fixed
     * label; other messages go by attachment, an invite naming the group by name or else by id,
     * and the rest show their content or the unsupported label.
     */
    private fun contentOf(view: View, message: IMMessage): CharSequence {
        val c = view.context
        val attachment = message.attachment
        return when (message.msgType) {
            MsgTypeEnum.text, MsgTypeEnum.tip -> message.content ?: ""
            MsgTypeEnum.image -> c.getString(R.string.chat_msg_picture)
            MsgTypeEnum.video -> c.getString(R.string.chat_msg_video)
            MsgTypeEnum.audio -> c.getString(R.string.chat_msg_voice)
            else -> when (attachment) {
                is UserInfoAttachment -> attachment.userInfo?.nickname ?: ""
                is TeamInviteAttachment -> c.getString(R.string.chat_team_invite_text, attachment.groupName ?: attachment.groupId)
                else -> message.content ?: c.getString(R.string.chat_msg_unsupported)
            }
        }
    }

    class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.chat_item_msg_time_tv)!!
        val row: LinearLayout = view.findViewById(R.id.chat_item_msg_row_ll)!!
        val avatarLeft: ImageView = view.findViewById(R.id.chat_item_msg_avatar_left_iv)!!
        val avatarRight: ImageView = view.findViewById(R.id.chat_item_msg_avatar_right_iv)!!
        val content: TextView = view.findViewById(R.id.chat_item_msg_content_tv)!!
        val state: TextView = view.findViewById(R.id.chat_item_msg_state_tv)!!
        val container: ViewGroup = view.findViewById(R.id.chat_item_msg_content_fl)!!
        /**
         * Set once in onCreateViewHolder; null for plain rows.
         */
        var custom: MsgViewHolderBase? = null
    }

    companion object {
        /**
         * View type numbers must stay distinct; TYPE_PLAIN covers every message with no custom
         * holder.
         */
        private const val TYPE_PLAIN = 0
        private const val TYPE_CALL = 1
        private const val TYPE_GIFT = 2
        private const val TYPE_LOVE_TREE = 3
        private const val TYPE_SHARE = 4
    }
}
