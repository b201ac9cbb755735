/*
 * Tells the user why a chat message failed: reportError shows the message given, or the text for
 * the IM error code (not a friend, blocked, muted, too frequent, no network); success codes
 * (0 and 200) say nothing.
 */
package com.fenvanor.chat.session.help

import com.fenvanor.base.application.BaseApplication
import com.fenvanor.chat.R
import toast.ToastUtils

object SessionHelper {

    @JvmStatic
    fun reportError(sessionId: String?, errorCode: Int, errorMsg: String?) {
        if (errorCode == 0 || errorCode == 200) return
        if (!errorMsg.isNullOrEmpty()) { ToastUtils.showText(errorMsg); return }
        val res = when (errorCode) {
            7101 -> R.string.chat_msg_in_blacklist
            802, 803 -> R.string.chat_team_member_mute_state
            416 -> R.string.chat_msg_too_frequent
            415, 408, -1 -> R.string.not_network
            else -> R.string.chat_msg_send_failed
        }
        ToastUtils.showText(BaseApplication.getInstance().getString(res))
    }
}
