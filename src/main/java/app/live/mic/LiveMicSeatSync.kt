/*
 * Keeps a live room's mic-link seats and PK seats in step with the server. requestSeatInfo queues
 * a stream id and starts a fetch of "/im/live/info"; only one fetch runs at a time. Each response
 * is checked against the per-event sequence numbers held in roomData before it is diffed against
 * the current seat maps. The differences become listener callbacks for seats added or removed,
 * device state changes, and the room being left or closed. networkActive and released gate every
 * fetch and every retry, which TaskScheduler runs after 1s or 3s; after release() responses are
 * ignored and no retry is posted.
 */
package app.live.mic

import app.filelog.LogUtils
import http.HttpClient
import request.HttpRequestBuilder
import app.http.callback.HttpCallback
import task.TaskScheduler
import com.fenvanor.common.bean.DeviceStatus
import com.fenvanor.common.bean.LiveDataResp
import com.fenvanor.common.bean.LiveRoomData
import com.fenvanor.common.bean.LiveRoomEventType
import com.fenvanor.common.bean.LiveRoomSeat
import com.fenvanor.common.bean.LiveRoomState
import com.fenvanor.common.bean.MicUserBean
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import com.fenvanor.live.services.LiveRoomServiceImpl
import java.util.LinkedList

/**
 * The constructor's networkActive decides whether the first requestSeatInfo call fetches at once
 * or only queues its stream id.
 */
class LiveMicSeatSync(
    val roomId: String,
    val roomData: LiveRoomData,
    private var networkActive: Boolean
) {
    /**
     * Stops a second HTTP request while one is in flight; both callbacks and release() reset it.
     */
    private var fetching = false
    /**
     * Holds at most one stream id, because a different id clears the list before it is added; the
     * id sent is removed only when the request succeeds.
     */
    private val pendingRequests: LinkedList<String> = LinkedList()
    /**
     * Posted with a delay after a fetch ends, and checks released again before it fetches.
     */
    private val retryTask = Runnable {
        if (!released) {
            fetchMicListData()
        }
    }
    var released = false
        private set
    var listener: LiveSeatListener? = null

    /**
     * Copies the seats first, so roomSeats is already empty when each former seat reaches
     * onSeatOccupied.
     */
    private fun removeAllSeats() {
        val values = arrayListOf<LiveRoomSeat>()
        values.addAll(roomData.roomSeats.values)
        roomData.roomSeats.clear()
        for (seat in values) {
            notifySeatUnavailable(seat)
        }
    }

    private fun notifyPkEnded() {
        listener?.onRoomClosed(roomId)
    }

    private fun notifySeatAvailable(seat: LiveRoomSeat) {
        LogUtils.logDebug("当前流可用 seat=$seat")
        listener?.onSeatReleased(roomId, seat)
    }

    private fun notifySeatUnavailable(seat: LiveRoomSeat) {
        LogUtils.logDebug("当前流不可用 seat=$seat")
        listener?.onSeatOccupied(roomId, seat)
    }

    /**
     * Only moves a sequence forward or keeps it equal: stored 7 with seq 5 keeps 7, stored 5 with
     * seq 5 rewrites 5, and a missing key takes seq.
     */
    private fun syncEventSeq(key: Int, seq: Int) {
        val data = roomData.eventSeq[key]
        if (data != null && data > seq) {
            return
        }
        LogUtils.logDebug("syncEventSeq===$seq")
        roomData.eventSeq[key] = seq
    }

    /**
     * stateSeq is overwritten unconditionally, while the five event keys only advance. Example:
     * LINK_MIC_EVENT stored as 9 and a response with stateSeq 7 keeps 9, so checkMicList then
     * finds the data out of sync and skips it.
     */
    private fun syncStateSeq(resp: LiveDataResp) {
        roomData.stateSeq = resp.stateSeq
        syncEventSeq(LiveRoomEventType.LIVE_ROOM_END.key, resp.stateSeq)
        syncEventSeq(LiveRoomEventType.LINK_MIC_SWITCH_CAMERA.key, resp.stateSeq)
        syncEventSeq(LiveRoomEventType.LINK_MIC_OWNER_SWITCH_MIC.key, resp.stateSeq)
        syncEventSeq(LiveRoomEventType.LINK_MIC_EVENT.key, resp.stateSeq)
        syncEventSeq(LiveRoomEventType.LINK_PK_EVENT.key, resp.stateSeq)
    }

    /**
     * Applies the mic list only when the stored mic event sequence is not newer than the response;
     * a null list clears every seat.
     */
    private fun checkMicList(resp: LiveDataResp, list: List<MicUserBean>? = null) {
        val liveRoomEventSeq = getLiveRoomEventSeq(LiveRoomEventType.LINK_MIC_EVENT.key)
        if (isSeqSynced(resp.stateSeq, liveRoomEventSeq)) {
            LogUtils.logDebug("checkMicListliveRoomEventSeq=$liveRoomEventSeq; data.stateSeq=${resp.stateSeq};micList=$list")
            roomData.eventSeq[LiveRoomEventType.LINK_MIC_EVENT.key] = resp.stateSeq
            list?.let { syncMicSeats(it) } ?: removeAllSeats()
        } else {
            LogUtils.logDebug("连麦 数据序号不同步===========>liveRoomEventSeq=${liveRoomEventSeq}; data.stateSeq=${resp.stateSeq}")
        }
    }

    /**
     * Same sequence gate for the PK list; a null list reports onRoomClosed instead of diffing.
     */
    private fun checkPkList(resp: LiveDataResp, pkList: List<MicUserBean>?) {
        val liveRoomEventSeq = getLiveRoomEventSeq(LiveRoomEventType.LINK_PK_EVENT.key)
        if (isSeqSynced(resp.stateSeq, liveRoomEventSeq)) {
            LogUtils.logDebug(
                "pkliveRoomEventSeq=$liveRoomEventSeq; data.stateSeq=${resp.stateSeq};pkList=$pkList"
            )
            roomData.eventSeq[LiveRoomEventType.LINK_PK_EVENT.key] = resp.stateSeq
            pkList?.let { syncPkSeats(true, resp.pkStreamId, it) } ?: notifyPkEnded()
        } else {
            LogUtils.logDebug("pk 数据序号不同步===========>liveRoomEventSeq=${liveRoomEventSeq}; data.stateSeq=${resp.stateSeq}")
        }
    }

    /**
     * -1 means no sequence recorded. Examples: eventSeq 4 with stateSeq 6 gives true, 8 with 6
     * gives false, and -1 always gives false.
     */
    private fun isSeqSynced(stateSeq: Int, eventSeq: Int): Boolean {
        return eventSeq != -1 && eventSeq <= stateSeq
    }

    /**
     * 网络恢复
     */
    fun onNetworkActive() {
        networkActive = true
        if (!released) {
            // Queues a request under stream id "1" for this room, which replaces any different id
            // still waiting.
            requestSeatInfo(roomId, "1")
        }
        LogUtils.logDebug("networkActive====== mRoomId = $roomId")
    }

    /**
     * 网络丢失
     */
    fun onNetworkLost() {
        // Only clears the flag; requestSeatInfo and the retry scheduling check it later.
        networkActive = false
        LogUtils.logDebug("networkLost====== mRoomId = $roomId")
    }

    /**
     * A null or unknown userId does nothing. Only a real change is stored and reported: mic
     * changes go to onDeviceStatusChanged and camera changes to onStreamStatusChanged. The new
     * state is kept even when streamId is null, but no callback fires then.
     */
    fun updateSeatDeviceState(isMic: Boolean, userId: String?, state: DeviceStatus) {
        val seat = roomData.roomSeats[userId]
        if (seat != null) {
            if (isMic) {
                if (seat.micState != state) {
                    LogUtils.logDebug("远端用户麦克风状态变更===mRoomId=$roomId; seat.micState=${seat.micState};new state=$state")
                    seat.micState = state
                    seat.streamId?.let { listener?.onDeviceStatusChanged(roomId, it, seat.micState) }
                }
            } else if (seat.cameraState != state) {
                LogUtils.logDebug("远端用户摄像头状态变更===mRoomId=$roomId; seat.micState=${seat.cameraState};new state=$state")
                seat.cameraState = state
                seat.streamId?.let { listener?.onStreamStatusChanged(roomId, it, seat.cameraState) }
            }
        }
    }

    /**
     * Requests for another room are ignored. While offline, the stream id stays queued and no
     * fetch starts.
     */
    fun requestSeatInfo(targetRoomId: String?, streamId: String) {
        if (roomId == targetRoomId) {
            if (!pendingRequests.contains(streamId)) {
                pendingRequests.clear()
                pendingRequests.addLast(streamId)
            }
            if (networkActive) {
                fetchMicListData()
            } else {
                LogUtils.logDebug("requestServiceSeatInfo 网络异常  streamId =$streamId")
            }
        }
    }

    fun release() {
        // Set first, so callbacks for a request already in flight return without touching seats or
        // posting retries.
        released = true
        listener = null
        TaskScheduler.getInstance().removeCallbacks(retryTask)
        fetching = false
        pendingRequests.clear()
    }

    /**
     * The queued id only marks that a request is pending; the server receives just channelName.
     */
    private fun fetchMicListData() {
        if (fetching) {
            LogUtils.logDebug("fetchMicListData 当前正在处理请求 ======>")
        } else {
            fetching = true
            if (pendingRequests.size == 0) {
                LogUtils.logDebug("fetchMicListData 当前没有请求了 ======>")
                fetching = false
                return
            }
            val pop = pendingRequests.first
            val params: MutableMap<String, Any> = java.util.HashMap()
            params["channelName"] = roomId
            HttpClient.with(ApplicationLifecycle())
                .api(HttpRequestBuilder.create("/im/live/info").params(params))
                .showLoading(false).showErrorToast(false)
                .request(object : HttpCallback<HttpData<LiveDataResp>> {
                    override fun onSuccess(data: HttpData<LiveDataResp>?) {
                        // Runs before the released check, so the queue and the fetching flag are
                        // settled even after release.
                        pendingRequests.remove(pop)
                        fetching = false
                        LogUtils.logDebug("fetchMicListData result mRoomId=$roomId data =${data?.data};roomData.stateSeq=${roomData.stateSeq}")
                        if (released) {
                            return
                        }
                        val resp = data?.data
                        // A missing payload clears all seats without updating any sequence
                        // numbers.
                        if (resp == null) {
                            LogUtils.logDebug("当前直播间没有连麦观众==============>$roomId")
                            removeAllSeats()
                            return
                        }
                        // Sequences are updated before the PK and mic checks, so those checks
                        // compare against the values set here.
                        syncStateSeq(resp)
                        val state: LiveRoomState =
                            LiveRoomServiceImpl.resolveLiveRoomState(resp, roomData.liveRoomState)
                        // onRoomLeft fires only when the resolved state changed and status is not
                        // 1.
                        if (roomData.liveRoomState != state) {
                            roomData.liveRoomState = state
                            if (resp.status != 1) {
                                LogUtils.logDebug("直播结束========>" + roomId + "; liveState=" + state)
                                listener?.onRoomLeft(roomId)
                            }
                        }

                        // A null or empty pkList leaves the PK seats and their sequence unchanged.
                        resp.pkList?.takeUnless { it.isEmpty() }?.let {
                            checkPkList(resp, it)
                        }
                        val micList: List<MicUserBean>? = resp.micList
                        if (micList == null || micList.size <= 0) {
                            // An empty mic list is passed as null, so checkMicList clears the
                            // seats if in sync. The retry check below still runs.
                            checkMicList(resp)
                        } else {
                            checkMicList(resp, micList)
                        }
                        // The list is non-empty here only if requestSeatInfo queued a different id
                        // while this request was in flight.
                        if (pendingRequests.size == 0) {
                            return
                        }
                        if (networkActive) {
                            // Removing before posting keeps at most one retry scheduled.
                            TaskScheduler.getInstance().removeCallbacks(retryTask)
                            TaskScheduler.getInstance().postDelayed(retryTask, 1000L)
                        } else {
                            LogUtils.logDebug("getSeatInfo success 网络异常====>")
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        // The sent id stays queued, so the retry after 3s sends the same request
                        // again.
                        fetching = false
                        if (!released) {
                            if (networkActive) {
                                TaskScheduler.getInstance().removeCallbacks(retryTask)
                                TaskScheduler.getInstance().postDelayed(retryTask, 3000L)
                            } else {
                                LogUtils.logDebug("fetchMicListData fail 网络异常====>")
                            }
                        }
                    }
                })
        }
    }

    private fun getLiveRoomEventSeq(key: Int): Int {
        val integer = roomData.eventSeq[key]
        return integer ?: -1
    }

    /**
     * For each user, drops that user's stored seat and reports a freshly built seat to
     * onSeatOccupied rather than the stored object. A null list clears all seats.
     */
    fun applyMicUsers(list: List<MicUserBean>?) {
        list?.let {
            for (mMicUserBean in it) {
                val config = LiveRoomSeat()
                config.avatar = mMicUserBean.avatar
                config.avatarFrame = mMicUserBean.avatarFrame
                config.setFollowed(mMicUserBean.isFollowed)
                config.streamId = mMicUserBean.streamId
                config.nickname = mMicUserBean.nickname
                config.userId = mMicUserBean.userId
                roomData.roomSeats.remove(config.userId)
                notifySeatUnavailable(config)
            }
        } ?: removeAllSeats()
    }

    /**
     * @param fromRequest 是否是发起请求数据返回的
     */
    fun syncMicSeats(micList: List<MicUserBean>, fromRequest: Boolean = true) {
        // Starts as a copy of the current seats; whatever is left after the loop belongs to users
        // no longer on the list.
        val hashMap = HashMap<String, LiveRoomSeat?>(roomData.roomSeats.size)
        hashMap.putAll(roomData.roomSeats)
        val newMap = HashMap<String, LiveRoomSeat?>(roomData.roomSeats.size)
        LogUtils.logDebug("连麦用户 fromRequest=$fromRequest; oldSeatMap===>$hashMap;micList=$micList")
        for (mMicUserBean in micList) {
            val config = LiveRoomSeat()
            config.avatar = mMicUserBean.avatar
            config.avatarFrame = mMicUserBean.avatarFrame
            config.setFollowed(mMicUserBean.isFollowed)
            config.streamId = mMicUserBean.streamId
            config.nickname = mMicUserBean.nickname
            config.userId = mMicUserBean.userId
            // When checkState is false, the new seat keeps LiveRoomSeat's default state and an
            // existing seat's state is not touched.
            val canUpdateCamera = mMicUserBean.checkState(mMicUserBean.cameraStatus)
            val canUpdateMic = mMicUserBean.checkState(mMicUserBean.micStatus)

            if (canUpdateCamera) {
                config.cameraState = DeviceStatus.getDeviceStatus(mMicUserBean.cameraStatus)
            }
            if (canUpdateMic) {
                config.micState = DeviceStatus.getDeviceStatus(mMicUserBean.micStatus)
            }

            // A userId that appears twice finds nothing on its second pass and is reported as new
            // again.
            val remove: LiveRoomSeat? = hashMap.remove(mMicUserBean.userId)
            if (remove == null) {
                LogUtils.logDebug("新的连麦用户===>$config")
                newMap[mMicUserBean.userId] = config
                // 新的数据
                notifySeatAvailable(config)
                continue
            }
            if (canUpdateCamera && remove.cameraState != config.cameraState) {
                LogUtils.logDebug("远端用户摄像头状态变更===mRoomId=$roomId; seat.micState=${config.cameraState};remove=${remove.cameraState}")
                remove.cameraState = config.cameraState
                remove.streamId?.let { listener?.onStreamStatusChanged(roomId, it, remove.cameraState) }
            }
            if (canUpdateMic && remove.micState != config.micState) {
                LogUtils.logDebug("远端用户麦克风状态变更===mRoomId=$roomId; seat.micState=${config.micState}; remove=${remove.micState}")
                remove.micState = config.micState
                remove.streamId?.let { listener?.onDeviceStatusChanged(roomId, it, remove.micState) }
            }

            // The existing object is kept rather than config, so holders of that seat see the
            // updated states.
            newMap[mMicUserBean.userId] = remove
            LogUtils.logDebug("旧的连麦用户===>$remove")
        }
        // The map is replaced before removals are reported, so listeners see only the current
        // seats.
        roomData.roomSeats.clear()
        roomData.roomSeats.putAll(newMap)
        for (mLiveRoomSeat in hashMap.values) {
            notifySeatUnavailable(mLiveRoomSeat!!)
        }
    }

    /**
     * @param fromRequest 是否是发起请求数据返回的
     */
    fun syncPkSeats(fromRequest: Boolean, pkStreamId: String?, pkList: List<MicUserBean>) {
        val hashMap = HashMap<String, LiveRoomSeat?>(roomData.roomPkList.size)
        hashMap.putAll(roomData.roomPkList)
        val newMap = HashMap<String, LiveRoomSeat?>(roomData.roomPkList.size)
        LogUtils.logDebug("pk用户 oldSeatMap===>$hashMap; pkList=$pkList; fromRequest=$fromRequest")
        for (pkUser in pkList) {
            val config = LiveRoomSeat()
            config.pkId = (pkUser.pkId)
            config.avatar = pkUser.avatar
            config.avatarFrame = pkUser.avatarFrame
            config.setFollowed(pkUser.isFollowed)
            config.nickname = pkUser.nickname
            // The owner uses each user's own streamId; everyone else shares pkStreamId.
            config.streamId = if (roomData.isOwner) pkUser.streamId else pkStreamId
            config.userId = pkUser.userId
            val remove = hashMap.remove(pkUser.userId)
            if (remove == null) {
                newMap[pkUser.userId] = config
                // 新的数据
                listener?.onSeatStateChanged(roomId, config, true)
                continue
            }
            config.pkState = remove.pkState
            newMap[pkUser.userId] = config
        }
        roomData.roomPkList.clear()
        roomData.roomPkList.putAll(newMap)
        for (old in hashMap.values) {
            listener?.onSeatStateChanged(roomId, old!!, false)
        }
    }
}
