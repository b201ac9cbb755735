/*
 * The guide strip at the top of a one-to-one chat: a line of advice for the conversation (a
 * top message the backend pushes, or by default an invitation to greet the peer by name). It is
 * shown once the title bar has loaded, hidden while the keyboard is up, and its height is what
 * the panels leave free above the list.
 */
package com.fenvanor.chat.session.module.msg

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import chatcallback.SessionCallback
import com.fenvanor.chat.R
import com.fenvanor.chat.databinding.ChatFragmentMsgBinding
import com.fenvanor.common.lifecycle.LifecycleImpl
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

class ChatMsgGuide(owner: LifecycleOwner, private val callback: SessionCallback?) : LifecycleImpl(owner) {

    private var container: View? = null
    private var textView: TextView? = null
    private var context: Context? = null
    private var topMsg: String? = null
    private var nickname: String? = null
    private var titleLoaded = false
    private var keyboardUp = false

    fun init(context: Context, sessionId: String?, sessionType: SessionTypeEnum?, binding: ChatFragmentMsgBinding?) {
        this.context = context
        val frame = binding?.guideContainer ?: return
        val tv = TextView(context)
        tv.setPadding(24, 12, 24, 12)
        frame.removeAllViews()
        frame.addView(tv)
        container = frame
        textView = tv
        frame.visibility = View.GONE
    }

    fun getGuideHeight(): Int = container?.takeIf { it.visibility == View.VISIBLE }?.height ?: 0

    fun setNickname(name: String?) { nickname = name; refresh() }

    fun showTopMsg(msg: String) { topMsg = msg; refresh() }

    fun updateTopMsg(msg: String) { topMsg = msg; refresh() }

    fun onTitleBarLoaded() { titleLoaded = true; refresh() }

    fun onKeyboardChanged(isShow: Boolean) { keyboardUp = isShow; refresh() }

    private fun refresh() {
        if (isDestroyed()) return
        val tv = textView ?: return
        val text = topMsg ?: nickname?.let { context?.getString(R.string.chat_guide_say_hi, it) }
        tv.text = text
        container?.visibility = if (titleLoaded && !keyboardUp && !text.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        container = null
        textView = null
        context = null
    }
}
