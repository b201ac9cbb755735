/*
 * One room page's check of its room. checkRoom asks the server for the room (/im/live/info) and
 * fills the page's room data from the answer: channel, live id, chat room, RTC token and host,
 * and the end state when the room is no longer live. enterRoom tells the server the user entered
 * the same way. Each result is posted to the check data the page observes; reset clears it.
 */
package com.fenvanor.live.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http.callback.RequestCallback2
import com.fenvanor.common.bean.LiveDataResp
import com.fenvanor.common.bean.LiveRoomData
import com.fenvanor.common.bean.LiveRoomState
import com.fenvanor.common.bean.LiveRoomUser
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import com.fenvanor.live.bean.LiveRoomCheckData
import com.fenvanor.live.bean.LiveRoomCheckState
import com.fenvanor.live.services.LiveRoomServiceImpl
import http.HttpClient
import request.HttpRequestBuilder

class SingleRoomViewModel : ViewModel() {

    private val checkData = MutableLiveData<LiveRoomCheckData?>()

    fun getCheckData(): LiveData<LiveRoomCheckData?> = checkData

    fun checkRoom(roomData: LiveRoomData, preload: Boolean) {
        request(roomData, LiveRoomCheckState.SUCCESS, LiveRoomCheckState.FAIL)
    }

    fun enterRoom(roomData: LiveRoomData) {
        request(roomData, LiveRoomCheckState.NOTIFY_SERVER_SUCCESS, LiveRoomCheckState.NOTIFY_SERVER_FAIL)
    }

    fun reset() {
        checkData.value = null
    }

    private fun request(roomData: LiveRoomData, done: LiveRoomCheckState, failed: LiveRoomCheckState) {
        checkData.value = LiveRoomCheckData(LiveRoomCheckState.CHECKING, 0, null)
        HttpClient.request(ApplicationLifecycle(),
            HttpRequestBuilder.create("/im/live/info").param("channelName", roomData.roomID), false, false,
            object : RequestCallback2<HttpData<LiveDataResp>> {
                override fun onSuccess(data: HttpData<LiveDataResp>?) {
                    val info = data?.data
                    if (data?.isRequestSucceed != true || info == null) {
                        checkData.value = LiveRoomCheckData(failed, data?.code ?: -1, data?.msg)
                        return
                    }
                    roomData.liveId = info.liveId
                    roomData.chatRoomId = info.chatRoomId
                    roomData.roomToken = info.token
                    if (roomData.ownerUser == null) roomData.ownerUser = LiveRoomUser()
                    roomData.ownerUser.userId = info.userId
                    roomData.ownerUser.userName = info.nickname
                    roomData.ownerUser.avatar = info.avatar
                    if (LiveRoomServiceImpl.resolveLiveRoomState(info, roomData.liveRoomState) == LiveRoomState.END) {
                        roomData.endLiveRoom()
                    }
                    checkData.value = LiveRoomCheckData(done, 0, null)
                }

                override fun onFailure(code: Int, message: String?) {
                    checkData.value = LiveRoomCheckData(failed, code, message)
                }
            })
    }
}
