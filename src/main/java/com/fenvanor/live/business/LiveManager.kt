/*
 * Keeps one process-wide registry of up to five live-room controllers, keyed by room id, and fans
 * every room, RTC and network event out to a copy-on-write list of registered listeners. RTC
 * callbacks arrive through eventHandler, which init registers with ZegoRtcEngine. Room callbacks
 * arrive through the LiveRoomEventListener overrides. Both paths end in loops over safeBroads.
 * joinRoom must run before the per-room getters and setters have any effect, because they look the
 * room up in rooms and return null, false or zero when it is absent. Leaving a room also calls the
 * server. The app's foreground/background state decides whether CallService runs while rooms are
 * active.
 */
package com.fenvanor.live.business

import user.MatchRoleProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import androidx.lifecycle.LiveData
import app.http.callback.RequestCallback2
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.base.livedatabus.SingleLiveData
import com.fenvanor.call.CallService
import com.fenvanor.common.CommonApplication
import com.fenvanor.common.SafeBroadcastReceiver
import com.fenvanor.common.bean.DeviceStatus
import com.fenvanor.common.bean.GiftBean
import com.fenvanor.common.bean.LiveDataResp
import com.fenvanor.common.bean.LiveLinkMicBean
import com.fenvanor.common.bean.LivePkMessageData
import com.fenvanor.common.bean.LivePkToastBean
import com.fenvanor.common.bean.LiveRoomData
import com.fenvanor.common.bean.LiveRoomMsg
import com.fenvanor.common.bean.LiveRoomSeat
import com.fenvanor.common.bean.LiveRoomSeatRole
import com.fenvanor.common.bean.LiveRoomState
import com.fenvanor.common.bean.LiveRoomTimelyMsg
import com.fenvanor.common.bean.LiveUserinfoBean
import com.fenvanor.common.bean.PKState
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.gifts.bean.GiftData
import com.fenvanor.gifts.bean.LiveGiftListBean
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import com.fenvanor.live.bean.PkStatusBean
import com.fenvanor.zego.ZegoRtcEngine
import com.fenvanor.zego.data.LocalStreamState
import com.fenvanor.zego.data.RemoteStreamState
import com.fenvanor.zego.data.ZegoStreamData
import app.filelog.LogUtils
import http.HttpClient
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import app.live.mic.LiveRoomController
import app.live.mic.LiveRoomEventListener
import app.live.mic.LiveRoomListener
import app.live.mic.LiveRoomMessageDispatcher
import app.live.mic.LiveRoomPresenter
import request.HttpRequestBuilder
import rtcevent.RtcEventListener
import task.TaskScheduler

/**
 * 聊天直播管理器
 */
class LiveManager private constructor() : LiveRoomEventListener, LiveRoomListener {
    /**
     * Maps room id to controller. joinRoom adds entries and leaveRoom with destroy removes them.
     * hasActiveRoom, hasRoomCapacity and the background service logic all read its size.
     */
    private val rooms = HashMap<String, LiveRoomController>(5)
    /**
     * Registered listeners. Because the list is copy-on-write, every for loop over it walks a
     * snapshot, so a listener that adds or removes itself during a callback does not disturb the
     * dispatch in progress.
     */
    private val safeBroads = CopyOnWriteArrayList<LiveRoomEventListener>()
    private var gift: GiftBean? = null
    /**
     * Mirrors the application's background LiveData and is updated by the observer in init.
     * recheckRunnable and the delayed stop task read it again when they run.
     */
    private var isAppBackground = false
    /**
     * Guards start and stop, so CallService is started at most once until stopCallService clears
     * the flag.
     */
    private var isStartedCallService = false
    /**
     * Cached connectivity. It starts from HttpClient in init, and only onNetworkLost and
     * onNetworkAvailable change it, each acting only on a real transition.
     */
    private var networkActive = true

    private var liveRoomMessageDispatcher: LiveRoomMessageDispatcher? = null

    private var timer: Timer? = null

    /**
     * Maps the two network broadcast actions onto the same transition handlers the RTC engine
     * uses. Any other action, or a null intent, is ignored.
     */
    private val networkBroadcast = object : SafeBroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "NETWORK_AVAILABLE_EVENT" -> {
                    onNetworkAvailable()
                }
                "NETWORK_UNAVAILABLE_EVENT" -> {
                    onNetworkLost()
                }
            }
        }
    }

    /**
     * Receives RTC engine callbacks and re-dispatches them through obtain(), which returns this
     * same singleton, so they reach the listener loops further down.
     */
    private val eventHandler = object : RtcEventListener {
        override fun onNetworkStateChanged(active: Boolean) {
            LogUtils.logDebug("onNetworkStateChanged networkActive=$active")
            // Compares with the cached flag first, so a repeated report of the same state does
            // nothing. For example, a cached true with active true skips both handlers.
            if (isNetworkActive != active) {
                if (active) {
                    onNetworkAvailable()
                } else {
                    onNetworkLost()
                }
            }
        }

        override fun onNetworkQuality(
            userId: String,
            txQuality: Int,
            rxQuality: Int
        ) {

        }

        override fun onPlayerStateUpdate(
            streamId: String,
            state: RemoteStreamState
        ) {
            LogUtils.logDebug("onPlayerStateUpdate streamId=$streamId ;state=$state")
            obtain().onRemoteStreamStateChanged(streamId, state)
        }

        override fun onPlayerVideoSizeChanged(
            streamID: String,
            width: Int,
            height: Int
        ) {
            LogUtils.logDebug("onPlayerVideoSizeC width=$width ;height=$height; streamID=$streamID")
            // The video size of a played stream goes out as onLinkMicChanged with the same stream
            // id, width and height.
            obtain().onLinkMicChanged(streamID, width, height)
        }

        override fun onPublisherStateUpdate(
            streamId: String,
            state: LocalStreamState
        ) {
            LogUtils.logDebug("onPublisherStateUpdate streamId=$streamId ;state=$state")
            obtain().onLocalStreamStateChanged(streamId, state)
        }

        override fun onPublisherQualityUpdate(
            streamId: String,
            quality: Int
        ) {
            // Quality reports are dropped while the cached network flag is false, so listeners
            // receive none during an outage.
            if (isNetworkActive) {
                for (listener in safeBroads) {
                    listener.onPublisherQualityUpdate(streamId, quality)
                }
            }
        }

        override fun onPublisherVideoSizeChanged(width: Int, height: Int, playerIndex: Int) {
            LogUtils.logDebug("onPublisherVideoSizeChanged width=$width ;height=$height")
            // The publisher's width and height are passed on as the two arguments of
            // onPkScoreChanged.
            obtain().onPkScoreChanged(width, height)
        }

    }

    /**
     * Runs 600 ms after the app goes to the background and re-checks both conditions at that
     * moment. If the app returns to the foreground, or the last room leaves, within the delay, no
     * service is started.
     */
    private val recheckRunnable =
        Runnable {
            if (isAppBackground && hasActiveRoom()) {
                startCallService()
            }
        }


    init {
        if (liveRoomMessageDispatcher == null) {
            // The dispatcher is constructed with this manager as its argument.
            liveRoomMessageDispatcher = LiveRoomMessageDispatcher(this)
        }
        networkActive = HttpClient.isNetworkConnected()
        // RTC callbacks start flowing once the singleton has been created.
        ZegoRtcEngine.getInstance().registerEventHandler(eventHandler)
        val application = BaseApplication.getInstance()
        if (application is CommonApplication) {
            val commonApplication = application
            // Seeds the flag from the current LiveData value so it is correct before the first
            // observer call. A null value counts as foreground.
            isAppBackground = commonApplication.backgroundState().value ?: false
            commonApplication.backgroundState().observeForever { isAppBackground ->
                LogUtils.logDebug("isAppBackground==$isAppBackground")
                this.isAppBackground = isAppBackground
                // Going to the foreground cancels any pending start. The service is stopped only
                // if the app is still in the foreground 1500 ms later, so a quick bounce back to
                // the background neither stops nor restarts it.
                if (!this.isAppBackground) {//前台，移除后台任务启动服务
                    TaskScheduler.get().removeCallbacks(recheckRunnable)
                    TaskScheduler.get().postDelayed(
                        {
                            if (!this.isAppBackground) {
                                stopCallService()
                            }
                        }, 1500L
                    )
                } else if (hasActiveRoom()) {
                    // Going to the background with at least one room schedules recheckRunnable.
                    // With no rooms, nothing is posted.
                    TaskScheduler.get().postDelayed(recheckRunnable, 600L)
                }
            }
        }
    }

    /**
     * 启动每秒一次的定时任务，通知所有监听器
     */
    private fun startTimer() {
        // Returns early when a timer is already running, so repeated joinRoom calls share one
        // timer.
        if (timer != null) {
            return
        }
        LogUtils.logDebug("setupTimer=====>")
        timer = Timer()
        // The first tick fires immediately and then every 1000 ms on the Timer thread. Each tick
        // hops onto the TaskScheduler executor and calls onRoomClosed on every listener.
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                TaskScheduler.get().executor().execute {
                    for (listener in this@LiveManager.safeBroads) {
                        listener.onRoomClosed()
                    }
                }
            }
        }
        timer?.schedule(task, 0, 1000) // 每秒更新

    }

    private fun cancelTimer() {
        LogUtils.logDebug("cancelTimer=====>")
        // Cancelling and then nulling lets a later startTimer create a fresh Timer, since a
        // cancelled java.util.Timer cannot schedule again.
        if (timer != null) {
            timer?.cancel()
        }
        timer = null
    }

    fun notifyRoomEnd(roomId: String) {
        LogUtils.logDebug("onLiveRoomEndEvent $roomId")
        // Like every dispatcher in this class, the empty check is only a shortcut; the loop would
        // do nothing on an empty list anyway.
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onLiveRoomEnd(roomId)
        }
    }

    fun notifyLiveStateChanged(roomId: String?, isLiving: Boolean) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            // A null roomId reaches no listener. The check sits inside the loop, so it runs once
            // per listener.
            if (roomId != null) {
                listener.onLiveStateChanged(roomId, isLiving)
            }
        }
    }


    fun notifyChatRoomMessage(roomId: String?, message: String?) {
        // Iterates a copy of the room values and resolves the chat-room id to that room's own
        // roomID. For example, chat room c1 belonging to room r1 reaches listeners as r1. Only the
        // first matching room is notified, and an unknown chat-room id is dropped.
        for (controller in ArrayList(rooms.values)) {
            val data = controller.roomData
            if (data.chatRoomId == roomId) {
                if (safeBroads.isEmpty()) {
                    return
                }
                for (listener in safeBroads) {
                    listener.onChatRoomMessage(data.roomID, message)
                }
                return
            }
        }
    }

    fun notifyChatRoomCount(chatRoomId: String, count: Int) {
        // Uses the same chat-room-to-room translation as notifyChatRoomMessage, applied to member
        // counts.
        for (controller in ArrayList(rooms.values)) {
            val data = controller.roomData
            if (data.chatRoomId == chatRoomId) {
                if (safeBroads.isEmpty()) {
                    return
                }
                for (listener in safeBroads) {
                    listener.onChatRoomCount(data.roomID, count)
                }
                return
            }
        }
    }

    fun notifyRoomDisconnect(roomId: String?) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onRoomDisconnect(roomId)
        }
    }

    fun notifyRoomConnection(roomId: String, isConnected: Boolean) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onRoomConnection(roomId, isConnected)
        }
    }

    fun notifyStreamUpdate(roomId: String?, streamId: String, isReconnected: Boolean) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onStreamUpdate(roomId, streamId, isReconnected)
        }
    }

    fun notifyDeviceStatusChange(roomId: String?, streamId: String, state: DeviceStatus) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onDeviceStatusChange(roomId, streamId, state)
        }
    }

    fun notifyDeviceStatus(roomId: String?, streamId: String, state: DeviceStatus) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onDeviceStatus(roomId, streamId, state)
        }
    }

    fun notifyRoomHandled(liveId: String?) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            if (liveId != null) {
                listener.onRoomHandled(liveId)
            }
        }
    }

    fun notifyChatRoomStarted(roomId: String?) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            if (roomId != null) {
                listener.onChatRoomStarted(roomId)
            }
        }
    }

    fun notifyLinkMicChange(userId: String?) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            if (userId != null) {
                listener.onLinkMicChange(userId)
            }
        }
    }

    fun notifyMicStateChanged(roomId: String?, isMuted: Boolean) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            if (roomId != null) {
                listener.onMicStateChanged(roomId, isMuted)
            }
        }
    }

    /** The room a page shows now, as the pages last reported it. */
    var activeRoomId: String? = null
        private set

    fun setActiveRoom(roomId: String?) {
        activeRoomId = roomId
    }

    /** A page entered its room: the room's listeners hear that this user joined. */
    fun notifyEnterRoom(roomId: String?) {
        for (listener in safeBroads) {
            listener.onUserJoined(roomId)
        }
    }

    /** The room's chat was entered (or not): its listeners set up their chat. */
    fun notifyChatRoomResult(chatRoomId: String, success: Boolean, code: Int) {
        for (listener in safeBroads) {
            listener.onChatRoomResult(chatRoomId, success, code)
        }
    }

    fun notifyJoinResult(roomId: String?, isJoined: Boolean, to: Int) {
        // A null roomId drops the whole result, including the failure report. A failed join is
        // reported to the server before listeners hear of it, and the report is sent even when no
        // listener is registered.
        if (roomId != null) {
            if (!isJoined) {
                reportJoinFail(roomId, to)
            }


            if (safeBroads.isEmpty()) {
                return
            }

            for (listener in safeBroads) {
                listener.onJoinResult(roomId, isJoined, to)
            }
        }
    }

    fun notifyPkEnd(roomId: String?, pkMessageData: LivePkMessageData) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            // roomId only gates delivery; listeners receive just the PK payload.
            if (roomId != null) {
                listener.onPkEnd(pkMessageData)
            }
        }
    }

    fun notifyPkResult(roomId: String?, pkMessageData: LivePkMessageData) {
        if (safeBroads.isEmpty()) {
            return
        }
        for (listener in safeBroads) {
            if (roomId != null) {
                listener.onPkResult(pkMessageData)
            }
        }
    }

    fun notifyPkUpdate(pkMessageData: LivePkMessageData) {
        for (listener in safeBroads) {
            listener.onPkUpdate(pkMessageData)
        }
    }

    fun notifyPkCanceled(pkMessageData: LivePkMessageData) {
        for (listener in safeBroads) {
            listener.onPkCanceled(pkMessageData)
        }
    }

    fun notifyPkMessage(roomId: String?, pkMessageData: LivePkMessageData) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            if (roomId != null) {
                listener.onPkMessage(pkMessageData)
            }
        }
    }

    fun notifyPkMessageLink(roomId: String?, pkMessageData: LivePkMessageData) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            if (roomId != null) {
                listener.onPkLinkMessage(pkMessageData)
            }
        }
    }

    fun notifySeatChange(roomId: String, seat: LiveRoomSeat) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onSeatChange(roomId, seat)
        }
    }

    fun notifySeatUpdate(roomId: String, seat: LiveRoomSeat) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onSeatUpdate(roomId, seat)
        }
    }


    fun removeListener(handler: LiveRoomEventListener) {
        // Locks on rooms so that addListener's contains-then-add pair and removal cannot
        // interleave. The list itself needs no lock for iteration.
        synchronized(rooms) { safeBroads.remove(handler) }
    }

    fun addListener(handler: LiveRoomEventListener) {
        synchronized(rooms) {
            // Duplicate registrations are ignored, so each listener receives each event once.
            if (!this.safeBroads.contains(handler)) {
                this.safeBroads.add(handler)
            }
        }
    }

    /**
     * 根据房间id获取房间数据
     *
     * @param roomId 房间id
     * @return 房间数据
     */
    fun getRoomData(roomId: String?): LiveRoomData? {
        // A null or unknown id yields null.
        val controller = rooms[roomId]
        return controller?.roomData
    }

    fun initEngine() {
        // Switches the engine mode, then creates the engine with the push app id. joinRoom calls
        // this on every join, including for a room that is already joined.
        ZegoRtcEngine.getInstance().switchMode(true)
        ZegoRtcEngine.getInstance().createEngine(
            BaseApplication.getInstance(), HttpsConfig.pushAppId
        )
    }


    fun joinRoom(roomData: LiveRoomData, accept: Boolean = false) {
        initEngine()
        val controller = rooms[roomData.roomID]
        if (controller != null) {
            LogUtils.logDebug("joinRoom 已加入当前房间 roomId=" + roomData.roomID)
        } else {
            LogUtils.logDebug("joinRoom 没有加入房间 开始加入 roomId=" + roomData.roomID + "; token=" + roomData.roomToken)
            // A join with a null token adds no room and starts no timer.
            if (roomData.roomToken == null) {
                return
            }
            startTimer()

            // The room is in rooms from this point on. With accept, dismissDialog is called on the
            // new presenter; otherwise exitRoom is called.
            rooms[roomData.roomID] = LiveRoomPresenter(roomData)
            if (accept) {
                rooms[roomData.roomID]?.dismissDialog()
            } else {
                rooms[roomData.roomID]?.exitRoom()
            }
        }
    }

    fun gift(): GiftBean? {
        return gift
    }

    fun setGift(gift: GiftBean?) {
        this.gift = gift
    }

    fun hasActiveRoom(): Boolean {
        // True while any room remains in the map, including one left without destroy.
        return rooms.size > 0
    }

    /**
     * 退出房间
     */
    fun leaveRequest(roomData: LiveRoomData, isLiver: Boolean): LiveData<Boolean> {
        LogUtils.logDebug("leaveRequest roomData=$roomData ; isOwner=$isLiver")
        // Single-shot LiveData that receives true on success or false on failure once the request
        // completes. Callers observe it instead of waiting.
        val result = SingleLiveData<Boolean>()
        val params = HashMap<String, Any?>()
        params["channelName"] = roomData.roomID

        val url: String
        // The owner posts to the off path with only channelName. Everyone else posts to the leave
        // path and also sends the owner's user id, which may be null.
        if (isLiver) {
            url = "/im/live/off"
        } else {
            url = "/im/live/leave"
            params["ownerId"] = roomData.ownerUser?.userId
        }

        HttpClient.request(
            ApplicationLifecycle(),
            HttpRequestBuilder.create(url).params(params),
            false,
            isLiver,
            object : RequestCallback2<HttpData<Void>?> {
                override fun onSuccess(response: HttpData<Void>?) {
                    LogUtils.logDebug("onSucceed result=$response")

                    result.setValue(true)
                }

                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    LogUtils.logDebug("onFail code=$errorCode; msg=$errorMsg")
                    result.setValue(false)
                }
            }
        )
        return result
    }

    /**
     * 根据流id更新房间是否在说话
     *
     * @param streamId
     * @param speaking
     */
    fun updateRoomStream(roomId: String?, streamId: String?, speaking: Boolean) {
        rooms[roomId]?.setSpeaking(streamId, speaking)
    }


    /**
     * 上报加入房间失败信息
     * @param channelName 房间号
     * @param errorCode 错误码
     */
    private fun reportJoinFail(channelName: String?, errorCode: Int) {
        // Fire-and-forget report: only onSuccess is overridden, it does nothing, and nothing is
        // returned to the caller.
        if (channelName != null) {
            val params = HashMap<String, Any?>()
            params["channelName"] = channelName
            params["errorCode"] = errorCode
            HttpClient.request(
                ApplicationLifecycle(), HttpRequestBuilder.create("/im/media/joinFail")
                    .params(params), object : RequestCallback2<HttpData<String?>?> {
                    override fun onSuccess(result: HttpData<String?>?) {
                    }
                })
        }
    }


    fun sendRoomText(text: String, roomId: String?): Boolean {
        // Returns false when the room is unknown; otherwise returns the controller's hasUser
        // answer for the given text.
        return rooms[roomId]?.hasUser(text) ?: false
    }

    /**
     * 创建视频预览控件
     *
     * @param roomId 房间id
     */
    fun getRoomView(roomId: String?, cxt: Context, seatUserId: String? = null, isRemote: Boolean): View? {
        return rooms[roomId]?.createPreviewView(roomId, cxt, seatUserId, isRemote)
    }

    fun getLiveDuration(roomId: String?): Long {
        // An unknown room gives 0.
        return rooms[roomId]?.elapsedTime ?: 0L
    }

    fun getRoomController(roomId: String?): LiveRoomController? {
        return rooms[roomId]
    }


    fun getRoomSeat(roomId: String?, micUserId: String): LiveRoomSeat? {
        // The seat map is keyed by user id, so a missing room or an absent user gives null.
        return getRoomData(roomId)?.roomSeats?.get(micUserId)
    }

    fun getRoomState(roomId: String?): LiveRoomState? {
        return rooms[roomId]?.roomState
    }

    fun getPkId(roomId: String?): String? {
        return getRoomData(roomId)?.pkId
    }

    fun getFirstPkSeat(roomId: String?): LiveRoomSeat? {
        return getRoomData(roomId)?.roomPkList?.values?.firstOrNull()
    }

    fun getPkState(roomId: String?): PKState? {
        return getRoomData(roomId)?.pkState
    }

    fun updatePkStatus(pkStatusBean: PkStatusBean) {
        onPkStatusChanged(pkStatusBean)
    }

    fun isShortUserId(userId: String): Boolean {
        // Skips the first character and requires the rest to be shorter than two characters. For
        // example, u5 gives 5 (length 1, true), u12 gives 12 (false), and a one-character id gives
        // an empty rest (true). Empty input is false.
        if (userId.isEmpty()) {
            return false
        } else {
            val numericPart = userId.substring(1)
            return numericPart.length < 2
        }
    }

    fun isSelf(userId: String?): Boolean {
        // Requires a non-null, non-empty id equal to MatchRoleProvider's current user id, so an
        // empty id never counts as self.
        return userId != null && TextUtils.equals(MatchRoleProvider.getUserId(), userId) && !TextUtils.isEmpty(userId)
    }

    /**
     * 保存麦位设备（摄像头/麦克风）状态
     * @param roomId 房间ID
     * @param userId 用户ID
     * @param isMicrophone true=麦克风，false=摄像头
     * @param state DeviceStatus
     */
    fun updateSeatDeviceState(roomId: String?, userId: String?, isMicrophone: Boolean, state: DeviceStatus) {
        val roomData = getRoomData(roomId)
        if (roomData != null) {
            LogUtils.logDebug("updateSeatCameraMicState updateMic=$isMicrophone; state=$state")
            // A missing room or seat makes this a no-op. Otherwise only the chosen device field
            // changes.
            roomData.roomSeats[userId]?.also {
                if (isMicrophone) {
                    it.micState = state
                } else {
                    it.cameraState = state
                }
            }
        }
    }

    fun getSeatDeviceStatus(roomId: String?, userId: String?, isMicrophone: Boolean): DeviceStatus? {
        val roomData = getRoomData(roomId)
        if (roomData != null) {
            val seat = roomData.roomSeats[userId]
            seat?.also {
                LogUtils.logDebug("getSeatCameraMicState ${roomData.roomSeats}")
                // Returns from inside also. When the room or the seat is missing, control falls
                // through to null.
                return if (isMicrophone) {
                    it.micState
                } else {
                    it.cameraState
                }
            }
        }
        return null
    }

    fun hasRoomSeats(roomId: String?): Boolean {
        val roomSeats = getRoomData(roomId)?.roomSeats
        // A missing room, a null map and an empty map all give false.
        return !roomSeats.isNullOrEmpty()
    }

    fun isAnchorInAnyRoom(): Boolean {
        // Walks a copy of the rooms and returns true as soon as one room is owned by the user or
        // the user's seat role is ANCHOR.
        for (controller in ArrayList(rooms.values)) {
            val data = controller.roomData
            if (data.isOwner()) {
                return true
            }
            if (data.meUser?.seatRole == LiveRoomSeatRole.ANCHOR) {
                return true
            }
        }
        return false
    }


    fun stopRoom(roomId: String?) {
        rooms[roomId]?.stopPlayback()
    }

    fun stopRoomStream(roomId: String?) {
        rooms[roomId]?.hideTip()
    }

    fun startPreview(textureRoot: TextureView?, isClubMember: Boolean) {
        // Does nothing when the engine has no worker.
        val engine = ZegoRtcEngine.getInstance().zegoRtcWorker ?: return
        engine.startPreview(textureRoot, isClubMember)
    }

    /**
     * 设置房间Token
     *
     * @param roomId
     * @param rtcToken
     */
    fun setRtcToken(roomId: String?, rtcToken: String) {
        rooms[roomId]?.setRtcToken(rtcToken)
    }

    fun setExtraInfo(roomId: String?, extraInfo: String) {
        rooms[roomId]?.showTip(extraInfo)
    }

    fun updateRoom(roomId: String?, content: String?) {
        rooms[roomId]?.updateContent(content)
    }

    fun getLiveId(roomId: String?): String {
        val data: LiveRoomData? = rooms[roomId]?.roomData
        // Unknown rooms and rooms without a live id both give an empty string.
        return data?.liveId ?: ""
    }

    fun isRoomConnected(roomId: String?): Boolean {
        return rooms[roomId]?.isEnabled ?: false
    }

    fun setRoomCamera(roomId: String?, cameraOpen: Boolean) {
        rooms[roomId]?.setFullScreen(cameraOpen)
    }

    fun setRoomAudio(roomId: String?, micOpen: Boolean) {
        rooms[roomId]?.setTopVisible(micOpen)
    }


    fun hasRoomCapacity(): Boolean {
        // Capacity means fewer than five rooms; with five entries this returns false. joinRoom
        // itself does not call it.
        return rooms.size < 5
    }

    fun pauseRoom(roomId: String?) {
        rooms[roomId]?.startPlayback()
    }


    fun isRoomRunning(roomId: String?): Boolean {
        return rooms[roomId]?.isPlaying ?: false
    }

    fun resumeRoom(roomId: String?) {
        rooms[roomId]?.release()
    }

    fun closeRoom(roomId: String?) {
        rooms[roomId]?.reset()
    }

    fun isOwner2(roomId: String?): Boolean {
        return rooms[roomId]?.roomData?.isOwner() ?: false
    }

    fun checkRoomFlag(roomId: String?, pos: Int): Boolean {
        return rooms[roomId]?.isSeatOccupied(pos)?:false
    }

    fun updateRoomState(roomId: String?, user: String?, userInRoom: Boolean) {
        rooms[roomId]?.updateSeat(user, userInRoom)
    }

    fun refreshRoom(roomId: String?) {
        rooms[roomId]?.hideLoading()
    }

    fun isInPk(roomId: String?): Boolean {
        val controller = rooms[roomId]
        // Unknown rooms count as not in PK.
        return controller?.roomData?.isInPk ?: false
    }

    fun leaveRoom(roomId: String?, isDestroy: Boolean = true, notifyServer: Boolean = true) {
        if (roomId != null) {
            // DESTROY removes the room from the map; LEAVE keeps it.
            val destState: LiveRoomState.LeaveState =
                if (isDestroy) LiveRoomState.LeaveState.DESTROY else LiveRoomState.LeaveState.LEAVE
            val controller = rooms[roomId]
            val currLs = controller?.roomData?.leaveState

            LogUtils.logDebug("leaveRoom roomId=$roomId; destroyRoom=$isDestroy;leaveState=$destState;currLs=$currLs")

            // Repeating the same leave is ignored, so leaving twice sends one server request.
            // LEAVE followed by DESTROY still goes through and removes the room. For an unknown
            // room currLs is null, so this check never returns early.
            if (destState == currLs) {
                return
            }
            controller?.roomData?.leaveState = destState
            val presenter =
                if (isDestroy) rooms.remove(roomId) else rooms[roomId]
            if (rooms.isEmpty()) {
                cancelTimer()
            }
            presenter?.setMicEnabled(roomId, isDestroy)
            // With notifyServer false, neither the server nor the listeners are told. With a
            // missing presenter, the server request is skipped but listeners still receive
            // onRoomLeft.
            if (notifyServer) {
                if (presenter != null) {
                    leaveRequest(presenter.roomData, presenter.roomData.isOwner())
                }
                if (safeBroads.isEmpty()) {
                    return
                }

                for (listener in safeBroads) {
                    listener.onRoomLeft(roomId, isDestroy)
                }
            }
        }
    }

    fun leaveAllRooms() {
        LogUtils.logDebug("leaveAllRoom==========>")
        // Stops the service and the timer first, then destroys each room with server notification.
        stopCallService()
        //关闭直播任务
        cancelTimer()
        // Copies first because leaveRoom removes entries from rooms while the loop runs.
        val list = ArrayList(rooms.values)
        if (!list.isEmpty()) {
            //通知服务器退出
            for (controller in list) {
                leaveRoom(controller.roomData.roomID, true)
            }
        }
    }


    private fun startCallService() {
        // Does nothing if the service is already started or on API 34 and above. The flag is set
        // before the start call, and any exception from the start is swallowed.
        if (isStartedCallService || Build.VERSION.SDK_INT >= 34) {
            return
        }

        try {
            isStartedCallService = true
            val service = Intent(BaseApplication.getInstance(), CallService::class.java)
            service.putExtra("from_live", true)
            // From API 26 on, startForegroundService is used; older releases use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BaseApplication.getInstance().startForegroundService(service)
            } else {
                BaseApplication.getInstance().startService(service)
            }
        } catch (_: Exception) {
        }
    }

    private fun stopCallService() {
        try {
            // Only stops a service this manager started. Clearing the flag lets a later
            // startCallService run again.
            if (isStartedCallService) {
                isStartedCallService = false
                BaseApplication.getInstance()
                    .stopService(Intent(BaseApplication.getInstance(), CallService::class.java))
            }
        } catch (other: Exception) {
        }
    }

    val isNetworkActive: Boolean
        get() = networkActive

    private fun onNetworkLost() {
        // Acts only on a true-to-false change. Each room controller gets setInBackground(false),
        // then listeners get onNetworkChanged(false).
        if (networkActive) {
            this.networkActive = false
            LogUtils.logDebug("networkLost====== ")
            if (!rooms.isEmpty()) {
                for (controller in ArrayList(rooms.values)) {
                    controller.setInBackground(false)
                }
            }
            for (listener in safeBroads) {
                listener.onNetworkChanged(false)
            }
        }
    }

    private fun onNetworkAvailable() {
        // Acts only on a false-to-true change. Each room controller gets setInBackground(true),
        // then listeners get onNetworkChanged(true).
        if (!networkActive) {
            this.networkActive = true
            LogUtils.logDebug("networkActive======")
            if (!rooms.isEmpty()) {
                for (controller in ArrayList(rooms.values)) {
                    controller.setInBackground(true)
                }
            }
            for (listener in safeBroads) {
                listener.onNetworkChanged(true)
            }
        }
    }

    /**
     * 房间事件监听器
     */
    override fun onLiveRoomEnd(roomId: String) {
        // This override and the ones after it forward each room event unchanged to every
        // registered listener.
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onLiveRoomEnd(roomId)
        }
    }

    override fun onGiftReceived(giftMsgBean: GiftBean) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onGiftReceived(giftMsgBean)
        }
    }

    override fun onMessageReceived(roomId: String, info: LiveRoomMsg) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onMessageReceived(roomId, info)
        }
    }

    override fun onPkInviteRejected(bean: LivePkToastBean?) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onPkInviteRejected(bean)
        }
    }

    override fun onPkRandomMatch(bean: LivePkToastBean?) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onPkRandomMatch(bean)
        }
    }

    override fun onPkBlacklisted(bean: LivePkToastBean?) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onPkBlacklisted(bean)
        }
    }

    override fun onTimelyMessage(msg: LiveRoomTimelyMsg?) {
        if (safeBroads.isEmpty()) {
            return
        }
        // A null message is dropped before any listener sees it.
        if (msg == null) {
            return
        }

        for (listener in safeBroads) {
            listener.onTimelyMessage(msg)
        }
    }

    override fun onGiftListUpdated(liveId: String?, info: List<LiveGiftListBean>?, price: Int?, isPk: Boolean?) {
        if (safeBroads.isEmpty()) {
            return
        }
        for (listener in safeBroads) {
            listener.onGiftListUpdated(liveId, info, price, isPk)
        }
    }

    override fun onSeatLinkChanged(roomId: String, seat: LiveRoomSeat, isLinkMic: Boolean) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onSeatLinkChanged(roomId, seat, isLinkMic)
        }
    }

    override fun onSeatRemoved(liveId: String) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            // A null liveId reaches no listener.
            liveId?.let { listener.onSeatRemoved(it) }
        }
    }

    override fun onVolumeChanged(roomId: String?, volume: Int) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onVolumeChanged(roomId, volume)
        }
    }

    override fun onLinkMicChanged(
        streamId: String,
        videoWidth: Int,
        videoHeight: Int
    ) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onLinkMicChanged(streamId, videoWidth, videoHeight)
        }
    }

    override fun onLinkMicApply(liveId: String?, waitingCount: Int) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onLinkMicApply(liveId, waitingCount)
        }
    }

    override fun onLinkMicForced(reason: Int, data: LiveLinkMicBean?) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onLinkMicForced(reason, data)
        }
    }

    override fun onPkInvite(userBean: LiveUserinfoBean) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onPkInvite(userBean)
        }
    }

    override fun onPkScoreChanged(
        myScore: Int,
        otherScore: Int
    ) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onPkScoreChanged(myScore, otherScore)
        }
    }

    override fun onPkStatusChanged(pkStatusBean: PkStatusBean) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onPkStatusChanged(pkStatusBean)
        }
    }

    override fun onNotificationReceived(data: String) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onNotificationReceived(data)
        }
    }

    override fun onForcedExit(data: LiveDataResp) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onForcedExit(data)
        }
    }

    override fun onHostChanged(liveId: String?) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            // A null liveId reaches no listener.
            liveId?.let { listener.onHostChanged(it) }
        }
    }

    override fun onRoomLocked(chatRoomId: String) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onRoomLocked(chatRoomId)
        }
    }

    override fun onKickedOut(roomId: String) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onKickedOut(roomId)
        }
    }

    override fun onGiftSent(liveId: String?, info: GiftData?, price: Int?) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onGiftSent(liveId, info, price)
        }
    }

    override fun onUserJoined(roomId: String?) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onUserJoined(roomId)
        }
    }

    override fun onUserLeft(roomId: String) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onUserLeft(roomId)
            // This log runs once per listener, after that listener's callback.
            LogUtils.logDebug("onRoomConnectBannedByServer onLiveRoomEndEvent ==========>")
        }
    }

    override fun onRemoteStreamStateChanged(streamId: String, state: RemoteStreamState) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onRemoteStreamStateChanged(streamId, state)
        }
    }

    override fun onStreamsAdded(roomId: String, streamData: List<ZegoStreamData?>) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onStreamsAdded(roomId, streamData)
        }
    }

    override fun onStreamsRemoved(roomId: String, streamData: List<ZegoStreamData?>) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onStreamsRemoved(roomId, streamData)
        }
    }

    override fun onLocalStreamStateChanged(streamId: String, state: LocalStreamState) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onLocalStreamStateChanged(streamId, state)
        }
    }

    override fun onLiveDataUpdate(data: LiveDataResp) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onLiveDataUpdate(data)
        }
    }

    override fun onLinkMicEvent(data: LiveLinkMicBean?) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onLinkMicEvent(data)
        }
    }

    override fun onLinkMicAccepted(bean: LiveLinkMicBean) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onLinkMicAccepted(bean)
        }
    }

    override fun onAgreeLinkMic(data: LiveLinkMicBean, isForbidden: Boolean) {
        if (safeBroads.isEmpty()) {
            return
        }

        for (listener in safeBroads) {
            listener.onAgreeLinkMic(data, isForbidden)
        }
    }

    companion object {
        /**
         * Built eagerly when the companion is first accessed, so init, including engine
         * registration, runs once per process.
         */
        @JvmField
        val instance = LiveManager()

        @JvmStatic
        fun obtain(): LiveManager {
            return instance
        }

        @JvmStatic
        fun getInstance(): LiveManager = instance
    }
}
