/*
 * The backpack (/chat/backpack): the gifts the user holds (received gifts, counted per gift),
 * from /im/gift/backpack; a tap picks the gift for the gift panel (GiftsPanel.selectedGift).
 */
package com.fenvanor.gifts.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.RequestCallback2
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.R
import com.fenvanor.chat.adapter.SimpleRowAdapter
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.GiftBean
import com.fenvanor.common.http.model.HttpListData
import com.fenvanor.gifts.GiftsPanel
import http.HttpClient
import request.HttpRequestBuilder

@Route(path = "/chat/backpack")
class MineBackpackFragment : AppFragment() {

    private val gifts = HashMap<String, GiftBean>()
    private val adapter = SimpleRowAdapter { row -> GiftsPanel.selectedGift().value = gifts[row.id] }

    override fun getLayoutId(): Int = R.layout.chat_layout_simple_list

    override fun initView() {
        findViewById<View>(R.id.chat_list_title_bar)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.chat_list_rv)?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    override fun initData() {
        HttpClient.request(this, HttpRequestBuilder.create("/im/gift/backpack"), object : RequestCallback2<HttpListData<GiftBean>> {
            override fun onSuccess(data: HttpListData<GiftBean>?) {
                val list = data?.data?.list.orEmpty()
                gifts.clear()
                list.forEach { gifts[it.id] = it }
                adapter.setRows(list.map { SimpleRowAdapter.Row(it.id, it.name, getString(R.string.chat_gift_price, it.price), it.icon, "x" + it.num) })
                findViewById<View>(R.id.chat_list_empty_tv)?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }
}
