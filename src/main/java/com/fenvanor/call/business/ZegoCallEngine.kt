/*
 * Runs one call's real-time audio and video session on top of the Zego worker and engine
 * singletons, using the CallData passed in for the channel name, tokens and stream ids.
 * setupEngine registers the engine handler and the room listener, then sets up the worker, joins
 * the room and publishes the local stream. The caller reaches it from onAttach; the receiver
 * reaches it only after the join request succeeds in CallAcceptCallback. The engine callbacks then
 * answer the call, start playing remote streams and cache video sizes so that views and listeners
 * attached later can be replayed the last known size. The initialized and eventRegistered flags
 * keep setup idempotent, and destroy clears them so the next attach can set up again.
 */
package com.fenvanor.call.business

import android.content.Context
import android.text.TextUtils
import android.view.View
import callstate.CallStateHolder
import capture.ChatMessageItem
import capture.RtcEngineManager
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.chat.R
import com.fenvanor.common.bean.chat.bean.CallData
import com.fenvanor.common.bean.chat.bean.DeviceState
import com.fenvanor.common.bean.chat.bean.TokenData
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import com.fenvanor.zego.ZegoRtcEngine
import com.fenvanor.zego.ZegoRtcWorker
import com.fenvanor.zego.data.LocalStreamState
import com.fenvanor.zego.data.RemoteStreamState
import com.fenvanor.zego.data.ZegoStreamData
import capture.VideoCapture as CaptureConfig
import app.filelog.LogUtils
import app.http.callback.RequestCallback2
import http.HttpClient
import request.HttpRequestBuilder
import httphelper.HttpHelper
import request.HttpRequestCall
import roomevent.RoomConnectListener
import rtcevent.RtcEventListener
import task.TaskScheduler
import toast.ToastUtils

/**
 * Every callback compares room and stream ids against callData, so events for any other channel or
 * stream are ignored.
 */
class ZegoCallEngine(val callData: CallData) : BaseCallRoom() {
    private fun getCallController() = getStore()


    /**
     * Set once a local publish size is known, either from the size callback or from the worker in
     * onDetach; notifyVideoSize replays the local size only when this is true.
     */
    private var localVideoReady: Boolean = false
    /**
     * Receives local first-frame sizes; addChatMessage refuses duplicates, onMessageClick removes
     * entries and destroy clears the list.
     */
    private val captureListeners = ArrayList<ChatMessageItem>(2)
    private var remoteUserJoined = false
    /**
     * -1 means no local size has arrived yet; the width and height are only replayed when neither
     * one is -1.
     */
    private var localVideoWidth: Int = -1
    private var localVideoHeight: Int = -1
    /**
     * Remote sizes keyed by stream id, kept so that a view created after the size event can still
     * be told its size; an entry is dropped when its stream goes offline.
     */
    private val remoteVideoSizes: HashMap<String, Pair<Int, Int>> = HashMap()
    private var eventRegistered = false
    /**
     * True from setupEngine until destroy; isShowing returns this flag, and onAttach and
     * notifyVideoSize use it as their gate.
     */
    private var initialized = false

    /**
     * 本地是否自定义视频采集
     */
    private fun isCustomCapture(): Boolean {
        // Read fresh on every call, so the capture path follows the current global setting.
        val open: Boolean = CaptureConfig.userCustomCapture
        return open

    }

    /**
     * 加入频道成功
     */
    private fun onJoinChannelSuccess(roomID: String) {
        // Runs on the controller's background thread. If reportCallStateIfNeeded returns true, the
        // room is left and nothing else happens, so a call that has already ended is never
        // answered.
        getCallController().runOnBackground {
            if (getCallController().isIdle()) {
                getWorker()?.logoutRoom(callData.rtcChannelName)

                LogUtils.logTaggedDebug(
                    "rtc",
                    "onRtcJoinChannelSuccess roomId=$roomID 通话已挂断"
                )
                return@runOnBackground
            }
            // Only the side already in the call invokes answerCall here; the receiver has already
            // sent its join request before setup.
            if (getCallController().isInCall()) {//主动方加入 频道成功，调用接受接口
                LogUtils.logTaggedDebug(
                    "rtc",
                    "拨打方加入rtc 频道成功，调用接听通话接口===========>"
                )
                getCallController().answerCall(false)
            }
            // Voice calls stop the camera straight after joining.
            if (CallManager.getInstance().isVoiceCall()) {
                onReset()
            }
            // The chat room is joined and joinRtcChannelSuccess is set before listeners are told
            // to reset and the global in-call state is set.
            joinChatRoom()
            callData.joinRtcChannelSuccess = true
            getCallController().notifyCallReset()
            CallStateHolder.getInstance().setInCall(true)

        }

    }

    /**
     * 初始化引擎
     */
    private fun setupEngine() {

        // A repeat call skips setup but still notifies that the call was answered, so the call
        // screen keeps moving forward.
        if (initialized) {
            LogUtils.logTaggedDebug(
                "call",
                "当前已初始化===>"
            )
            getCallController().notifyCallAnswered()
            return
        }

        // Set before any engine work, so a reentrant call during setup takes the early return.
        initialized = true
        registerEvent()

        // Requires a non-null channel name, own user info, rtc token and stream id, or the !!
        // throws. The order is fixed: set up the worker, log in to the room, then publish.
        getWorker()?.setup(callData.rtcChannelName!!,callData.meUserInfo?.rtcToken!!, callData.meUserInfo!!.rtcUid, callData.meUserInfo!!.streamId, callData.meUserInfo!!.userId)
        getWorker()?.joinRoom(callData.rtcChannelName!!)
        getWorker()?.startPublishingStream(callData.rtcChannelName!!, callData.meUserInfo!!.streamId!!)
        // 进行通话
        getCallController().notifyCallAnswered()
        LogUtils.logTaggedDebug(
            "rtc",
            "setupEngine==>"
        )

    }

    /**
     * 注册引擎回调
     */
    private fun registerEvent() {
        // Guards against a second registration, which would deliver every event twice.
        if (eventRegistered) {
            return
        }
        eventRegistered = true

        LogUtils.logTaggedDebug(
            "rtc",
            "registerEvent==>"
        )
        // The engine-wide handler and the room listener keyed by channel name are registered
        // together, and unregisterEvent removes both.
        getEngine().registerEventHandler(rtcEventHandler)
        getWorker()?.registerRtcEvent(callData.rtcChannelName, object : RoomConnectListener {
            override fun onRtcError(stateCode: Int) {
                // Raw engine error codes are passed straight on to the join-failure report.
                getCallController().reportJoinFail(callData.rtcChannelName, stateCode)
            }

            override fun onConnectBannedByServer(roomID: String) {
                super.onConnectBannedByServer(roomID)
                LogUtils.logDebug("onConnectBannedByServer rtc 连接已被服务器禁止===>")

                // A server ban ends the whole call, not just the room connection.
                getCallController().destroyCall()
            }

            override fun onLoginRoomFailed(roomId: String, stateCode: Int) {
                getCallController().reportJoinFail(callData.rtcChannelName, stateCode)
                // A failed room login is reported first and then handed to the controller as a
                // connect failure.
                getCallController().onRtcConnectFail(true)
            }

            override fun onConnectRtcFail(roomId: String) {
                super.onConnectRtcFail(roomId)
                LogUtils.logDebug("onConnectRtcFail ===>")
                getCallController().onRtcConnectFail(true)
            }

            override fun onTokenWillExpire(roomId: String) {
                // A new token is fetched before expiry; an actual expiry ends the call instead.
                requestRtcToken(roomId)
            }

            override fun onTokenExpired() {
                super.onTokenExpired()
                ToastUtils.show(getCallController().getStringById(R.string.chat_rtc_join_ex))
                // Reports the fixed code 888 and then ends the call after showing the toast.
                getCallController().reportJoinFail(callData.rtcChannelName, 888)
                getCallController().notifyCallEnded()

            }
        })

    }
    /**
     * 获取采集实例
     */
    private fun getCaptureInstance(): RtcEngineManager {
        return RtcEngineManager.getInstance()
    }


    private fun getEngine(): ZegoRtcEngine {
        return ZegoRtcEngine.getInstance()
    }
    private fun getWorker(): ZegoRtcWorker? {
        return ZegoRtcEngine.getInstance().zegoRtcWorker
    }
    /**
     * Fetches a token for the channel as it is at request time; the response is only applied if
     * that channel is still the current one.
     */
    private fun requestRtcToken(roomId: String) {
        LogUtils.logTaggedDebug(
            "rtc",
            "get  rtc token==>"
        )
        val params: HashMap<String, Any?> = HashMap<String, Any?>()
        // A missing channel name is sent as an empty string.
        params["channelName"] = callData.rtcChannelName ?: ""

        (HttpClient.with(ApplicationLifecycle()).api(HttpRequestBuilder.create(HttpsConfig.MEDIA_TOKEN_PATH).params(params)) as HttpRequestCall).request(object : RequestCallback2<HttpData<TokenData>?> {

            // Any HTTP failure of the token request ends the call.
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                getCallController().notifyCallEnded()
                LogUtils.logTaggedDebug(
                    "rtc",
                    "请求token失败============>" + msg
                )
            }

            override fun onExtra(result: HttpData<TokenData>?, o: Any?) {
                LogUtils.logTaggedDebug(
                    "rtc",
                    "request rtc token==" + result + "; state=" + callData.callStatus + ";  roomId=" + roomId + ": curRtcChannelName=" + callData.rtcChannelName
                )
                // Example: a request made for room A whose response arrives after the channel
                // became B is dropped, and the same happens once the call state has already been
                // reported.
                if (getCallController().isIdle() || roomId != callData.rtcChannelName ) {
                    LogUtils.logTaggedDebug(
                        "rtc",
                        "token返回，当前rtc channel不匹配========>"
                    )
                    return
                }
                val tokenData: TokenData? = result?.getData()
                // A null body or an empty token ends the call with a toast and does not renew the
                // token.
                if (tokenData == null || TextUtils.isEmpty(tokenData.token)) {
                    ToastUtils.show(getCallController().getStringById(R.string.chat_request_failed))
                    getCallController().notifyCallEnded()
                    LogUtils.logTaggedDebug(
                        "rtc",
                        "请求token失败============>$result"
                    )
                    return
                }
                // The token is stored in callData before it is renewed on the worker, so later
                // setups use the fresh token.
                callData.meUserInfo?.rtcToken = tokenData.token
                LogUtils.logTaggedDebug(
                    "rtc",
                    "token返回，renewToken========>"
                )
                getWorker()?.renewToken(roomId, tokenData.token)
            }
        })
    }

    /**
     * 取消注册引擎回调
     */
    private fun unregisterEvent() {
        // Only undoes a registration that happened, so destroy can call this safely more than
        // once.
        if (!eventRegistered) {
            return
        }
        eventRegistered = false
        LogUtils.logTaggedDebug(
            "rtc",
            "unregisterEvent==>"
        )
        getEngine().unregisterEventHandler(rtcEventHandler)
        getWorker()?.unregisterRtcEvent(callData.rtcChannelName)
    }

    /**
     * Switches the camera, through the custom capture manager when custom capture is on and
     * through the worker otherwise.
     */
    override fun onHide() {
        if (isCustomCapture()) {
            val engine = this.getCaptureInstance()
            engine.switchCamera(BaseApplication.getInstance())
        } else {
            getWorker()?.switchCamera()
        }
    }

    override fun isShowing(): Boolean {
        return initialized
    }

    /**
     * Only custom capture needs resuming here, and only when it is paused.
     */
    override fun onShow() {
        if (isCustomCapture()) {
            val engine = RtcEngineManager.getInstance()
            if (engine.isPaused()) {
                engine.resume()
            }
        }
    }

    /**
     * Stops the remote stream before unregistering and clears all cached sizes, listeners and
     * flags so onAttach can set up again. The room is left last, using the channel name read at
     * the start.
     */
    override fun destroy() {
        super.destroy()
        LogUtils.logDebug("destroy=======>")
        val rtcChannelName =  callData.rtcChannelName
        callData.otherUserInfo?.streamId?.let { getWorker()?.stopPlayingStream(rtcChannelName, it) }

        // setSpeakerOn(true) calls muteVideo(false), and getStatusCode(false) calls
        // muteLocalAudio(false), whose result is ignored.
        setSpeakerOn(true)
        unregisterEvent()
        localVideoWidth = -1
        localVideoHeight = -1
        remoteVideoSizes.clear()
        localVideoReady = false
        captureListeners.clear()
        remoteUserJoined = false
        initialized = false
        getWorker()?.enableSpeaker(true)
        getStatusCode(false)
        getWorker()?.logoutRoom(rtcChannelName)
    }



    /**
     * Forwards the flag unchanged to setEnableSpeakerphone.
     */
    override fun setMuted(muted: Boolean) {
        LogUtils.logDebug("setEnableSpeakerphone==$muted")
        getWorker()?.setEnableSpeakerphone(muted)
    }

    /**
     * Gets the render view from the worker, then replays any known size for that stream after 100
     * ms, in case the size event came before the view existed.
     */
    override fun createView(cxt: Context, streamId: String, isLocal: Boolean): View? {

        val createRender = getWorker()?.prepareRtcVideo(callData.rtcChannelName, cxt, streamId, isLocal)
        TaskScheduler.getInstance().postDelayed({ notifyVideoSize(isLocal, streamId) }, 100L)
        return createRender
    }

    /**
     * The flag is inverted: true leads to muteVideo(false).
     */
    override fun setSpeakerOn(disabled: Boolean) {
        getWorker()?.muteVideo(!disabled)

    }

    /**
     * Before setup, only the side already in the call starts the engine here; the receiver waits
     * for a successful join request. Once set up, a repeat attach only re-notifies that the call
     * was answered.
     */
    override fun onAttach() {
        if (!initialized) {
            if (getCallController().isInCall()) {
                LogUtils.logTaggedDebug(
                    "rtc",
                    "joinRtcChannel isCallingState=" + getCallController().isCalling() + "; isCallDirect()=" + getCallController().isCaller()
                )
                setupEngine()
            } else {
                LogUtils.logTaggedDebug(
                    "rtc",
                    "通话接收方====>"
                )
            }
        } else {
            LogUtils.logTaggedDebug(
                "rtc",
                "rtc 已初始化====>"
            )
            getCallController().notifyCallAnswered()
        }

    }



    /**
     * 调用接听通话接口
     */
    override fun setVideoEnabled(enabled: Boolean) {
        // The join request is sent only when our own userId is non-empty; enabled is passed
        // through to HttpHelper.request, and the callback keeps the channel name from this moment.
        val currentUserId: String = callData.meUserInfo?.userId ?: ""
        val params: HashMap<String, Any?> = HashMap<String, Any?>()
        val otherId = callData.otherUserInfo?.userId ?: ""
        params["toUserId"] = otherId
        val roomId = callData.rtcChannelName
        params["channelName"] = callData.rtcChannelName ?: ""

        if (currentUserId.isNotEmpty()) {
            HttpHelper.request(ApplicationLifecycle(), HttpRequestBuilder.create("/im/media/join")
                .params(params), enabled, CallAcceptCallback(roomId, this))
        }
    }

    /**
     * Reports the worker's speakerphone state, or false when there is no worker.
     */
    override fun isConnected(): Boolean {
        return getWorker()?.isSpeakerphoneEnabled ?: false
    }

    /**
     * Starts custom capture first when it is on. If the worker already knows the local size, that
     * size is pushed through the handler at once, since no size event may come later. Then the
     * worker camera starts.
     */
    override fun onDetach() {

        LogUtils.logDebug("startCamera=======>")
        if (isCustomCapture()) {
            this.getCaptureInstance().startCapture(BaseApplication.getInstance())
        }

        if (getWorker()?.localVideoSizeInit() == true) {
            LogUtils.logDebug("localVideoSizeInit==>")
            // Missing worker values fall back to -1, the same marker that means unknown size.
            rtcEventHandler.onPublisherVideoSizeChanged(getWorker()?.locVideoW ?: -1, getWorker()?.locVideoH ?: -1, getWorker()?.channelVal ?: -1)
            localVideoReady = true
        }

        getWorker()?.startCamera()
    }

    /**
     * A listener is added only once. If notifyForCameraStart is true and the local size is already
     * cached, it gets that size straight away instead of waiting for the next event.
     */
    override fun addChatMessage(listener: ChatMessageItem, notifyForCameraStart: Boolean) {
        LogUtils.logDebug("registerCaptureListener listener=$listener; notifyForCameraStart=$notifyForCameraStart")
        if (!captureListeners.contains(listener)) {
            captureListeners.add(listener)
            if (notifyForCameraStart) {
                if (localVideoHeight != -1 && localVideoWidth != -1) {
                    listener.onFirstCapturedFrame(localVideoWidth, localVideoHeight)
                }
            }
        }
    }

    override fun showTip(streamId: String) {
    }

    /**
     * Returns the worker's muteLocalAudio result, or -1 when there is no worker.
     */
    override fun getStatusCode(isMuted: Boolean): Int {
        return getWorker()?.muteLocalAudio(isMuted) ?: -1
    }

    override fun getChatRoomId(): String? {
        return callData.chatRoomId
    }


    /**
     * Stops both custom capture, when it is on, and the worker camera.
     */
    override fun onReset() {
        LogUtils.logDebug("stopCamera=======>")
        if (isCustomCapture()) {
            this.getCaptureInstance().stopCapture()
        }
        getWorker()?.stopCamera()
    }

    override fun onMessageClick(itemMessage: ChatMessageItem) {
        captureListeners.remove(itemMessage)
    }
    /**
     * Registered in registerEvent and removed in unregisterEvent; notifyVideoSize and onDetach
     * also call it directly to replay sizes.
     */
    private val rtcEventHandler : RtcEventListener = object : RtcEventListener {
        override fun onPlayerStateUpdate(streamID: String?, state: RemoteStreamState?) {
            // Only the other user's stream counts: a state of 0 together with a non-zero errorCode
            // is reported and hangs up the call.
            if (streamID == callData.otherUserInfo?.streamId && state != null && state.state == 0 && state.errorCode != 0) {
                getCallController().reportJoinFail(callData.rtcChannelName, state.errorCode)
                getCallController().hangUp()
            }
        }

        override fun onPlayerVideoSizeChanged(streamID: String, width: Int, height: Int) {
            LogUtils.logDebug("onPlayerVideoSizeChanged==>$streamID;width=$width;height=$height")
            // Cached before notifying, so a view created later can get this size replayed by
            // notifyVideoSize.
            remoteVideoSizes[streamID] = Pair(width, height)
            getCallController().runOnBackground {  getCallController().notifyUserStatus(streamID, width, height)}
        }

        override fun onPublisherStateUpdate(streamID: String?, state: LocalStreamState?) {
            // Same rule as for playing, applied to our own published stream.
            if (streamID == callData.meUserInfo?.streamId && state != null && state.state == 0 && state.errorCode != 0) {
                getCallController().reportJoinFail(callData.rtcChannelName,state.errorCode)
                getCallController().hangUp()
            }
        }

        override fun onPublisherVideoSizeChanged(width: Int, height: Int, channelVal: Int) {
            LogUtils.logDebug("onPublisherVideoSizeChanged channelVal==>$channelVal;width=$width;height=$height; size=${captureListeners.size}")
            // Cached before listeners are told on the background thread, so listeners added later
            // can be given the size.
            localVideoWidth = width
            localVideoHeight = height
            val listenersSnapshot = captureListeners.toList()
            getCallController().runOnBackground {
                for (captureListener in listenersSnapshot) {
                    captureListener.onFirstCapturedFrame(width, height)

                }
            }

            localVideoReady = true
        }

        override fun onRemoteCameraMuteState(streamID: String?) {
            if (streamID == callData.otherUserInfo?.streamId) {
                // A muted remote camera is recorded as MUTE_STATE and reported like a closed
                // camera.
                callData.remoteCameraState = DeviceState.MUTE_STATE
                getCallController().notifyZoomChanged( false)
            }
        }

        override fun onRemoteCameraState(streamID: String?, isOpen: Boolean) {
            if (streamID == callData.otherUserInfo?.streamId) {
                callData.remoteCameraState = if (isOpen) {
                    DeviceState.OPEN_STATE
                } else {
                    DeviceState.CLOSE_STATE
                }
                getCallController().notifyZoomChanged(isOpen)
            }
        }

        override fun onRtcLoginRoomSuccess(roomID: String?) {
            LogUtils.logDebug("onRtcLoginRoomSuccess==>$roomID; rtcChannelName=${callData.rtcChannelName}")
            // Only a login to the current channel counts as joining.
            if (roomID == callData.rtcChannelName) {
                onJoinChannelSuccess(roomID!!)

            }
        }

        override fun onRtcUserJoined(roomId: String, streamData: List<ZegoStreamData>) {
            LogUtils.logDebug("onRtcUserJoined==>$roomId; streamData=$streamData")
            // Uses only the first stream of the list, so the list must be non-empty, and its
            // userID must parse as a Long.
            if (callData.rtcChannelName == roomId) {
                getCallController().runOnBackground {
                    // If the call has already ended by the time this background task runs, the
                    // room is left instead of playing the stream.
                    if (getCallController().isIdle()) {
                        getWorker()?.logoutRoom(callData.rtcChannelName)
                        LogUtils.logTaggedDebug(
                            "rtc",
                            "onRtcUserJoined uid=" + streamData[0].streamID + "; 通话已挂断"
                        )
                        return@runOnBackground
                    }
                    val stream = streamData[0]
                    val streamId = stream.streamID
                    // Playback is started here only for voice calls.
                    if (CallManager.getInstance().isVoiceCall()){
                        getWorker()?.startPlayingStream(roomId, streamId)
                    }
                    // The controller hears about the remote user only on the first join in a
                    // session; destroy resets the flag.
                    if (!remoteUserJoined) {
                        remoteUserJoined = true
                        getCallController().onRtcUserJoined(stream.userID.toLong(), stream.streamID)

                    }
                    // CallManager is told about every stream batch, not only the first one.
                    CallManager.getInstance().notifyStreamAdded(roomId, streamData)
                }
            }


        }



        override fun onRtcUserOffline(roomId: String, streamData: List<ZegoStreamData>) {
            LogUtils.logDebug("CallPanel onRtcUserOffline==>$roomId;streamData=$streamData")

            if (callData.rtcChannelName == roomId) {
                // Each departing stream is stopped and its cached size dropped, so a stale size is
                // not replayed later.
                for (stream in streamData) {
                    getWorker()?.stopPlayingStream(roomId, stream.streamID)
                    remoteVideoSizes.remove(stream.streamID)
                }
                CallManager.getInstance().notifyStreamRemoved(roomId, streamData)

            }

        }

    }

    /**
     * Handles the answer to the join request, holding the channel name that was current when the
     * request was sent.
     */
    class CallAcceptCallback(private val channelName: String?, private val engine: ZegoCallEngine) :
        RequestCallback2<HttpData<Void>?> {

        override fun onSuccess(result: HttpData<Void>?) {
            super.onSuccess(result)
            val str: String
            // If the channel still matches and this side is not yet in the call (the receiver), it
            // resets, plays the call sound and sets up the engine; the caller only logs.
            if (channelName == engine.callData.rtcChannelName) {
                if (!engine.getCallController().isInCall()) { // 接听方调用接听接口成功
                    LogUtils.logTaggedDebug(
                        "call",
                        "接听通话方调用接听通话接口成功==>"
                    )
                    engine.getCallController().reset()
                    engine.getCallController().playCallSound(engine.callData.callType, true)
                    engine.setupEngine()
                    return
                } else {
                    str = "拨打通话方调用接听通话接口成功==>"
                    LogUtils.logTaggedDebug("call", str)
                }
            } else {
                // A response for a different channel only shows a toast and a log; the engine is
                // not set up.
                ToastUtils.show("Params Error")
                str = "接听通话，结果返回，频道名称不一致rtcChannelName=" + channelName + "; mCallData rtcChannelName = " + engine.callData.rtcChannelName
                LogUtils.logTaggedDebug("call", str)
            }
        }

        /**
         * A plain failure shows a hangup error with the server message and no status.
         */
        override fun onFailure(code: Int, msg: String?) {
            engine.getCallController().showHangupError(null, msg)
        }

        /**
         * With a response body, the hangup error shows its status and message; without one, a
         * network-error toast is shown.
         */
        override fun onFailureWithData(code: Int, msg: String?, data: HttpData<Void>?) {
            LogUtils.logTaggedDebug(
                "call",
                "接听通话接口失败=============>"
            )

            if (data != null) {
                LogUtils.logTaggedDebug(
                    "call",
                    "接听通话接口失败=============>" + data.getStatus()
                )

                engine.getCallController().showHangupError(data.getStatus(), data.getMsg())
                return
            }

            ToastUtils.show(engine.getCallController().getStringById(R.string.chat_network_error))

        }
    }


    /**
     * Called 100 ms after createView; does nothing once the engine is not set up. The local size
     * is replayed only for built-in capture with a known size, and the remote size goes back
     * through the handler, which caches it again and notifies the controller.
     */
    private fun notifyVideoSize(isLocal: Boolean, streamId: String) {
        if (!isShowing()) {
            return
        }
        if (isLocal) {
            if (!isCustomCapture() && localVideoReady && localVideoHeight != -1 && localVideoWidth != -1) {
                for (captureListener in captureListeners) {
                    captureListener.onFirstCapturedFrame(localVideoWidth, localVideoHeight)
                }
            }
        } else {
            // 远端视频大小
            val videoSize = remoteVideoSizes[streamId]
            if (videoSize != null) {
                rtcEventHandler.onPlayerVideoSizeChanged(streamId, videoSize.first, videoSize.second)
            }
        }
    }
}
