/*
 * My friends (/chat/my_friends, new_like_ids): the users the user and they greeted each other,
 * from /user/follow/useGreet (type 1), newest first; those named in new_like_ids are marked new.
 * Pull to refresh reloads the list; a tap opens the chat with that friend.
 */
package com.fenvanor.chat

import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.RequestCallback2
import app.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.fenvanor.chat.adapter.SimpleRowAdapter
import com.fenvanor.chat.databinding.ChatFragmentMyFriendsBinding
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.http.model.HttpListData
import http.HttpClient
import request.HttpRequestBuilder

@Route(path = "/chat/my_friends")
class MyFriendsActivity : AppActivity() {

    private lateinit var binding: ChatFragmentMyFriendsBinding
    private val adapter = SimpleRowAdapter { row -> AppRouter.openP2pChat(row.id) }

    override fun getLayoutId(): Int = R.layout.chat_fragment_my_friends

    override fun initView() {
        binding = ChatFragmentMyFriendsBinding.bind(findViewById(R.id.chat_my_friends_root)!!)
        binding.friendsList.layoutManager = LinearLayoutManager(this)
        binding.friendsList.adapter = adapter
        binding.swipeRefreshLayout.setOnRefreshListener { load() }
    }

    override fun initData() = load()

    private fun load() {
        @Suppress("UNCHECKED_CAST")
        val newIds = (intent.getSerializableExtra("new_like_ids") as? Collection<Any?>)?.map { it.toString() }.orEmpty()
        HttpClient.request(this, HttpRequestBuilder.create("/user/follow/useGreet").param("type", 1)
            .param("page.current", 1).param("page.size", 100), object : RequestCallback2<HttpListData<JSONObject>> {
            override fun onSuccess(data: HttpListData<JSONObject>?) {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.setRows(data?.data?.list.orEmpty().map {
                    val id = it.getString("id")
                    SimpleRowAdapter.Row(id, it.getString("nickname"), it.getString("slogan"), it.getString("avatar"),
                        if (newIds.contains(id)) getString(R.string.chat_friend_new) else null)
                })
            }

            override fun onFailure(code: Int, message: String?) { binding.swipeRefreshLayout.isRefreshing = false }
        })
    }
}
