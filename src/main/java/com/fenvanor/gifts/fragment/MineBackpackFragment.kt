/*
 * The backpack (/chat/backpack): the gifts the user holds (received gifts, counted per gift),
 * from /im/gift/backpack, on a backpack gift page (SubGiftsFragment); a tap picks the gift for the
 * gift panel (GiftsPanel.selectedGift).
 */
package com.fenvanor.gifts.fragment

import app.http.callback.RequestCallback2
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.R
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.GiftBean
import com.fenvanor.common.http.model.HttpListData
import com.fenvanor.gifts.bean.GiftType
import com.fenvanor.gifts.bean.GiftsScenes
import http.HttpClient
import request.HttpRequestBuilder

@Route(path = "/chat/backpack")
class MineBackpackFragment : AppFragment() {

    override fun getLayoutId(): Int = R.layout.chat_fragment_backpack

    override fun initData() {
        HttpClient.request(this, HttpRequestBuilder.create("/im/gift/backpack"), object : RequestCallback2<HttpListData<GiftBean>> {
            override fun onSuccess(data: HttpListData<GiftBean>?) {
                val page = SubGiftsFragment()
                page.setData(data?.data?.list.orEmpty(), 4, GiftsScenes.CHAT.value, GiftType.BACKPACK, true)
                childFragmentManager.beginTransaction().replace(R.id.chat_backpack_fl, page).commitAllowingStateLoss()
            }
        })
    }
}
