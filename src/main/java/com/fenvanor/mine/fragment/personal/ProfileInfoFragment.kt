/*
 * The profile part of edit profile: the user's nickname in a field and the language they chat in.
 * Save sends the changed nickname to the backend; on success the shared profile takes it and
 * UserInfoRefresh tells the Me card to reload. updateUserInfo fills the language from the
 * user-center answer.
 */
package com.fenvanor.mine.fragment.personal

import android.widget.EditText
import android.widget.TextView
import app.events.EventCenter
import app.http.callback.RequestCallback2
import click.ViewClickHelper
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.UserCenterBean
import com.fenvanor.common.bean.UserInfoRefresh
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.mine.R
import http.HttpClient
import request.HttpRequestBuilder
import toast.ToastUtils
import user.MatchRoleProvider

class ProfileInfoFragment : AppFragment() {

    private val nicknameEdit by lazy { findViewById<EditText>(R.id.profile_nickname_et) }
    private val languageText by lazy { findViewById<TextView>(R.id.profile_language_tv) }

    companion object {
        fun newInstance(type: Int) = ProfileInfoFragment().apply { arguments = android.os.Bundle().apply { putInt("type", type) } }
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_profile_info

    override fun initData() {
        nicknameEdit.setText(MatchRoleProvider.getUserInfo()?.nickname)
    }

    override fun initEvents() {
        ViewClickHelper.setOnClick(findViewById(R.id.profile_save_btn)) { saveNickname() }
    }

    fun updateUserInfo(userCenter: UserCenterBean) {
        languageText.text = getString(R.string.mine_like_language, userCenter.likeLanguage ?: "")
    }

    private fun saveNickname() {
        val nickname = nicknameEdit.text.toString().trim()
        if (nickname.isEmpty()) return
        val request = HttpRequestBuilder.create(HttpsConfig.userEditPath).param("nickname", nickname)
        HttpClient.request(this, request, true, object : RequestCallback2<HttpData<Any>> {
            override fun onSuccess(data: HttpData<Any>?) {
                MatchRoleProvider.getUserInfo()?.nickname = nickname
                EventCenter.getDefault().post(UserInfoRefresh())
                ToastUtils.showToast(getString(R.string.mine_save))
            }
        })
    }
}
