/*
 * Says hi to a user from the chat screen: the backend sends the greeting into the conversation
 * (/user/follow/useGreet); the answer says whether it went out.
 */
package com.fenvanor.chat.session.help

import androidx.lifecycle.LifecycleOwner
import app.http.callback.RequestCallback2
import com.fenvanor.common.http.model.HttpData
import http.HttpClient
import request.HttpRequestBuilder

object GreetHelper {
    fun sayHi(userId: String, owner: LifecycleOwner, callback: (Boolean) -> Unit) {
        HttpClient.request(owner, HttpRequestBuilder.create("/user/follow/useGreet").param("toUserId", userId), false, true,
            object : RequestCallback2<HttpData<Any>> {
                override fun onSuccess(result: HttpData<Any>?) { callback(result?.isRequestSucceed == true) }
                override fun onFailure(code: Int, msg: String?) { callback(false) }
            })
    }
}
