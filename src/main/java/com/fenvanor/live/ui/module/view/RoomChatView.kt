/*
 * The chat area of a live room: the list the room's messages go into, a line for a failed chat
 * join (a tap asks to join again) and the "say something" button that opens the room's text
 * input. It is inflated into the chat container on initView.
 */
package com.fenvanor.live.ui.module.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.ChatRoomRetryListener
import app.live.LiveStatusListener
import com.fenvanor.live.R

/**
 * Keeps nullable references to the inflated chat view, its message list and its error line, all
 * null until initView runs. setVisible, showErrorMessage, setChatHeight and clear do nothing
 * before then. destroy drops the view and the list. resumeView and pauseView only forward to the
 * listener's onShow and onHide, whatever the view state. state and linkMicVisible are only stored
 * here.
 */
class RoomChatView(
    private val rootView: View,
    private val container: ViewGroup,
    private var state: Int,
    private val listener: LiveStatusListener
) {
    private var chatView: View? = null
    private var messageList: RecyclerView? = null
    private var errorText: TextView? = null
    private var linkMicVisible = false

    fun initView() {
        val view = LayoutInflater.from(rootView.context).inflate(R.layout.live_room_chat_layout, container, false)
        container.addView(view)
        chatView = view
        messageList = view.findViewById(R.id.live_chat_msg_rv)
        // requireViewById throws if the layout lacks the id. A tap hides the line first. It asks
        // to rejoin only when the listener also implements ChatRoomRetryListener; otherwise the
        // tap just hides it.
        errorText = view.requireViewById<TextView>(R.id.live_chat_error_tv).also { error ->
            error.setOnClickListener {
                error.visibility = View.GONE
                (listener as? ChatRoomRetryListener)?.retryJoinChatRoom()
            }
        }
        view.requireViewById<View>(R.id.live_chat_input_tv).setOnClickListener { listener.onStart() }
    }

    fun getMessageList(): RecyclerView? = messageList

    fun setVisible(visible: Boolean) {
        chatView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showErrorMessage(errorCode: Int, message: String? = null) {
        val error = errorText ?: return
        // A given message wins; otherwise the error code is formatted into the string resource.
        error.text = message ?: rootView.context.getString(R.string.live_chat_error, errorCode)
        error.visibility = View.VISIBLE
    }

    fun setState(state: Int) {
        this.state = state
    }

    fun setLinkMicVisible(visible: Boolean) {
        linkMicVisible = visible
    }

    fun setChatHeight(height: Int) {
        val list = messageList ?: return
        // A zero or negative height is ignored, keeping the list's current height.
        if (height <= 0) return
        list.layoutParams = list.layoutParams.apply { this.height = height }
    }

    fun clear() {
        errorText?.visibility = View.GONE
    }

    fun resumeView() {
        listener.onShow()
    }

    fun pauseView() {
        listener.onHide()
    }

    fun destroy() {
        // After the first call chatView is null, so a second destroy removes nothing.
        chatView?.let { container.removeView(it) }
        chatView = null
        messageList = null
    }
}
