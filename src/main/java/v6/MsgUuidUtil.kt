/*
 * The uuids of a list of messages, for quick membership checks.
 */
package v6

import com.netease.nimlib.sdk.msg.model.IMMessage

object MsgUuidUtil {
    fun getUuidSet(messages: List<IMMessage>): Set<String> {
        val set = HashSet<String>(messages.size)
        for (m in messages) m.uuid?.let { set.add(it) }
        return set
    }
}
