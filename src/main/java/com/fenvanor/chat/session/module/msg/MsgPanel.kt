/*
 * Drives the message list of one chat session. It owns the in-memory `messages` list, which is
 * shared by reference with `MessageAdapter`, `MsgPagingLoader` and `TeamAitListener`, and binds it
 * to a RecyclerView. It keeps the list in sync with NIM SDK observers (receive, status, revoke,
 * delete, receipts, attachment progress), with live-data sources (translation, verify results,
 * message events) and with the app event bus. `attach` must run first: it stores the session
 * fields and, on the first call, builds the list, starts the first page load and registers every
 * listener, which `onDestroy` unregisters. Scrolling goes through `scrollToBottomFor`, which
 * `autoScrollPending` blocks while the user has dragged away from the bottom.
 */
package com.fenvanor.chat.session.module.msg

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.chat.R
import com.fenvanor.chat.adapter.msg.MessageAdapter
import com.fenvanor.chat.attachment.UserInfoAttachment
import com.fenvanor.chat.bean.HideFirstChatBannerEvent
import com.fenvanor.chat.bean.MessageVerifyResult
import com.fenvanor.chat.bean.MsgEventData
import com.fenvanor.chat.bean.MsgSimpleUserInfo
import com.fenvanor.chat.bean.TacitQuestionEventBean
import com.fenvanor.chat.bean.TranslateBean
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.chat.session.help.ProcessInitHolder
import com.fenvanor.chat.session.help.SessionHelper
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.lifecycle.LifecycleImpl
import com.fenvanor.ui.dialog.TopicDialog
import com.fenvanor.ui.widget.VerticalDividerItemDecoration
import com.fenvanor.websocket.utils.EventID
import com.google.gson.Gson
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.user.UserInfoObserver
import com.netease.nim.uikit.common.ui.recyclerview.loadmore.MsgListFetchLoadMoreView
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer as NimObserver
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.AttachmentProgress
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification
import com.netease.nimlib.sdk.msg.model.SessionMsgDeleteOption
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt
import app.events.EventBus
import app.events.EventListener
import app.filelog.LogUtils
import request.HttpRequestBuilder
import http.HttpClient
import p6.AudioPlayerManager
import app.http.callback.AppRequestCallback
import v6.MsgUuidUtil
import mention.MentionUtils
import chatcallback.SessionCallback
import toast.ToastUtils
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap

class MsgPanel(lifecycleOwner: LifecycleOwner) : LifecycleImpl(lifecycleOwner) {

    /**
     * Acts only when `firstLoad` is true. It jumps to the adapter's bottom data position 30 ms
     * later, so the fetched items have been laid out first. It clears the drag guard and reloads
     * from the latest message if the list was marked cleared meanwhile. With `firstLoad` false it
     * does nothing.
     */
    fun scrollOnFetched(firstLoad: Boolean) {
        if (firstLoad) {
            recyclerView.postDelayed({
                recyclerView.scrollToPosition(adapter.getBottomDataPosition())
            }, 30)
        }
        if (firstLoad) {
            autoScrollPending = false
            resetMessageList()
        }
    }

    /**
     * Only stores the flag; `isPendingScroll` reads it back and nothing else in this class acts on
     * it.
     */
    fun setPendingScroll(pending: Boolean) {
        this.pendingScroll = pending
    }
    private lateinit var rootView: View
    private lateinit var context: Context
    private lateinit var recyclerView: RecyclerView
    private lateinit var fragment: Fragment
    private lateinit var adapter: MessageAdapter

    /**
     * Set while the user drags and cleared once the list idles with its last item fully visible or
     * a scroll is done. While set, non-forced `scrollToBottomFor` calls return early, so new
     * messages do not pull the list away from what the user is reading.
     */
    private var autoScrollPending = false
    /**
     * Read by the layout-change listener: while true, a drop in the list's bottom edge makes it
     * jump back to the last message.
     */
    private var autoScrollEnabled = true

    private var sessionCallback: SessionCallback? = null
    private var chatBannerShown = false
    private lateinit var sessionType: SessionTypeEnum
    /**
     * Set by `resendMessage` and cleared by `replaceMessage`. `updateMessage` passes it on so that
     * the status update of a resent message also recomputes its show-time.
     */
    private var resending = false
    /**
     * Pixel gap between the list's inner bottom edge and the last child's bottom plus 15dp. It is
     * recomputed on every scroll and is negative when the last child extends past the bottom.
     */
    private var bottomOffset = 0
    /**
     * When non-null, the loader starts around this message instead of at the latest one, and
     * loading newer messages is switched on.
     */
    private var anchorMessage: IMMessage? = null

    private var loadLimit = 0

    private lateinit var sessionId: String

    private var sessionLanguage: String? = null

    /**
     * Ensures the user-info card is inserted at most once in the life of this panel.
     */
    private var userInfoInserted = false
    private var pendingScroll = false
    /**
     * The only list instance. The adapter, loader and `TeamAitListener` hold this same reference,
     * so it must be changed in place and never reassigned.
     */
    private val messages = ArrayList<IMMessage>()

    /**
     * User info that arrived before it could be inserted. `flushPendingUserInfo` replays it.
     */
    private var pendingUserInfo: MsgSimpleUserInfo? = null
    /**
     * Mention message the tip refers to. It is cleared once the message is visible, is scrolled to
     * or is revoked.
     */
    private var aitMessage: IMMessage? = null

    fun isAutoScrollEnabled(): Boolean {
        return autoScrollEnabled
    }

    fun setAutoScrollEnabled(enabled: Boolean) {
        this.autoScrollEnabled = enabled
    }

    fun getBottomOffset(): Int {
        return bottomOffset
    }

    fun setBottomOffset(offset: Int) {
        this.bottomOffset = offset
    }

    /**
     * Created in `initRecyclerView`, so it is null until the first `attach`.
     */
    private var pagingLoader: MsgPagingLoader? = null

    /**
     * While true, the receive observer drops incoming batches, and `resetMessageList` reloads from
     * the latest message.
     */
    private var listCleared = false

    fun setListCleared(cleared: Boolean) {
        this.listCleared = cleared
    }

    /**
     * Deferred item refreshes are posted here so that `onDestroy` can cancel them all at once with
     * `removeCallbacksAndMessages(null)`.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * False at first. It turns true 1500 ms after the first `attach` or on the first received
     * batch. Only while it is false does the receive observer drop messages already in the list;
     * afterwards each batch goes straight to `handleIncomingMessages`.
     */
    private var reloadPending = false

    fun setChatBannerShown(shown: Boolean) {
        chatBannerShown = shown
    }

    fun isChatBannerShown(): Boolean {
        return chatBannerShown
    }

    /**
     * The touch listener returns `!touchAllowed`, so while this is false every touch on the list
     * is consumed before the list can scroll.
     */
    private var touchAllowed = true

    /**
     * Any pending re-enable is cancelled first. This makes `false` take effect at once, and a
     * quick true-then-false sequence cannot turn touch back on 700 ms later.
     */
    fun setTouchAllowed(allowed: Boolean) {
        recyclerView.removeCallbacks(keyboardTask)
        if (allowed) {
            // re-enable touch a little later so the keyboard animation can finish
            recyclerView.postDelayed(keyboardTask, 700)
        } else {
            touchAllowed = allowed
        }
    }

    /**
     * Posted on the RecyclerView, so `removeCallbacks` in `setTouchAllowed` can cancel it by this
     * same instance.
     */
    private val keyboardTask = Runnable {
        touchAllowed = true
    }

    /**
     * Handles the three event-bus IDs registered in `registerListeners`. For the tacit-question
     * event, `data` is a JSON string.
     */
    private val eventListener = EventListener { eventId, data ->
        when (eventId) {
            // Parses the payload and shows a dialog that can only be closed through its buttons.
            // Confirm posts the answer for this session's peer. A payload that fails to parse, or
            // a dialog that throws, is swallowed, so nothing is shown.
            EventID.MSG_TACIT_QUESTION -> try {
                val bean: TacitQuestionEventBean = Gson().fromJson(data, TacitQuestionEventBean::class.java)
                TopicDialog(context)
                    .build()
                    .setCancelOutside(false)
                    .setTopic(bean.question.topic)
                    .setOnConfirmListener {
                        HttpClient.request(
                            lifecycleOwner,
                            HttpRequestBuilder.create(HttpsConfig.TACIT_QUESTION_ANSWER)
                                .param("toUserId", sessionId)
                                .param("questionId", bean.question.id),
                            object : AppRequestCallback<HttpData<String>> {
                                override fun onSuccess(response: HttpData<String>?) {
                                    super.onSuccess(response)
                                    LogUtils.logDebug("onSucceed==$response")
                                    // The request can finish after the panel is destroyed, when
                                    // the list must no longer be touched.
                                    if (isDestroyed()) return
                                    if (response != null && response.isRequestSucceed) {
                                        // `force` bypasses the drag guard, and `smooth` runs the
                                        // scroll 300 ms later through `smoothScrollStep`.
                                        scrollToBottomFor(force = true, smooth = true)
                                    }
                                }
                            })
                    }
                    .show()
            } catch (e: Exception) {
            }

            EventID.MSG_CHAT_GUIDE -> {
                // The guide and phrase callbacks run only for non-team sessions; the log line runs
                // for every session.
                if (!isTeamSession()) {
                    sessionCallback?.showChatGuide(data)
                }
                LogUtils.logDebug("聊天引导----$data")
            }

            EventID.HIDE_CHAT_PHRASES -> {
                LogUtils.logDebug("隐藏聊天短语事件----$data")
                if (!isTeamSession()) {
                    sessionCallback?.hideChatPhrases(data)
                }
            }

            else -> {}
        }
    }

    private fun isListCleared(): Boolean {
        return listCleared
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        recyclerView.layoutManager = WrapperLinearLayoutManager(this.context)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // With no item animator, the frequent range-change notifications in this class redraw
        // items without change animations.
        recyclerView.setItemAnimator(null)
        val divider = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.ui_divider_transpant_drawable,
            null
        )
        recyclerView.addItemDecoration(
            VerticalDividerItemDecoration(context, divider, true, true)
        )
        // Every touch reaches the session callback, even those that are then consumed because
        // touch is disabled.
        recyclerView.setOnTouchListener { _, _ ->
            sessionCallback?.onListTouched()
            !touchAllowed
        }
        recyclerView.requestDisallowInterceptTouchEvent(true)

        // Extra space counted below the last child when `onScrolled` computes the bottom offset.
        val paddingBottom: Int = context.resources.getDimensionPixelSize(R.dimen.dp_15)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, state: Int) {
                super.onScrollStateChanged(rv, state)

                when (state) {
                    // At rest, a fully visible last item clears the drag guard. When resumed, the
                    // pending mention is checked again: if `showAitTips` returns false (mention
                    // fully visible, or no linear layout), the mention is dropped and the tip
                    // hidden.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (isLastItemVisible()) {
                            autoScrollPending = false
                        }
                        if (isResumed()) {
                            LogUtils.logDebug(" onScrollStateChanged showAitTips aitMsg=$aitMessage")
                            if (aitMessage != null) {
                                if (!showAitTips()) {
                                    clearAitMessage()
                                    sessionCallback?.showAitTip(aitMessage, false)
                                }
                            }
                        }
                    }

                    // Dragging suspends auto-scroll until the list idles at its bottom or a forced
                    // scroll runs.
                    RecyclerView.SCROLL_STATE_DRAGGING -> autoScrollPending = true
                }
            }

            // Example: height 1000 and inner padding 20 give 980; a last-child bottom of 900 plus
            // 45 px of padding gives 945, so the offset is 35.
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (rv.layoutManager is LinearLayoutManager) {
                    val childCount = rv.childCount
                    if (childCount > 0) {
                        val lastChild = rv.getChildAt(childCount - 1)
                        val lastChildBottom = lastChild.bottom + paddingBottom
                        val recyclerViewPaddingBottom = rv.getHeight() - rv.paddingBottom
                        setBottomOffset(recyclerViewPaddingBottom - lastChildBottom)
                    }
                }
            }
        })
        // Of the nine listener arguments, only the new and old bottom edges are used.
        recyclerView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (isAutoScrollEnabled()) {
                if (!isDestroyed() && bottom < oldBottom) {
                    // the list got shorter: keep the last message in view
                    recyclerView.postDelayed(
                        { recyclerView.scrollToPosition(adapter.getBottomDataPosition()) },
                        30
                    )
                }
            }
        }

        // The adapter receives the same `messages` list this class mutates. The fetch-more view
        // covers older pages and the load-more view covers newer ones.
        this.adapter = MessageAdapter(recyclerView, messages)
        adapter.setFetchMoreView(MsgListFetchLoadMoreView())
        adapter.setLoadMoreView(MsgListFetchLoadMoreView())
        recyclerView.setAdapter(adapter)

        // The loader gets the shared list and the anchor, and `loadMessages` starts the first page
        // at once. `attach` must therefore have set `sessionId`, `sessionType`, `anchorMessage`
        // and `loadLimit` before this runs.
        pagingLoader = MsgPagingLoader(
            this,
            adapter,
            sessionId,
            sessionType,
            messages,
            getLifecycleOwner(),
            anchorMessage,
            loadLimit,
            false,
            sessionCallback
        )
        pagingLoader?.loadMessages()
        // Fetching older messages is always wired. Loading newer ones is wired only when anchored,
        // because an unanchored list already starts at the latest message.
        adapter.setOnFetchMoreListener(pagingLoader)
        if (anchorMessage != null) {
            adapter.setOnLoadMoreListener(pagingLoader)
        }
        // Removed again in `onDestroy`, so the adapter stops calling back into this panel.
        adapter.setEventListener(TeamAitListener(
            this,
            sessionId,
            getLifecycleOwner(),
            adapter,
            messages,
            context,
            sessionCallback
        ))
    }

    fun isPendingScroll(): Boolean {
        return pendingScroll
    }

    private fun resetPendingUpdate() {
    }

    /**
     * Posting runs the refresh after the current callback returns, and lets `onDestroy` cancel it.
     */
    private fun postRefresh() {
        mainHandler.post { refreshAdapter(false) }
    }

    /**
     * Returns true when the tip was shown, which happens when the mention is not in the list or
     * lies outside the completely visible range. Returns false when it is fully visible, when
     * there is no mention, or when the layout manager is not linear. Example: list index 5 with
     * one header gives position 6; a visible range of 2..8 returns false, and 7..12 shows the tip.
     */
    private fun showAitTips(): Boolean {
        aitMessage?.let {
            val aitMsgId = it.uuid
            var aitMsgPos = indexOfUuid(aitMsgId)
            if (aitMsgPos == -1) {
                LogUtils.logDebug("showAitTips @消息 未在列表中---->")
                sessionCallback?.showAitTip(it, true)
                return true
            }
            val headerCount: Int = adapter.getHeaderLayoutCount()
            aitMsgPos += headerCount
            val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager.findLastCompletelyVisibleItemPosition()
                LogUtils.logDebug("showAitTips first=$first; last=$last; itemIndex=$aitMsgPos")
                LogUtils.logDebug("showAitTips bottom=" + adapter.getBottomDataPosition() + ";headCount=" + adapter.getHeaderLayoutCount())
                if (aitMsgPos < first || aitMsgPos > last) {
                    sessionCallback?.showAitTip(it, true)
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * `Collections.sort` is stable, so messages with equal times keep their order, and the
     * user-info card, whose sort time is 0, stays first.
     */
    private fun sortMessages(messages: MutableList<IMMessage>) {
        if (messages.isEmpty()) {
            return
        }
        //  sort by time
        Collections.sort(messages, timeComparator)
    }

    /**
     * Inserts only when the list is empty or the message is newer than the first entry; others are
     * ignored. It takes the first index whose time is strictly greater, so equal times go after
     * existing ones. Example: times [10, 20, 30] and a new 20 give index 2.
     */
    private fun insertMessageByTime(msg: IMMessage) {
        if (messages.size == 0 || msg.getTime() > messages[0].getTime()) {
            var insertIndex = 0
            while (insertIndex < messages.size) {
                val m = messages[insertIndex]
                if (msg.getTime() < m.getTime()) {
                    break
                }
                insertIndex++
            }
            messages.add(insertIndex, msg)
            adapter.updateShowTime(messages, false, true)
            refreshItemDelayed(insertIndex)
        }
    }

    /**
     * Swaps the updated instance in at the same index. Show-time is recomputed only when the flag
     * is set, and the resend state ends here.
     */
    private fun replaceMessage(msg: IMMessage, index: Int, scrollToBottom: Boolean) {
        messages[index] = msg
        resending = false
        val temp: MutableList<IMMessage> = ArrayList(1)
        temp.add(msg)
        if (scrollToBottom) {
            adapter.updateShowTime(temp, false, true)
        }
        refreshItemDelayed(index)
    }

    /**
     * Compares the last completely visible position with the position of the last attached child.
     * Example: first visible 10 with 6 children gives 15; if 15 is completely visible this is
     * true, and if only 14 is, the last row is cut off and this is false.
     */
    private fun isLastItemVisible(): Boolean {
        val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
        val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        return lastVisibleItemPosition >= layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() - 1
    }

    /**
     * A message with a null session id never matches.
     */
    private fun isCurrentSession(message: IMMessage): Boolean {
        return (message.sessionType == sessionType
                && message.sessionId != null
                && message.sessionId == sessionId)
    }

    /**
     * The card goes at index 0 only after the first page has loaded and fetching older messages
     * has reached its end, so it sits above the oldest message; otherwise the info is kept for
     * later. If the bottom was visible before the insert, the list jumps back to it.
     */
    fun onUserInfoFetched(bean: MsgSimpleUserInfo) {
        LogUtils.logDebug("fetchUserInfoComplete==$bean")
        if (userInfoInserted) {
            return
        }
        val loader = pagingLoader
        if (isInitialized() && loader != null && !loader.isFirstLoad() && adapter.isFetchMoreEnd()) {
            userInfoInserted = true
            val isTailVisible = isLastItemVisible()
            val attachment = UserInfoAttachment(-11)
            attachment.setUserInfo(bean)
            val message = ConversationManager.createCustomMessage(sessionId, sessionType, attachment)
            message.setStatus(MsgStatusEnum.success)
            messages.add(0, message)
            refreshAdapter(true)
            if (isTailVisible) {
                scrollToBottomFor(reverse = true)
            }
            return
        }
        pendingUserInfo = bean
    }

    /**
     * Replays user info that arrived too early, and then clears the stored value.
     */
    fun flushPendingUserInfo() {
        val info = pendingUserInfo
        if (info != null) {
            pendingUserInfo = null
            onUserInfoFetched(info)
        }
    }

    /**
     * In P2P, only changes to the peer or to the current account refresh the list; team sessions
     * refresh on any change.
     */
    private val userInfoObserver = UserInfoObserver { accounts ->
        if (sessionType == SessionTypeEnum.P2P) {
            if (!accounts.contains(sessionId) && !accounts.contains(NimUIKit.getAccount())) {
                return@UserInfoObserver
            }
        }
        refreshAdapter(false)
    }

    fun isTeamSession(): Boolean {
        return sessionType == SessionTypeEnum.Team
    }

    /**
     * Deletes through the SDK, remotely too unless `localOnly`. The read markers are recomputed on
     * a copy without that uuid before the adapter is asked to delete the item.
     */
    private fun deleteLocalMessage(message: IMMessage, isResend: Boolean, localOnly: Boolean) {
        ConversationManager.messageService().deleteChattingHistory(message, !localOnly)
        val targetList: MutableList<IMMessage> = ArrayList()
        for (item in messages) {
            if (item.getUuid() == message.getUuid()) {
                continue
            }
            targetList.add(item)
        }
        updateAdapterList(targetList)
        adapter.deleteItem(message, isResend)
    }

    /**
     * Deletes the batch through the SDK, recomputes the read markers and asks the adapter to drop
     * the items.
     */
    private fun deleteMessages(messages: List<IMMessage>, isResend: Boolean, localOnly: Boolean) {
        NIMClient.getService(MsgService::class.java).deleteChattingHistory(messages, !localOnly)
        val uuidSet = MsgUuidUtil.getUuidSet(messages)
        val targetList: MutableList<IMMessage> = ArrayList()
        for (message in this.messages) {
            if (uuidSet.contains(message.getUuid())) {
                continue
            }
            targetList.add(message)
        }
        updateAdapterList(targetList)
        adapter.deleteItems(messages, isResend)
    }

    /**
     * Ignored unless both session id and type match this panel. Otherwise the time range is
     * deleted in the SDK and removed from the adapter.
     */
    private fun deleteRangeHistory2(
        sessionId: String,
        sessionType: SessionTypeEnum, start: Long,
        end: Long
    ) {
        if (this.sessionId != sessionId || this.sessionType != sessionType) {
            return
        }
        NIMClient.getService(MsgService::class.java).deleteRangeHistory(sessionId, sessionType, start, end)
        adapter.deleteRange(start, end, true)
    }

    /**
     * Reloads from the latest message only while the list is marked cleared.
     */
    private fun resetMessageList() {
        LogUtils.logDebug("resetMessageList $listCleared")
        if (isListCleared()) {
            reloadMessages(null)
        }
    }

    /**
     * Order of checks: nothing happens before `attach`; without `force`, a pending drag or a
     * `delay` request returns at once, so `delay` alone never scrolls. `pos` is a list index and
     * header rows are added to it (index 4 with one header gives position 5). An immediate jump
     * clears the drag guard now, a smooth one 300 ms later.
     */
    fun scrollToBottomFor(
        force: Boolean = false,
        smooth: Boolean = false,
        delay: Boolean = false,
        reverse: Boolean = false,
        pos: Int = -1
    ) {
        if (!isInitialized()) return
        if ((autoScrollPending || delay) && !force) {
            return
        }
        LogUtils.logTaggedDebug("msg", "scrollToBottom====>$reverse")
        if (smooth) {
            recyclerView.postDelayed({ smoothScrollStep(reverse, pos) }, 300)
        } else {
            if (pos != -1) {
                recyclerView.scrollToPosition(pos + adapter.getHeaderLayoutCount())
            } else {
                recyclerView.scrollToPosition(adapter.getBottomDataPosition())
            }
            autoScrollPending = false
        }
    }

    /**
     * `reverse` animates the scroll and otherwise the list jumps; both use the same target
     * position.
     */
    private fun smoothScrollStep(reverse: Boolean, pos: Int) {
        if (isDestroyed()) {
            return
        }
        if (reverse) {
            var scrollPos = adapter.getBottomDataPosition()
            if (pos != -1) {
                scrollPos = pos + adapter.getHeaderLayoutCount()
            }
            recyclerView.smoothScrollToPosition(scrollPos)
        } else {
            var scrollPos = adapter.getBottomDataPosition()
            if (pos != -1) {
                scrollPos = pos + adapter.getHeaderLayoutCount()
            }
            recyclerView.scrollToPosition(scrollPos)
        }
        autoScrollPending = false
    }

    /**
     * Scans from the end, so the newest incoming chat message is returned, or null if there is
     * none.
     */
    private fun findLastIncoming(): IMMessage? {
        for (i in messages.indices.reversed()) {
            if (isIncomingMessage(messages[i])) {
                return messages[i]
            }
        }
        return null
    }

    private fun isIncomingMessage(message: IMMessage?): Boolean {
        return message != null
                && message.getDirect() == MsgDirectionEnum.In
                && message.getMsgType() != MsgTypeEnum.tip
                && message.getMsgType() != MsgTypeEnum.notification
    }

    /**
     * The user-info card sorts as time 0, so it always stays ahead of real messages.
     */
    private fun getMessageSortTime(message: IMMessage): Long {
        if (message.getAttachment() is UserInfoAttachment) {
            return 0L
        }
        return message.getTime()
    }


    /**
     * The Long difference is mapped to its sign instead of being cast to Int. A gap of 2^32 ms
     * would otherwise truncate to 0 and read as equal.
     */
    private val timeComparator = Comparator<IMMessage> { obj0, obj1 ->
        val v = getMessageSortTime(obj0) - getMessageSortTime(obj1)
        if (v == 0L) 0 else (if (v < 0) -1 else 1)
    }

    /**
     * Session fields are overwritten on every call. View lookup, list setup, listener
     * registration, the language request and the 1500 ms timer run only on the first call, or
     * again after `onDestroy` has reset the initialized flag.
     */
    fun attach(
        view: View,
        fragment: Fragment,
        sessionId: String,
        sessionTypeEnum: SessionTypeEnum,
        anchor: IMMessage?,
        aitMessage: IMMessage?,
        loadLimit: Int,
        callback: SessionCallback?
    ) {
        this.aitMessage = aitMessage
        this.sessionId = sessionId
        sessionType = sessionTypeEnum
        sessionCallback = callback
        anchorMessage = anchor
        this.loadLimit = loadLimit
        if (!isInitialized()) {
            this.rootView = view
            this.fragment = fragment
            this.context = fragment.requireContext()
            recyclerView = rootView.findViewById<RecyclerView>(R.id.chat_frag_msg_rv)!!
            initRecyclerView()
            registerListeners(true)
            if (!isTeamSession()) {
                reloadChatPhrases()
            }
            // After 1.5 s, the receive observer stops checking incoming batches for messages
            // already loaded.
            rootView.postDelayed({
                if (!isDestroyed()) {
                    reloadPending = true
                }
            }, 1500)
        }
        setInitialized(true)
    }


    /**
     * Fetches the session language for the peer and keeps it in `sessionLanguage` for later sends.
     * A null response leaves the old value.
     */
    private fun reloadChatPhrases() {
        HttpClient.request(
            getLifecycleOwner(), HttpRequestBuilder.create(HttpsConfig.SESSION_LANGUAGE)
                .param("toUserId", sessionId), object : AppRequestCallback<HttpData<String>> {
                override fun onSuccess(response: HttpData<String>?) {
                    super.onSuccess(response)
                    LogUtils.logDebug("loadSessionLanguage==$response")
                    if (response != null) {
                        sessionLanguage = response.data
                    }
                }
            })
    }

    /**
     * Only type-1 results are applied. The existing local-extension entries are copied into a new
     * map, `translate` is added, and the message is saved through the SDK. The scroll call passes
     * `delay`, so it only scrolls when `force` is true, which happens only when the translated
     * message is the last one.
     */
    private val translateObserver = Observer<TranslateBean?> { translateBean ->
        if (isDestroyed()) {
            return@Observer
        }
        if (translateBean != null && translateBean.type == 1) {
            val index = indexOfUuid(translateBean.key ?: return@Observer)
            if (index >= 0 && index < messages.size) {
                val m = messages[index]
                val map: MutableMap<String, Any?> = HashMap()
                val localExtension = m.getLocalExtension()
                if (localExtension != null) {
                    map.putAll(localExtension)
                }
                map["translate"] = translateBean.translateResult
                m.setLocalExtension(map)
                ConversationManager.messageService().updateIMMessage(m)

                val isBottom = messages.size - 1 == index

                refreshItemDelayed(index)
                scrollToBottomFor(isBottom, true, true, true)
            }
        }
    }

    /**
     * Stores the transferred fraction in the adapter's progress map under the message uuid; for
     * example 250 of 1000 bytes gives 0.25. Then the row is redrawn.
     */
    private val attachmentObserver = object : NimObserver<AttachmentProgress> {
        override fun onEvent(progress: AttachmentProgress?) {
            progress?.let { p ->
                if (isDestroyed()) {
                    return@onEvent
                }
                val uuid: String = p.getUuid()
                val index = indexOfUuid(uuid)
                if (index in 0..<messages.size) {
                    val msg: IMMessage = messages[index]
                    val fraction = p.getTransferred().toFloat() / p.getTotal()
                    val progressCache: MutableMap<String, Float> = adapter.getProgressMap()
                    progressCache[msg.getUuid()] = fraction
                    refreshItemDelayed(index)
                }
            }
        }
    }

    /**
     * Notifies at once by list index, unlike `refreshItemDelayed`, and does nothing if the uuid is
     * not in the list.
     */
    fun refreshItem(msg: IMMessage) {
        val index = indexOfUuid(msg.getUuid())
        if (index != -1) {
            adapter.notifyDataItemChanged(index)
        }
    }

    /**
     * Ignored before `attach`, when the RecyclerView is not yet set.
     */
    fun setRecyclerViewVisibility(visibility: Int) {
        if (isInitialized()) {
            recyclerView.visibility = visibility
        }
    }

    /**
     * Each option deletes from time 0 up to the option's time. The option's session id and type
     * are passed, so only options for this panel's session take effect.
     */
    private val deleteSessionObserver = NimObserver<List<SessionMsgDeleteOption>> { options ->
        if (options != null) {
            for (option in options) {
                deleteRangeHistory2(option.getSessionId(), option.getSessionType(), 0L, option.getTime())
            }
        }
    }

    private val deleteBatchObserver = NimObserver<List<IMMessage>> { m ->
        if (m == null) {
            return@NimObserver
        }
        deleteMessages(m, true, false)
    }

    /**
     * Sets two adapter markers. The newest successful outgoing P2P message already read remotely
     * becomes the last-read message. The last-unread marker is cleared and then set to the newest
     * unread one after it. Example: [A out read, B out unread, C in] gives read A, then a scan of
     * 2..1 finds B. If none is read, or the read one is last, the scan covers the whole list. An
     * empty list leaves both markers untouched.
     */
    fun updateAdapterList(msgList: List<IMMessage>) {
        if (msgList.isEmpty()) {
            return
        }
        var baseIdx = -1
        for (i in msgList.indices.reversed()) {
            val msg = msgList[i]
            if (isReadReceiptNeeded(msg, true)) {
                baseIdx = i
                adapter.setLastReadUuid(msg.getUuid())
                break
            }
        }
        adapter.setLastUnreadUuid(null)
        val start = if (baseIdx != -1 && baseIdx < msgList.size - 1) baseIdx + 1 else 0
        for (i in msgList.size - 1 downTo start) {
            val msg = msgList[i]
            if (isReadReceiptNeeded(msg, false)) {
                adapter.setLastUnreadUuid(msg.getUuid())
                return
            }
        }
    }

    /**
     * Clears the adapter, then reloads. Without an anchor, newer-page loading is off because the
     * list starts at the latest message; with one, the loader handles it. The loader's fetch and
     * load-more switches are turned back on before it is given the anchor and started.
     */
    fun reloadMessages(anchor: IMMessage?) {
        adapter.clearData()
        val loader: MsgPagingLoader? = if (anchor == null) null else pagingLoader
        adapter.setOnLoadMoreListener(loader)
        adapter.setEnableLoadMore(loader != null)
        listCleared = false
        anchorMessage = anchor
        pagingLoader?.setFetchEnabled(true)
        pagingLoader?.setLoadMoreEnabled(true)
        pagingLoader?.setAnchor(anchor)
        pagingLoader?.loadMessages()
    }

    /**
     * Order: the callback can veto, a message intercepted by the process holder is reported as a
     * violation, and no network shows a toast. Then the message must still be in the list. It is
     * marked sending and removed locally only before it is sent again.
     */
    fun resendMessage(imMessage: IMMessage) {
        if (sessionCallback?.onSendMessage(imMessage, true) == false) {
            return
        }
        val process: ProcessInitHolder? = MsgHelper.processInitHolder()
        if (process?.isIntercepted(imMessage) ?: false) {
            SessionHelper.reportError(
                sessionId,
                -1,
                context.getString(R.string.chat_msg_violation)
            )
            return
        }
        if (!HttpClient.isNetworkAvailable()) {
            ToastUtils.showToast(context.getString(R.string.not_network))
            return
        }
        val uuid: String = imMessage.getUuid()
        val index = indexOfUuid(uuid)
        if (index < 0 || index >= messages.size) {
            return
        }
        val message = messages[index]
        MsgHelper.forgetModeration(message.uuid)
        message.setStatus(MsgStatusEnum.sending)
        resending = true
        deleteLocalMessage(message, true, true)
        val jsonObj: JSONObject = JSON.parseObject(MessageBuilder.convertMessageToJson(message))
        // drop the server callback value before sending again
        if (jsonObj.containsKey("40")) {
            LogUtils.logDebug("message serverCallbackVal=" + jsonObj.remove("40"))
            // The rebuilt message is a new instance and is sent as a fresh message; the unchanged
            // original is sent as a resend.
            val newMsg: IMMessage = MessageBuilder.createFromJson(jsonObj.toJSONString())
            newMsg.setStatus(MsgStatusEnum.sending)
            sendMessage(newMsg, false, true)
        } else {
            sendMessage(message, true, true)
        }
    }

    /**
     * A mention already in the list gets a forced jump to its index. Otherwise the list reloads
     * anchored at it, so the loader pages around that message.
     */
    fun scrollToAitMessage(imMessage: IMMessage?) {
        clearAitMessage()
        if (imMessage != null) {
            val uuid = imMessage.uuid
            val itemIndex = indexOfUuid(uuid)
            if (itemIndex != -1) {
                scrollToBottomFor(
                    force = true,
                    pos = itemIndex
                )
            } else {
                LogUtils.logDebug("scrollToAitMsgPosition @消息 未在列表中---->")
                reloadMessages(imMessage)
            }
        }
    }

    /**
     * Returns false for another session's message and when the callback is missing or returns
     * false; the callback must return true to continue. Unless the list is cleared, the message is
     * appended with its show-time and the list is forced to the bottom. Then the send result is
     * observed.
     */
    fun sendMessage(msg: IMMessage, resend: Boolean = false, silent: Boolean = false): Boolean {
        if (msg.getSessionId() != sessionId) {
            return false
        }
        resetPendingUpdate()
        val intercepted = sessionCallback?.onSendMessage(msg, silent) ?: false
        if (!intercepted) {
            return false
        }
        if (!isListCleared()) {
            val single: MutableList<IMMessage> = ArrayList(1)
            single.add(msg)
            adapter.updateShowTime(single, false, true)
            adapter.appendData(msg)
            scrollToBottomFor(force = true)
        }
        observeSendResult(msg, resend)
        return true
    }

    /**
     * Linear scan by uuid that returns the list index, not the adapter position, or -1 if absent.
     */
    fun indexOfUuid(uuid: String): Int {
        for (i in messages.indices) {
            if (TextUtils.equals(messages[i].getUuid(), uuid)) {
                return i
            }
        }
        return -1
    }

    /**
     * Sent only when receipts are enabled, the session is P2P and there is an incoming chat
     * message; the receipt names the newest one.
     */
    fun sendReadReceipt() {
        if (!NimUIKitImpl.getOptions().shouldHandleReceipt) {
            return
        }
        if (sessionType != SessionTypeEnum.P2P) {
            return
        }
        val msg = findLastIncoming()
        if (!isIncomingMessage(msg)) {
            return
        }
        ConversationManager.messageService().sendMessageReceipt(sessionId, msg)
    }

    private fun clearAitMessage() {
        aitMessage = null
    }

    /**
     * Redraws each row whose message id is in the batch and ignores ids that are not loaded.
     */
    private val teamReceiptObserver: NimObserver<List<TeamMessageReceipt>> = NimObserver { teamMessageReceipts ->
        if (teamMessageReceipts == null) {
            return@NimObserver
        }
        for (receipt in teamMessageReceipts) {
            val uuid = receipt.getMsgId()
            val index = indexOfUuid(uuid)
            if (index >= 0 && index < messages.size) {
                refreshItemDelayed(index)
            }
        }
    }

    /**
     * The same observer instances are passed with true and with false, which is why they are
     * fields: unregistering needs the instance that was registered. The lifecycle-bound observer
     * is removed with its owner, while the `observeForever` ones and the event bus need explicit
     * removal in the else branch.
     */
    private fun registerListeners(register: Boolean) {
        LogUtils.logTaggedDebug("msg", "registerListener  register=$register")
        val service = NIMClient.getService(MsgServiceObserve::class.java)
        service.observeMsgStatus(statusObserver, register)
        service.observeRevokeMessage(revokeObserver, register)
        service.observeDeleteMsgSelf(deleteSelfObserver, register)
        service.observeTeamMessageReceipt(teamReceiptObserver, register)
        service.observeDeleteMsgSelfBatch(deleteBatchObserver, register)
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register)
        service.observeReceiveMessage(receiveObserver, register)
        service.observeDeleteSessionHistoryMsgs(deleteSessionObserver, register)
        service.observeAttachmentProgress(attachmentObserver, register)

        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(msgReceiptObserver, register)
        }

        if (register) {
            // A type-1 event for this session that names the pending mention scrolls to it and
            // hides the tip. The value is reset to null so the same event is not delivered again.
            MsgHelper.msgEventLiveData().observe(getLifecycleOwner()) { data ->
                if (data != null && data.type == 1) {
                    if (this.sessionType == data.sessionTypeEnum && this.sessionId == data.sessionId) {
                        val aitMsg = aitMessage
                        if (aitMsg != null && aitMsg.uuid == data.msgUid) {
                            scrollToAitMessage(aitMsg)
                            clearAitMessage()
                            sessionCallback?.showAitTip(aitMsg, false)
                        }
                        MsgHelper.msgEventLiveData().setValue(null)
                    }
                }
            }
            MsgHelper.translateLiveData().observeForever(translateObserver)

            observeVerifyResult()

            EventBus.getInstance().register(eventListener,
                EventID.MSG_TACIT_QUESTION,
                EventID.MSG_CHAT_GUIDE,
                EventID.HIDE_CHAT_PHRASES)
        } else {
            val resultObserver = verifyResultObserver
            if (resultObserver != null) {
                val liveData = MsgHelper.verifyResultLiveData()
                liveData?.removeObserver(resultObserver)
            }
            MsgHelper.translateLiveData().removeObserver(translateObserver)
            EventBus.getInstance().unregister(eventListener)
        }
    }

    private var verifyResultObserver: Observer<MessageVerifyResult>? = null

    /**
     * The observer is created at most once. States -2 and -1 redraw the named message, and
     * `refreshItemDelayed` ignores the -1 index of an unknown uuid. State -7 reports the error for
     * its session.
     */
    private fun observeVerifyResult() {
        if (MsgHelper.verifyResultLiveData() != null && verifyResultObserver == null) {
            verifyResultObserver = Observer { result ->
                val state = result.msgState
                when (state) {
                    -2, -1 -> {
                        val uuid = result.msgUid
                        if (uuid != null) {
                            refreshItemDelayed(indexOfUuid(uuid))
                        }
                    }

                    -7 -> {
                        SessionHelper.reportError(result.sessionId, result.errorCode, result.errorMsg)
                    }
                }
            }
            val liveData = MsgHelper.verifyResultLiveData()
            if (liveData != null) {
                liveData.observeForever(verifyResultObserver!!)
            }
        }
    }

    /**
     * Batches are dropped while the list is cleared or the first page is loading. The first batch
     * before the 1.5 s timer is checked against loaded messages, so a message also returned by the
     * first page is not shown twice.
     */
    private val receiveObserver = NimObserver<List<IMMessage>> { messages ->
        if (messages == null || isDestroyed() || messages.isEmpty()) {
            return@NimObserver
        }
        if (isListCleared() || pagingLoader?.isFirstLoad() == true) {
            LogUtils.logDebug("needRefresh \u5f53\u524d\u8fd8\u6709\u66f4\u591a\u65b0\u6d88\u606f==> firstLoad= " + pagingLoader?.isFirstLoad())
            return@NimObserver
        }
        if (reloadPending) {
            handleIncomingMessages(messages)
            return@NimObserver
        }
        reloadPending = true
        if (this.messages.isEmpty()) {
            handleIncomingMessages(messages)
            return@NimObserver
        }

        // skip messages that are already in the list
        val validMessages: MutableList<IMMessage> = ArrayList(messages.size)
        for (message in messages) {
            var isValid = true
            val messageCount = this.messages.size
            // Searches from the newest entry, where a duplicate of a just-received message is most
            // likely.
            for (i in messageCount - 1 downTo 0) {
                val existingMessage = this.messages[i]
                if (existingMessage.isTheSame(message)) {
                    isValid = false
                    break
                }
            }
            if (isValid) {
                validMessages.add(message)
            }
        }
        if (!validMessages.isEmpty()) {
            handleIncomingMessages(validMessages)
            return@NimObserver
        }
        LogUtils.logDebug("incomingMessageObserver \u5f53\u524d\u6d88\u606f\u5df2\u52a0\u8f7d========>")
    }

    /**
     * Ignores the payload and recomputes the read markers for the whole list.
     */
    private val msgReceiptObserver: NimObserver<List<MessageReceipt>> = NimObserver { _ ->
        LogUtils.logDebug("messageReceiptObserver---------------->")
        refreshAfterReceipt()
    }

    private val deleteSelfObserver = NimObserver<IMMessage> { message ->
        if (message != null) {
            deleteLocalMessage(message, true, false)
        }
    }

    /**
     * After the row is updated, a successful outgoing P2P message not yet read also recomputes the
     * markers. While the first-chat banner is shown, a `HideFirstChatBannerEvent` is posted.
     */
    private val statusObserver: NimObserver<IMMessage> = NimObserver { message ->
        if (message != null) {
            if (isCurrentSession(message)) {
                updateMessage(message)
                if (isReadReceiptNeeded(message, false)) {
                    refreshAfterReceipt()
                    if (chatBannerShown) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(HideFirstChatBannerEvent())
                    }
                }
            }
        }
    }

    /**
     * Only revokes in this panel's session count. A revoked mention also clears its tip and sets
     * the chatting account again. The message is then removed locally only.
     */
    private val revokeObserver: NimObserver<RevokeMsgNotification> = NimObserver { notification ->
        if (notification != null) {
            val message = notification.getMessage()
            if (message != null) {
                if (message.sessionId == sessionId) {
                    LogUtils.logDebug(
                        "notification type=" + notification.getNotificationType() + ", postscript="
                                + notification.getCustomInfo()
                    )
                    if (message.getUuid() == aitMessage?.getUuid()) {
                        clearAitMessage()
                        sessionCallback?.showAitTip(aitMessage, false)
                        ConversationManager.messageService().setChattingAccount(sessionId, sessionType)
                    }
                    deleteLocalMessage(message, false, true)
                }
            }
        }
    }

    /**
     * Runs again on every resume after `attach`, so a mention stored while the panel was in the
     * background can show its tip.
     */
    override fun onResume() {
        super.onResume()
        if (isInitialized()) {
            checkAitOnLoad()
        }
    }

    /**
     * Pending handler tasks are cancelled before the observers are removed. Resetting the
     * initialized flag lets a later `attach` set everything up again.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        if (isInitialized()) {
            adapter.setEventListener(null)
            registerListeners(false)
            setInitialized(false)
        }
    }

    override fun onPause() {
        super.onPause()
        //  Stop playing audio
        AudioPlayerManager.get(BaseApplication.getInstance()).stopAudio()
    }

    /**
     * Team sessions only. A mention stored in `MentionUtils` is taken out and cleared there, so it
     * is used once. Visibility is checked 300 ms later, after layout.
     */
    fun checkAitOnLoad() {
        if (isTeamSession()) {
            val latestAit = MentionUtils.getAitMessage(sessionId)
            if (latestAit != null) {
                MentionUtils.clearAitMessage(sessionId)
                aitMessage = latestAit
            }
            recyclerView.postDelayed({ checkAitVisibility2() }, 300)
        }
    }

    private fun checkAitVisibility2() {
        if (isDestroyed()) {
            return
        }
        if (aitMessage != null) {
            if (!showAitTips()) {
                clearAitMessage()
                sessionCallback?.showAitTip(aitMessage, false)
            }
        }
    }

    /**
     * Negative indexes are ignored. The upper bound is checked again when the task runs, because
     * the list can shrink between posting and running.
     */
    fun refreshItemDelayed(index: Int) {
        if (index < 0) {
            return
        }
        mainHandler.post(Runnable {
            if (isDestroyed()) {
                return@Runnable
            }
            if (index < messages.size) {
                adapter.notifyDataItemChanged(index)
            }
        })
    }

    /**
     * Messages from other sessions are skipped. In team sessions, incoming mentions are recorded,
     * and while the list is cleared or the first page is loading the message itself is not added.
     * Whether to scroll uses tail visibility measured before adding. After sorting and show-time,
     * receipt markers are recomputed only when the batch had outgoing P2P messages.
     */
    private fun handleIncomingMessages(messages: List<IMMessage>) {
        LogUtils.logDebug("onMsgIncoming===>$messages")
        resetPendingUpdate()
        val isTailVisible = isLastItemVisible()
        val uiList: MutableList<IMMessage> = ArrayList(messages.size)
        val addedList: MutableList<IMMessage> = ArrayList(messages.size)
        var updated = false
        var aitFound = false
        var hasOutgoing = false
        for (message in messages) {
            if (!isCurrentSession(message)) {
                continue
            }
            if (isTeamSession()) {
                if (message.getDirect() == MsgDirectionEnum.In
                    && MentionUtils.isAitMessage(message)
                ) {
                    MentionUtils.addAitMessage(sessionId, message)
                    aitFound = true
                }
                if (isListCleared() || pagingLoader?.isFirstLoad() == true) {
                    LogUtils.logDebug("当前还有更多新消息------>")
                    if (isResumed() && aitFound) {
                        checkAitOnLoad()
                    }
                    continue
                }
            } else if (message.getDirect() == MsgDirectionEnum.Out) {
                hasOutgoing = true
            }
            addedList.add(message)
            uiList.add(message)
            updated = true
        }
        if (updated) {
            this.messages.addAll(addedList)
            sortMessages(this.messages)
            adapter.updateShowTime(uiList, false, true)
            // `messages` here is the incoming batch, not the field, so the scroll follows the
            // batch's last message. If that message belongs to another session, no scroll happens.
            val last = messages[messages.size - 1]
            if (isCurrentSession(last)
                && (isTailVisible || last.direct == MsgDirectionEnum.Out)
                && !autoScrollPending
            ) {
                scrollToBottomFor()
            }
            if (hasOutgoing) {
                updateAdapterList(this.messages)
            }
            refreshAdapter(false)
            if (isResumed()) {
                checkAitOnLoad()
            }
            sendReadReceipt()
        }
    }

    /**
     * Team sessions send with "en" and others with `sessionLanguage`, which is null until the
     * language request returns. Each result reports its error code for the message's session and
     * reloads if the list was cleared. Non-team sends also post a type-7 event.
     */
    private fun observeSendResult(message: IMMessage, isResend: Boolean) {
        MsgHelper.sendMessage(message, isResend, if (isTeamSession()) "en" else sessionLanguage)
            .observe(getLifecycleOwner()) { result ->
                val sessionId = message.getSessionId()
                SessionHelper.reportError(sessionId, result.errorCode, null)

                this.resetMessageList()
            }

        if (!isTeamSession()) {
            MsgHelper.msgEventLiveData().setValue(
                MsgEventData(
                    type = 7,
                    time = System.currentTimeMillis(),
                    sessionId = this@MsgPanel.sessionId,
                    sessionTypeEnum = this.sessionType
                )
            )
        }
    }

    private fun refreshAfterReceipt() {
        updateAdapterList(messages)
        postRefresh()
    }

    /**
     * With `start` true this asks whether a successful outgoing P2P chat message was read
     * remotely; with false, whether it is still unread.
     */
    private fun isReadReceiptNeeded(item: IMMessage?, start: Boolean): Boolean {
        if (item == null) {
            return false
        }
        if (item.getSessionType() != SessionTypeEnum.P2P) {
            return false
        }
        if (item.getStatus() != MsgStatusEnum.success) {
            return false
        }
        if (item.getDirect() != MsgDirectionEnum.Out) {
            return false
        }
        if (item.getMsgType() == MsgTypeEnum.tip) {
            return false
        }
        if (item.getMsgType() == MsgTypeEnum.notification) {
            return false
        }
        return item.isRemoteRead() == start
    }

    /**
     * `all` makes the adapter rebind everything; otherwise every item gets a change notification
     * for its full range.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAdapter(all: Boolean) {
        if (all) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount())
        }
    }

    /**
     * A status update for an unknown outgoing message is inserted by time, and unknown incoming
     * ones are ignored. Known messages are replaced in place.
     */
    private fun updateMessage(message: IMMessage) {
        val index = indexOfUuid(message.getUuid())
        if (index < 0) {
            if (message.getDirect() == MsgDirectionEnum.Out) {
                insertMessageByTime(message)
            }
            return
        }
        if (index < messages.size) {
            replaceMessage(message, index, resending)
        }
    }
}
