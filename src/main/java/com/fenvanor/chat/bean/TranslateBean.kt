/*
 * One translation result: which kind of text it was for (type 1 chat message, 2 call chat room),
 * the text's key and session, the object the caller attached, and the translated text (null when
 * no translation came back).
 */
package com.fenvanor.chat.bean

class TranslateBean(
    val type: Int,
    val key: String?,
    val sessionId: String?,
    val obj: Any?,
    var translateResult: String? = null
)
