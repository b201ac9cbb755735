/*
 * A change to one session that the chat screens announce to the conversation list and to each
 * other through MsgHelper's session-event LiveData. type says what changed (1 jump to a mention,
 * 2 pin a group to top, 3 reminders, 4 pin to top, 7 a message sent); value and state carry the new setting,
 * time when it happened, msgUid the message concerned.
 */
package com.fenvanor.chat.bean

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

data class MsgEventData @JvmOverloads constructor(
    val type: Int,
    val value: Int = 0,
    val time: Long = 0L,
    val sessionId: String? = null,
    val msgUid: String? = null,
    val state: Int = 0,
    val sessionTypeEnum: SessionTypeEnum = SessionTypeEnum.P2P
)
