/*
 * The chat's moderation, as the chat screens use it: a message goes to detectMessage instead of
 * straight out; one that moderation stopped (its local state REVIEW or REJECT, nothing left to
 * show) is intercepted and not sent again. loadLocalStates marks messages left unchecked by an
 * earlier run as failed.
 */
package com.fenvanor.chat.session.help

import androidx.lifecycle.LiveData
import com.netease.nimlib.sdk.msg.model.IMMessage

interface ProcessInitHolder {
    fun isLocalStateMessage(message: IMMessage?): Boolean

    fun loadLocalStates(): LiveData<Boolean>

    fun detectMessage(message: IMMessage, flag: Boolean, translation: String?)

    fun clearDetectionState()

    fun isIntercepted(message: IMMessage): Boolean = isLocalStateMessage(message)
}
