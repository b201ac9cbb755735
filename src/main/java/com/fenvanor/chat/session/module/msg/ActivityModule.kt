/*
 * The activity messages of a one-to-one chat (events and promotions the backend sends as
 * messages carrying a link in their remote extension, "url"): a tap opens the link. It keeps the
 * peer's avatar for the activity pages it opens.
 */
package com.fenvanor.chat.session.module.msg

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.route.AppRouter
import com.fenvanor.common.lifecycle.LifecycleImpl
import com.netease.nimlib.sdk.msg.model.IMMessage

class ActivityModule(owner: LifecycleOwner) : LifecycleImpl(owner) {
    private var sessionId: String? = null
    private var manager: FragmentManager? = null
    private var avatar: String? = null

    fun init(sessionId: String, manager: FragmentManager) {
        this.sessionId = sessionId
        this.manager = manager
        setInitialized(true)
    }

    fun setAvatar(url: String?) { avatar = url }

    fun onActivityMessage(message: IMMessage?) {
        if (isDestroyed()) return
        val url = message?.remoteExtension?.get("url") as? String ?: return
        val id = sessionId
        if (id != null) AppRouter.openWebViewToUser(url, id) else AppRouter.openWebView(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        manager = null
    }
}
