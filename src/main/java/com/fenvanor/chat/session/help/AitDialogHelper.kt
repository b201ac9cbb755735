/*
 * The tacit-question entry of a chat: asks the user to confirm sending the peer a tacit question
 * and, when confirmed, has the backend send one (/im/tacit/send); the callback says whether it
 * went out.
 */
package com.fenvanor.chat.session.help

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.http.callback.RequestCallback2
import com.fenvanor.chat.R
import com.fenvanor.common.http.model.HttpData
import http.HttpClient
import request.HttpRequestBuilder

object AitDialogHelper {
    fun show(sessionId: String, owner: LifecycleOwner, callback: (Boolean) -> Unit) {
        val context = (owner as? Fragment)?.context ?: return
        AlertDialog.Builder(context)
            .setMessage(R.string.chat_tacit_question_confirm)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                HttpClient.request(owner, HttpRequestBuilder.create("/im/tacit/send").param("toUserId", sessionId), false, true,
                    object : RequestCallback2<HttpData<Any>> {
                        override fun onSuccess(result: HttpData<Any>?) { callback(result?.isRequestSucceed == true) }
                        override fun onFailure(code: Int, msg: String?) { callback(false) }
                    })
            }
            .show()
    }
}
