/*
 * The moderation verdict on a sent message: its uuid, type and session, the state (0 sent, 5/6
 * checking, -1/-2 the message was flagged and its row is redrawn, -3/-7 the send was refused),
 * the time of the stopped message and the error to report.
 */
package com.fenvanor.chat.bean

class MessageVerifyResult {
    var msgUid: String? = null
    var sessionId: String? = null
    var msgState: Int = 0
    var msgType: Int = 0
    var anchorMsgTime: Long = 0
    var errorCode: Int = 0
    var errorMsg: String? = null
}
