/*
 * The live room screen's list of rooms to page through: pages of the rooms live now
 * (/im/live/list), the first page on a fresh load and the next one on a load-more.
 */
package com.fenvanor.live.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http.callback.RequestCallback2
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import com.fenvanor.live.bean.LiveHouseListBean
import http.HttpClient
import request.HttpRequestBuilder

class LiveRoomViewModel : ViewModel() {

    private var page = 0

    fun fetchLiveList(isLoadMore: Boolean): LiveData<RespResult<LiveHouseListBean>> {
        val result = MutableLiveData<RespResult<LiveHouseListBean>>()
        val next = if (isLoadMore) page + 1 else 1
        HttpClient.request(ApplicationLifecycle(), HttpRequestBuilder.create("/im/live/list").param("page", next), false, false,
            object : RequestCallback2<HttpData<LiveHouseListBean>> {
                override fun onSuccess(data: HttpData<LiveHouseListBean>?) {
                    if (data?.isRequestSucceed == true) {
                        page = next
                        result.value = RespResult.success(data.data)
                    } else {
                        result.value = RespResult.fail(data?.code ?: -1)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    result.value = RespResult.fail(code)
                }
            })
        return result
    }
}
