package com.fenvanor.chat.business

import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.netease.nimlib.sdk.msg.model.RecentContact
import app.filelog.LogUtils
import task.TaskScheduler

fun RecentContact.clearUnread(updateUi: Boolean) {
    val extension: MutableMap<String, Any>? = this.extension
    if (extension != null) {
        val unread = extension["unread"]
        LogUtils.logDebug("clearAllUnreadCount unread=$unread")
        if (unread != null && unread != 0) {
            extension["unread"] = 0
            setExtension(extension)
            ConversationManager.getMsgService().updateRecentAndNotify(this)
            if (updateUi) {
                TaskScheduler.getInstance().getExecutor().execute { notifyBadge() }
            }
        }
    }
}

private fun notifyBadge() {
    MsgHelper.setBadgeNumber(0, true)
}
