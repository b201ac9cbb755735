/*
 * State shared by a group chat's screens, kept for the life of the screen that asked for it, and
 * the group changes they ask the backend for: creating a group (its avatar uploaded first, then
 * name, avatar and join mode), muting a member and making or unmaking an admin. Each answers
 * through the LiveData it returns; with showError a failure's message is shown.
 */
package com.fenvanor.chat.group.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http.callback.RequestCallback2
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import http.HttpClient
import request.HttpRequestBuilder
import toast.ToastUtils
import upload.UploadCallback
import upload.UploadManager

open class TeamViewModel : ViewModel() {

    /** A new group; isPrivate makes it take join requests only. Answers the group's id. */
    fun createTeam(name: String, avatarPath: String?, isPrivate: Boolean): LiveData<RespResult<String>> {
        val result = MutableLiveData<RespResult<String>>()
        UploadManager.getInstance().upload(listOf(avatarPath), UploadManager.getInstance().avatarDir, object : UploadCallback {
            override fun onSuccess(urls: List<String>) {
                request(HttpRequestBuilder.create(HttpsConfig.groupCreatePath).param("name", name).param("icon", urls.firstOrNull())
                    .param("joinMode", if (isPrivate) 1 else 0), true, result)
            }

            override fun onError(message: String?) {
                ToastUtils.show(message)
                result.value = RespResult.fail<String>(-1).also { it.msg = message }
            }
        })
        return result
    }

    /** muteMode 1 mutes the member, 0 lets it speak again. */
    fun setMemberMute(appTeamId: String, userId: String, muteMode: Int, showError: Boolean): LiveData<RespResult<String>> {
        val result = MutableLiveData<RespResult<String>>()
        request(HttpRequestBuilder.create(HttpsConfig.groupMemberMutePath).param("groupId", appTeamId).param("userId", userId)
            .param("muteType", muteMode), showError, result)
        return result
    }

    fun setMemberManager(appTeamId: String, userId: String, manager: Boolean, showError: Boolean): LiveData<RespResult<String>> {
        val result = MutableLiveData<RespResult<String>>()
        request(HttpRequestBuilder.create(HttpsConfig.groupAdminPath).param("groupId", appTeamId).param("userId", userId)
            .param("admin", if (manager) 1 else 0), showError, result)
        return result
    }

    private fun request(builder: HttpRequestBuilder, showError: Boolean, result: MutableLiveData<RespResult<String>>) {
        HttpClient.request(null, builder, false, showError, object : RequestCallback2<HttpData<String>> {
            override fun onSuccess(data: HttpData<String>?) {
                result.value = RespResult.success(data?.data)
            }

            override fun onFailure(code: Int, message: String?) {
                result.value = RespResult.fail<String>(code).also { it.msg = message }
            }
        })
    }
}
