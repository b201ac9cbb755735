/*
 * A view-once picture: its uploaded URL and, on the sender's device, the local file it came from.
 */
package com.fenvanor.chat.bean

class OnlyOnceBean(var url: String?) {
    private var localUrl: String? = null

    fun setLocalUrl(path: String?) { localUrl = path }

    fun getLocalUrl(): String? = localUrl
}
