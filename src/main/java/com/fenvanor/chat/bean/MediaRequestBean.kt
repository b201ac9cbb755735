/*
 * A picture or voice message handed to moderation, waiting for its answer: the ids to ask with.
 */
package com.fenvanor.chat.bean

import com.netease.nimlib.sdk.msg.model.IMMessage

class MediaRequestBean(var requestId: String?, var mIMMessage: IMMessage, var btId: String?) {

    /** Drops the ids once the answer was handled. */
    fun recycle() {
        requestId = null
        btId = null
    }
}
