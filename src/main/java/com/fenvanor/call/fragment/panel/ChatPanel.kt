/*
 * Shows the in-call chat messages in a RecyclerView and decides when new messages scroll the list
 * to the end. The panel registers itself with CallManager as a call event listener when it is
 * constructed. The list is built once by setupIfReady, after bindLayout has supplied the binding
 * and a call is active. Messages from onChatMessage are appended to the adapter. The scroll
 * listener, an 8-second delayed task and the flags isUserScrolling and skipNextAutoScroll together
 * decide whether the list follows new messages.
 */
package com.fenvanor.call.fragment.panel

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.EdgeEffect
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filelog.LogUtils
import com.fenvanor.call.business.CallEventListener
import com.fenvanor.call.business.CallManager
import com.fenvanor.chat.R
import com.fenvanor.chat.databinding.ChatFragmentVideoCallBinding
import com.fenvanor.common.bean.chat.bean.CallData
import com.fenvanor.common.bean.chat.bean.ChatRoomMsgInfo
import com.fenvanor.common.lifecycle.LifecycleImpl
import com.fenvanor.ui.widget.RVDefaultItemAnimator
import task.Task

class ChatPanel(val context: Context, private val fragment: FragmentActivity, lifecycleOwner: LifecycleOwner) : LifecycleImpl(lifecycleOwner),
    CallEventListener {

    /**
     * Null until bindLayout and again after onDestroy; every access goes through ?. so callbacks
     * that arrive late do nothing.
     */
    private var binding: ChatFragmentVideoCallBinding? = null
    private var recyclerInitialized = false
    private var adapter: ChatRoomMessageAdapter? = null

    /**
     * A single Runnable instance, so removeCallbacks can cancel the copy that postDelayed queued.
     */
    private val autoScrollTask = Runnable { onAutoScrollTimeout() }

    /**
     * True from a drag until the list settles at the bottom or the 8-second task fires; while
     * true, received messages do not scroll the list.
     */
    private var isUserScrolling = false
    /**
     * Set by the timeout so that the next message scrolls to the end even when the list is not at
     * the bottom; cleared after any message.
     */
    private var skipNextAutoScroll = false

    init {
        CallManager.getInstance().addListener(this)
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.setVisibility(View.VISIBLE)
        binding?.recyclerView?.layoutManager = ChatRoomMsgLayoutManager(context)
        binding?.recyclerView?.itemAnimator = RVDefaultItemAnimator()
        binding?.recyclerView?.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                return RecyclerEdgeEffect(context)
            }
        }

        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (isScrolledToBottom()) {
                            binding?.recyclerView?.removeCallbacks(autoScrollTask)
                            isUserScrolling = false
                        } else {
                            // 用户停止滚动，启动8秒倒计时
                            binding?.recyclerView?.postDelayed(autoScrollTask, 8000)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // 用户手动拖动时，取消自动滚动
                        isUserScrolling = true
                        binding?.recyclerView?.removeCallbacks(autoScrollTask)
                    }
                }
            }
        })

        // 添加分割线
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded, so setup fails at this point.
        val dividerDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.chat_chat_room_msg_divide, null)!!
        divider.setDrawable(dividerDrawable)
        binding?.recyclerView?.addItemDecoration(divider)

        adapter = ChatRoomMessageAdapter()
        binding?.recyclerView?.adapter = adapter

        val list = getCallManager().getChatRoomMessages()
        if (!list.isNullOrEmpty()) {
            adapter?.setList(list)
            // The list is non-empty here, so size - 1 is a valid index; the jump is instant, not
            // animated.
            binding?.recyclerView?.scrollToPosition(list.size - 1)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupIfReady() {
        // Runs at most once; it is called from bindLayout and onRemoteTimeout, so whichever of
        // them runs while the call is active builds the list.
        if (binding != null && CallManager.getInstance().isCalling() && !recyclerInitialized) {
            recyclerInitialized = true
            setupRecyclerView()
        }
    }

    private var pendingTask: Task? = null

    private fun getCallManager(): CallManager {
        return CallManager.getInstance()
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingTask = null
        LogUtils.logDebug("onDestroy-------->")
        CallManager.getInstance().removeListener(this)
        binding = null
    }

    override fun onRemoteTimeout(countdown: Long) {
        super.onRemoteTimeout(countdown)
        setupIfReady()
    }

    override fun onCallStateChanged(active: Boolean, reason: Int, duration: Long, data: CallData) {
        super.onCallStateChanged(active, reason, duration, data)
        CallManager.getInstance().removeListener(this)
    }

    override fun onChatMessage(msg: ChatRoomMsgInfo) {
        LogUtils.logDebug("onChatRoomMessageIncoming----------->" + adapter)
        adapter?.let { adapter ->
            // 看看是否需要控制自动滚动
            val autoScroll = isScrolledToBottom() || msg.sendOutMsg || skipNextAutoScroll
            adapter.addData(msg)
            // Own messages always scroll, while received ones scroll only when the user is not
            // dragging. Example: the user scrolls up and stops, and 8 s pass. The timeout clears
            // isUserScrolling and sets skipNextAutoScroll, so the next received message scrolls
            // even though the list is not at the bottom.
            if (autoScroll && (!isUserScrolling || msg.sendOutMsg)) {
                binding?.recyclerView?.smoothScrollToPosition(adapter.itemCount - 1)
            }
            skipNextAutoScroll = false
        }
    }

    private fun onAutoScrollTimeout() {
        isUserScrolling = false
        skipNextAutoScroll = true
    }

    private fun isScrolledToBottom(): Boolean {
        val layoutManager = binding?.recyclerView?.layoutManager as? LinearLayoutManager
        val lastVisiblePosition = layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
        val itemCount = layoutManager?.childCount ?: 0
        val firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        // Compares against attached child views, not adapter items. Example: first visible 10 and
        // 6 children, so the last completely visible position must be at least 15. With no layout
        // manager all values are 0 and the result is true.
        return lastVisiblePosition >= firstVisiblePosition + itemCount - 1
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindLayout(binding: ChatFragmentVideoCallBinding, rootView: View) {
        this.binding = binding
        setupIfReady()
    }

}

// Edge effect used by the message list.
private class RecyclerEdgeEffect(context: Context) : EdgeEffect(context)
