/*
 * The live list ("/live/house"): the rooms live now, as the server lists them, in a two-column
 * grid; tapping one enters that room.
 */
package com.fenvanor.live.ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.live.HouseListener
import app.route.AppRouter
import callback.RequestCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.LiveSource
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.live.R
import com.fenvanor.live.adapter.LiveHouseAdapter
import com.fenvanor.live.bean.LiveHouseBean
import com.fenvanor.live.bean.LiveHouseListBean
import http.HttpClient
import request.HttpRequestBuilder

/**
 * Builds the grid once in initView and fills it through the HouseListener hooks. onHouseRefresh
 * requests the list with this fragment as the request's lifecycle. On success it clears the
 * adapter, then sends an empty answer to onHouseEmpty or passes each room through onHouseLoaded.
 * The adapter's data is the only state: the grid shows it and the click handler reads it by
 * position.
 */
@Route(path = "/live/house", name = "直播列表")
class LiveHouseFragment : AppFragment(), HouseListener {

    private val houseAdapter = LiveHouseAdapter()

    override fun getLayoutId(): Int = R.layout.live_fragment_house

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.live_house_rv)!!
        list.layoutManager = GridLayoutManager(requireContext(), 2)
        list.adapter = houseAdapter
        // The tapped position indexes the adapter's data directly. The room is entered by its
        // channelName with LiveSource.PRELOAD.keyVal as the source.
        houseAdapter.setOnItemClickListener { _, _, position ->
            AppRouter.getLiveRoomService().enterLiveRoom(houseAdapter.data[position].channelName, LiveSource.PRELOAD.keyVal)
        }
        onHouseRefresh()
    }

    override fun onHouseLoaded(house: LiveHouseBean) {
        // This only appends, so a refresh has to clear the list first or old rooms stay.
        houseAdapter.addData(house)
    }

    override fun onHouseEmpty() {
        houseAdapter.setList(null)
        // If mNotDataView is null, the list is still emptied but no empty view is set.
        houseAdapter.setEmptyView(mNotDataView ?: return)
    }

    override fun onHouseRefresh() {
        HttpClient.request(this, HttpRequestBuilder.create("/im/live/list"), false,
            object : RequestCallback<HttpData<LiveHouseListBean>> {
                override fun onSuccess(result: HttpData<LiveHouseListBean>?) {
                    // A null result, null data or null list all count as empty, the same as an
                    // empty list.
                    val houses = result?.data?.list
                    // Clearing before either branch makes a refresh replace the old rooms. For
                    // example, 3 shown rooms and an answer of 2 leave 2.
                    houseAdapter.setList(null)
                    if (houses.isNullOrEmpty()) {
                        onHouseEmpty()
                    } else {
                        houses.forEach { onHouseLoaded(it) }
                    }
                }
            })
    }
}
