/*
 * Where the chat's moderation marks messages it stopped: a message whose uuid was intercepted is
 * not sent again (a resend is reported as a violation instead).
 */
package com.fenvanor.chat.session.help

import com.netease.nimlib.sdk.msg.model.IMMessage
import java.util.Collections

object ProcessInitHolder {
    private val intercepted = Collections.synchronizedSet(HashSet<String>())

    fun markIntercepted(message: IMMessage) { message.uuid?.let { intercepted.add(it) } }

    fun isIntercepted(message: IMMessage): Boolean = message.uuid != null && intercepted.contains(message.uuid)
}
