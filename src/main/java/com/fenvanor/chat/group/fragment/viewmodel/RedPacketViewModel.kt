/*
 * The group chat's view model as the chat screen creates it, and the red packet page's: the
 * user's diamond balance (refreshed from the backend when asked for) and sending a red packet of
 * diamonds into a group, split into number shares or for one member (userId). The backend takes
 * the diamonds from the sender and refuses one whose balance doesn't cover them.
 */
package com.fenvanor.chat.group.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.http.callback.RequestCallback2
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.bean.UserCoinBean
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import e6.UserManager
import http.HttpClient
import request.HttpRequestBuilder

class RedPacketViewModel : TeamViewModel() {

    fun userCoin(): LiveData<UserCoinBean?> {
        UserManager.INSTANCE.refreshUserInfo()
        return Transformations.map(UserManager.INSTANCE.observeUserInfo()) { info ->
            info?.coin?.let { UserCoinBean(it.activeAmount?.toLongOrNull() ?: 0) }
        }
    }

    fun sendRedPacket(groupId: String, diamonds: String, number: String, remark: String?, userId: String? = null): LiveData<RespResult<String>> {
        val result = MutableLiveData<RespResult<String>>()
        HttpClient.request(null, HttpRequestBuilder.create(HttpsConfig.groupRedPacketSendPath).param("groupId", groupId)
            .param("diamonds", diamonds).param("number", number).param("remark", remark).param("userId", userId), false, true,
            object : RequestCallback2<HttpData<String>> {
                override fun onSuccess(data: HttpData<String>?) {
                    UserManager.INSTANCE.refreshUserInfo()
                    result.value = RespResult.success(data?.data)
                }

                override fun onFailure(code: Int, message: String?) {
                    result.value = RespResult.fail<String>(code).also { it.msg = message }
                }
            })
        return result
    }
}
