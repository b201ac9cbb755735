/*
 * The moderation verdict on a sent message: its uuid and session, the state (-1/-2 the message
 * was flagged and its row is redrawn, -7 the send was refused) and the error to report.
 */
package com.fenvanor.chat.bean

class MessageVerifyResult(
    val msgUid: String?,
    val sessionId: String?,
    val msgState: Int,
    val errorCode: Int = 0,
    val errorMsg: String? = null
)
