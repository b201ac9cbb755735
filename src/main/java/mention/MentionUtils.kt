/*
 * Keeps, per group session, the newest incoming message that mentions the signed-in user, so the
 * chat can show an "@ you" tip and jump to it. A message mentions the user when its member push
 * option (InputPanel.appendAitPush) lists the user's account (or its remote extension's "ait_all" is true).
 */
package mention

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nim.uikit.api.NimUIKit

object MentionUtils {
    private val aitMessages = HashMap<String, IMMessage>()

    fun isAitMessage(message: IMMessage?): Boolean {
        if (message?.remoteExtension?.get("ait_all") == true) return true
        val list = message?.memberPushOption?.forcePushList ?: return false
        return list.contains(NimUIKit.getAccount())
    }

    fun addAitMessage(sessionId: String, message: IMMessage) {
        val old = aitMessages[sessionId]
        if (old == null || old.time <= message.time) aitMessages[sessionId] = message
    }

    fun getAitMessage(sessionId: String): IMMessage? = aitMessages[sessionId]

    fun clearAitMessage(sessionId: String) { aitMessages.remove(sessionId) }

    fun clear(sessionId: String) = clearAitMessage(sessionId)
}
