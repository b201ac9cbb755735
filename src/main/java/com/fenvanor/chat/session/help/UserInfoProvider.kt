/*
 * The chat screen's view of a user's profile (name, avatar, gender): what the IM service holds,
 * then what a fetch brings, delivered as LiveData.
 */
package com.fenvanor.chat.session.help

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo

object UserInfoProvider {

    /** A profile as the chat shows it; genderEnum is 1 male, 2 female, 0 unknown. */
    class UserInfo(val account: String, val name: String?, val avatar: String?, val genderEnum: Int)

    fun getUserInfo(account: String): LiveData<UserInfo?> {
        val data = MutableLiveData<UserInfo?>()
        val service = NIMClient.getService(UserService::class.java)
        service.getUserInfo(account)?.let { data.value = convert(it) }
        service.fetchUserInfo(listOf(account)).setCallback(object : RequestCallback<List<NimUserInfo>> {
            override fun onSuccess(result: List<NimUserInfo>?) {
                result?.firstOrNull { it.account == account }?.let { data.postValue(convert(it)) }
            }
            override fun onFailed(code: Int) {}
            override fun onException(exception: Throwable?) {}
        })
        return data
    }

    private fun convert(info: NimUserInfo) = UserInfo(info.account, info.name, info.avatar, ConversationManager.getGender(info.account))
}
