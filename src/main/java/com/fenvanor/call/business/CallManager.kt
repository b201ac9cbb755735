/*
 * Coordinates one audio or video call for the whole app through a single shared instance. A call
 * starts when a start event or server response reaches onCallEvent, which builds a CallData,
 * copies it into the shared callData through initCall, creates a vendor-specific engine in
 * setupEngine and opens the call screen. Engine callbacks such as onRtcUserJoined move the status
 * from WAITING to CALLING, start the one-second call timer and the optional keep-alive countdown,
 * and pass events to each registered CallEventListener, iterating over a copy of the list. Ending
 * runs through hangUp or onHangupEvent into destroyCall, which notifies listeners, tears the
 * engine down and resets callData, so IDLE means no call is active.
 */
package com.fenvanor.call.business

import android.Manifest
import android.app.Application
import android.content.Context
import android.view.View
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import analytics.AnalyticsTracker
import analytics.EventNames
import app.events.EventBus
import app.filelog.LogUtils
import app.http.callback.HttpCallback
import app.route.AppRouter
import com.alibaba.fastjson.JSON
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.base.livedatabus.LiveDataWrapper
import com.fenvanor.call.CallEndActivity
import com.fenvanor.chat.R
import com.fenvanor.common.bean.FenvanorGender
import com.fenvanor.common.bean.TriggerScene
import com.fenvanor.common.bean.chat.bean.AppMessage
import com.fenvanor.common.bean.chat.bean.CallData
import com.fenvanor.common.bean.chat.bean.CallDirect
import com.fenvanor.common.bean.chat.bean.CallEndData
import com.fenvanor.common.bean.chat.bean.CallHangupBean
import com.fenvanor.common.bean.chat.bean.CallRespData
import com.fenvanor.common.bean.chat.bean.CallStatus
import com.fenvanor.common.bean.chat.bean.CallUserInfo
import com.fenvanor.common.bean.chat.bean.ChatRoomMsgInfo
import com.fenvanor.common.bean.chat.bean.VendorType
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import com.fenvanor.websocket.utils.EventID
import com.fenvanor.zego.ZegoRtcEngine
import com.fenvanor.zego.data.ZegoStreamData
import com.google.gson.Gson
import capture.ChatMessageItem
import capture.RtcEngineManager
import task.TaskScheduler
import request.HttpRequestBuilder
import http.HttpClient
import permission.PermissionUtils
import image.ImageLoader
import util.StringUtils
import toast.ToastUtils
import capture.VideoCapture
import rtc.RtcManager
import databus.LiveDataBus
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so the companion's instance is the only one, and every field below
 * is shared by all screens that use the call.
 */
class CallManager private constructor() {
    /**
     * Listeners are kept free of duplicates by addListener. Every notify method iterates over a
     * fresh ArrayList copy, so a listener that adds or removes itself inside a callback does not
     * change the loop it is running in.
     */
    private val listeners = ArrayList<CallEventListener>(1)
    /**
     * A single object that is mutated in place: initCall copies fields into it and destroyCall
     * calls reset() on it. Code that needs the values after the reset works from callData.copy().
     */
    private val callData = CallData()
    /**
     * Receives incoming call messages, shows the score and risk dialogs after a hangup, and stops
     * the call service in destroyCall.
     */
    private val eventManager = CallEventHandler()

    /**
     * Subscription for the elapsed-time ticker from startCallTimer. It is null whenever no ticker
     * is running.
     */
    private var timerDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Subscription for startAnswerCountdown. It is set to null by cancelAnswerCountdown and by
     * destroyCall.
     */
    private var countdownDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Created lazily by playRingtone and then reused for later calls. destroyCall stops it but
     * never sets it back to null.
     */
    private var ringtonePlayer: CallRingtoneController? = null
    /**
     * Created per call by setupEngine and set to null in destroyCall. Every method that goes
     * through it with ?. does nothing while it is null.
     */
    private var callEngine: CallRoomView? = null

    /**
     * Guards registerP2pEvents so its event-bus handler is added only once, unless
     * setRegistered(false) clears the flag.
     */
    private var registered = false

    /**
     * Reads the shared "call_timer" channel and returns 0 when it has no value yet. The value is
     * normally milliseconds, but during a random answer countdown it holds the seconds that
     * remain.
     */
    fun getCallTimerValue(): Long {
        return getCallTimerLiveData().value?:0L
    }

    /**
     * Runs the block on the scheduler's executor, not on the main thread. Anything it touches that
     * must run on the UI has to post back, as notifyRtcUserJoined and notifyCallReset do.
     */
    fun runOnBackground(block: () -> Unit) {
        TaskScheduler.getInstance().getExecutor().execute{ block() }
    }

    /**
     * Every caller gets the same bus channel for this name. startCallTimer and
     * startAnswerCountdown write to it, and destroyCall sets it back to 0.
     */
    fun getCallTimerLiveData(): LiveDataWrapper<Long> {
        return LiveDataBus.getInstance().getChannel("call_timer")
    }

    fun getChatRoomMessages(): List<ChatRoomMsgInfo>? {
        return callEngine?.getChatMessages()
    }

    fun getCallData(): CallData {
        return callData
    }

    fun setRegistered(registered: Boolean) {
        this.registered = registered
    }

    fun getMeUserInfo(): CallUserInfo? {
        return callData.meUserInfo
    }

    fun getOtherUserInfo2(): CallUserInfo? {
        return callData.otherUserInfo
    }

    fun getMoveEventLiveData(): LiveDataWrapper<String> {
        return LiveDataBus.getInstance().getChannel("call_move_event")
    }

    /**
     * Delegates to the engine's getRoomStatus. When no engine exists the result is null, so
     * callers must handle that.
     */
    @MainThread
    fun sendTextMessage(text: String, extra: String?): LiveData<Boolean>? {
        return callEngine?.getRoomStatus(text, extra)
    }

    fun getVideoEngine(): RtcEngineManager {
        return RtcEngineManager.getInstance()
    }

    fun setZoomMode(zoomMode: Boolean) {
        callData.mIsZoomMode = zoomMode
    }

    fun isZegoVendor(): Boolean {
        return callData.vendor == VendorType.ZEGO
    }

    /**
     * A ZEGO call identifies the remote side by its streamId. Any other vendor uses the numeric
     * rtcUid turned into text; for example, 12345 becomes "12345". The result is "" when the other
     * user or the id is missing.
     */
    fun getOtherStreamId(): String {
        return if (isZegoVendor()) {
            callData.otherUserInfo?.streamId ?: ""
        } else {
            callData.otherUserInfo?.rtcUid?.toString() ?: ""
        }
    }

    /**
     * With notifyServer false no request is sent at all, which is how the countdown expiry ends a
     * call locally. keepState only changes the speed-dating state parameter: false sends 1 and
     * true sends 0. The method always finishes with destroyCall(true).
     */
    fun hangUp(notifyServer: Boolean = true, keepState: Boolean = false) {
        if (notifyServer) {
            val rtcChannelName = callData.rtcChannelName
            LogUtils.logDebug("挂断通话 rtcChannelName=" + rtcChannelName)
            // The let block yields Unit whenever a channel name exists, so requested is null only
            // when rtcChannelName is null.
            val requested = rtcChannelName?.let { channelName ->
                val map = HashMap<String, Any>()
                map["channelName"] = channelName
                val uid = getCallData().otherUserInfo?.userId?:""
                map[""] = uid
                val triggerScene = getCallData().triggerScene
                // The source=1 parameter is added only for calls that came from the
                // VIDEO_CALL_GUIDE trigger.
                if (triggerScene != null && triggerScene == TriggerScene.VIDEO_CALL_GUIDE) {
                    map["source"] = 1
                }
                // The quit request is skipped when the other user's id is unknown. requested is
                // still non-null in that case, so the speed-dating fallback below does not run
                // either.
                if (uid.isNotEmpty()) {
                    HttpClient.request(
                        ApplicationLifecycle(), HttpRequestBuilder.create("/im/media/quit").params(map),
                        HangupCallback(uid, this)
                    )
                }
                Unit
            }
            // The speed-dating quit-record request is sent only when there is no channel name and
            // the call is in scene 2.
            if (requested == null && isSpeedDatingScene()) {
                val map = HashMap<String, Any>()
                map["fromUserId"] = getCallData().otherUserInfo?.userId?:""
                // Sends the elapsed time in whole seconds; for example, a timer value of 65432 ms
                // becomes 65.
                map[""] = getCallTimerValue() / 1000L
                map["state"] = if (!keepState) 1 else 0
                HttpClient.request(
                    ApplicationLifecycle(),
                    HttpRequestBuilder.create("/im/speed-dating/quitRecordVideo").params(map),
                    QuitRecordCallback()
                )
            }
        }
        // The requests are asynchronous, so callData is reset here before any response arrives.
        // This is why HangupCallback carries the user id itself.
        destroyCall(true)
    }

    /**
     * Acts only while the shared call is IDLE; otherwise the data is ignored and the running call
     * is left untouched. Fields are copied one at a time into the existing object rather than
     * replacing it, so the reference returned by getCallData stays valid.
     */
    fun initCall(data: CallData) {
        if (isIdle()) {
            LogUtils.logDebug("init===>")
            callData.run {
                this.coin = data.coin
                this.meUserInfo = data.meUserInfo
                this.direct = data.direct
                this.vendor = data.vendor
                this.callStatus = data.callStatus
                this.mIsZoomMode = data.mIsZoomMode
                this.rtcChannelName = data.rtcChannelName
                this.otherUserInfo = data.otherUserInfo
                this.callType = data.callType
                this.minKeepAlive = data.minKeepAlive
                this.chatRoomId = data.chatRoomId
                this.recordVideo = data.recordVideo
                this.scene = data.scene
                // The companion flag normalScene becomes false only for the speed-dating scene 2.
                // destroyCall sets it back to true.
                normalScene = this.scene != 2
                this.triggerScene = data.triggerScene
                this.canSetDisturb = data.canSetDisturb
                this.style = data.style
                this.disturbInterval = data.disturbInterval
            }

            // This must come after the copy, because initEngine and setupEngine both read the
            // vendor and scene that were just stored.
            val application = BaseApplication.getInstance()
            initEngine(application)
            setupEngine()
        } else {
            LogUtils.logDebug("")
        }
    }

    /**
     * For ZEGO, switchMode(false) is called before createEngine with the app id. Every other
     * vendor initialises RtcManager with the client key instead.
     */
    private fun initEngine(application: Application) {
        if (isZegoVendor()) {
            ZegoRtcEngine.getInstance().switchMode(false)
            ZegoRtcEngine.getInstance().createEngine(application, HttpsConfig.appId)
        } else {
            RtcManager.getInstance().init(application, HttpsConfig.clientKey)
        }
    }

    /**
     * Any previous ticker is cancelled first, so only one runs at a time. interval emits 0, 1, 2,
     * … with the first value after one second, and (tick + 1) * 1000 turns these into 1000, 2000,
     * 3000 ms. Values are delivered on the main thread, so the LiveData is set there.
     */
    private fun startCallTimer() {
        cancelCallTimer()
        LogUtils.logTaggedDebug("", "startCallTimer==>")
        timerDisposable = io.reactivex.Flowable.interval(1, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ tick: Long ->
                getCallTimerLiveData().value = (tick + 1) * 1000
                // The ticker stops itself on the first tick after the call has become idle. An
                // error also cancels it.
                if (isIdle()) {
                    cancelCallTimer()
                }
            }) { error: Throwable ->
                cancelCallTimer()
            }
    }

    /**
     * intervalRange emits countdown + 1 values, from 0 to countdown, starting one second after
     * subscription. For example, countdown 3 gives ticks 0, 1, 2, 3 and remaining values 3, 2, 1,
     * 0, and then it completes. When random is true and the call has not reached CALLING by
     * completion or error, hangUp(false) ends it without contacting the server.
     */
    private fun startAnswerCountdown(countdown: Int, random: Boolean) {
        cancelAnswerCountdown()
        countdownDisposable = io.reactivex.Flowable.intervalRange(0, (countdown + 1).toLong(), 1, 1, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                val value = countdown - it
                if (random) {
                    // In random mode the channel holds the seconds remaining, not the milliseconds
                    // that startCallTimer writes.
                    getCallTimerLiveData().value = value
                } else {
                    // In keep-alive mode the remaining seconds go to callData.minKeepAlive and to
                    // the listeners instead of the timer channel.
                    updateMinKeepAlive(value)
                }
                if (isIdle()) {
                    cancelCallTimer()
                }
                LogUtils.logDebug("startCountdown-----timer=$it; val =$value")
            }, {
                if (!isCalling() && random) {
                    hangUp(false)
                }
                it.printStackTrace()
                LogUtils.logDebug("startAnswerCountdown-----error=$it")
            }, {
                if (!isCalling() && random) {
                    hangUp(false)
                }
                LogUtils.logDebug( "startAnswerCountdown====onComplete")
            })
    }

    /**
     * Safe to call repeatedly. Setting the field to null lets startCallTimer and later checks see
     * that no ticker is running.
     */
    private fun cancelCallTimer() {
        timerDisposable?.let {
            it.dispose()
            timerDisposable = null
            LogUtils.logTaggedDebug("", "cancelCallTimer==>")
        }
    }

    private fun cancelAnswerCountdown() {
        countdownDisposable?.let {
            LogUtils.logDebug("cancelAnswerCountdown======>")
            it.dispose()
            countdownDisposable = null
        }
    }

    /**
     * Stores the remaining seconds as an Int in minKeepAlive and passes the same Long to each
     * listener's onDurationTick.
     */
    private fun updateMinKeepAlive(value: Long) {
        val callBacks = ArrayList<CallEventListener>(listeners)
        callData.minKeepAlive = value.toInt()
        for (callBack in callBacks) {
            callBack.onDurationTick(value)
        }
    }

    /**
     * Only scenes 1, 2 and 3 count as valid. destroyCall uses this to decide whether a minimised
     * call may show the end page.
     */
    fun isValidScene(scene: Int): Boolean {
        return scene == 3 || scene == 2 || scene == 1
    }

    /**
     * Skipped while idle. Otherwise the engine created by setupEngine is attached.
     */
    private fun startEngine() {
        if (isIdle()) {
            LogUtils.logDebug("")
            return
        }
        callEngine?.onAttach()
    }

    /**
     * A video call (type 3) needs both CAMERA and RECORD_AUDIO; every other type checks only
     * RECORD_AUDIO.
     */
    private fun checkPermissions(): Boolean {
        var permissions =
            if (isVideoCall()) arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO) else arrayOf(
                Manifest.permission.RECORD_AUDIO
            )
        return PermissionUtils.hasPermissions(BaseApplication.getInstance(), permissions)
    }

    fun isWaiting(): Boolean {
        return callData.callStatus == CallStatus.WAITING
    }

    /**
     * The player is built once from the bundled ring file and reused. The flag is passed straight
     * to its play method.
     */
    fun playRingtone(play: Boolean = true) {//播放铃声
        if (ringtonePlayer == null) {
            ringtonePlayer = CallRingtoneController("avchat_ring.mp3")
        }
        ringtonePlayer?.play(play)
    }

    /**
     * clearListeners does not remove anything: it calls onCallRinging on each current listener
     * after the countdown is cancelled.
     */
    fun reset() {//取消计时等
        cancelAnswerCountdown()
        clearListeners()
    }

    fun stopEngineMedia() {
        callEngine?.onReset()
    }

    /**
     * Type 2 is voice and type 3 is video, matching isVoiceCall and isVideoCall. deletFlag chooses
     * the SUCCESS variant of the event. Any other type returns without tracking anything.
     */
    fun playCallSound(type: Int, deletFlag: Boolean) {
        val eventName = when (type) {
            2 -> {
                if (deletFlag) EventNames.TURN_ON_VOICE_SUCCESS_EVENT
                else EventNames.TURN_ON_VOICE_EVENT
            }
            3 -> {
                if (deletFlag) EventNames.TURN_ON_VIDEO_SUCCESS_EVENT
                else EventNames.TURN_ON_VIDEO_EVENT
            }
            else -> return
        }
        AnalyticsTracker.trackEvent(eventName)
    }

    fun showCallEvent(text: String) {
        LogUtils.logDebug("--showCallEvent-$text")
        eventManager.handleCallMessage(text, true)
    }

    /**
     * Values are captured before anything is reset, so listeners and the end page see the call
     * that just ended. With exitEngine false the call keeps running and is only marked as zoomed,
     * meaning minimised. With true, an already idle call stops after notifying listeners and the
     * ringtone stops. Otherwise the engine, data, timers and service are torn down.
     */
    fun destroyCall(exitEngine: Boolean = false) {
        LogUtils.logDebug("CallManager destroy  exitEngine=$exitEngine")
        val scene = callData.scene
        val timerValue = getCallTimerValue()
        val copy = callData.copy()
        val zoomMode = isZoomMode()
        run {
            // Listeners are notified first, on both paths and even when the call is already idle.
            notifyCallDestroying(exitEngine, scene, timerValue, copy)
            if (exitEngine) {
                stopRingtone()
                if (isIdle()) {
                    return@run
                }
                // Video media is stopped on the engine before the engine is destroyed and dropped.
                if (isVideoCall()) {
                    stopEngineMedia()
                }
                normalScene = true
                callEngine?.destroy()
                callEngine = null
                callData.reset()
                // Clears the shared timer channel so observers do not keep showing the old
                // duration.
                getCallTimerLiveData().setValue(0L)
                eventManager.stopCallService()
                cancelCallTimer()
                cancelAnswerCountdown()
                AppRouter.getCallService().notifyCallStateChanged(false)
                LogUtils.logTaggedDebug("", "destroy engine==>")
                // The end page is shown only when all of these hold for the snapshot: the call was
                // minimised, its scene is valid, it was CALLING, and the local user's gender
                // equals the MALE value.
                if (!zoomMode) {
                    return@run
                }
                LogUtils.logDebug("最小化情况下，结束了通话----------->")
                if (!isValidScene(scene) || copy.callStatus != CallStatus.CALLING) {
                    return@run
                }
                val meUserInfo = copy.meUserInfo ?: return@run
                if (meUserInfo.gender != FenvanorGender.MALE.value) {
                    return@run
                }
                showCallEndPage(copy, timerValue, false)
            } else {
                setZoomMode(true)
            }
        }
    }

    private fun notifyCallDestroying(exitEngine: Boolean, scene: Int, duration: Long, data: CallData) {
        val iterator = ArrayList(listeners).iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()
            listener.onCallStateChanged(exitEngine, scene, duration, data)
        }
    }

    private fun notifyLocalVideoChanged(enabled: Boolean) {
        for (listener in ArrayList(listeners)) {
            listener.onVideoEnabled(enabled)
        }
    }

    /**
     * The call ends when the event's channel matches the current one, or whenever the event comes
     * from the RTC engine. Two nulls also count as a match. For example, current "abc" and an
     * event for "xyz" that is not from the RTC engine is only logged.
     */
    fun onHangupEvent(rtcChannelName: String? = null, fromRtcEvent: Boolean = false) {
        LogUtils.logTaggedDebug(
            "",
            "onHangupEvent rtcChannelName=$rtcChannelName; data =${callData.rtcChannelName}; fromRtcEvent=$fromRtcEvent"
        )
        if (callData.rtcChannelName == rtcChannelName) {
            destroyCall(true)
        } else {
            if (fromRtcEvent) {
                destroyCall(true)
            } else {
                LogUtils.logTaggedDebug(
                    "msg",
                    "onHangupEvent=== rtc 频道名称不匹配====rtcChannelName=$rtcChannelName; " + "mCallData rtcChannelName=${callData.rtcChannelName}"
                )
            }
        }
    }

    /**
     * Builds the end-page data from the snapshot that is passed in, with timerValue as the
     * duration. The activity is started with the application context.
     */
    fun showCallEndPage(data: CallData, timerValue: Long, isFalsePaused: Boolean = false) {
        val data1 = CallEndData()
        data1.run {
            scene = data.scene
            type = data.callType
            avatar = data.otherUserInfo?.avatar
            callDuration = timerValue
            userId = data.otherUserInfo?.userId
            nickname = data.otherUserInfo?.nickname
            channelName = data.rtcChannelName
        }
        CallEndActivity.start(BaseApplication.getInstance(), data1, isFalsePaused)
    }

    /**
     * Ignored when the engine is already showing. Otherwise it tracks the non-success sound event
     * and turns the camera on or off through startAnswer.
     */
    fun answerCall(enableCamera: Boolean) {
        if (callEngine?.isShowing() == true) {
            LogUtils.logDebug("answerCall isSetup=true")
            return
        }
        playCallSound(callData.callType, deletFlag = false)
        startAnswer(enableCamera)
    }

    /**
     * Listeners get onCallEnded before the hangup, which notifies the server and then destroys the
     * call.
     */
    fun notifyCallEnded() {
        val callBacks = ArrayList<CallEventListener>(listeners)
        for (callBack in callBacks) {
            callBack.onCallEnded()
        }
        hangUp()
    }

    fun stopRingtone() {
        ringtonePlayer?.stop()
    }

    fun pauseEngine() {
        callEngine?.onHide()
    }

    fun resumeEngine() {
        callEngine?.onShow()
    }

    /**
     * Returns -1 when there is no engine.
     */
    fun getEngineValue(int: Boolean): Int {
        return callEngine?.getStatusCode(int) ?: -1
    }

    private fun clearListeners() {
        val callBacks = ArrayList<CallEventListener>(listeners)
        for (callBack in callBacks) {
            callBack.onCallRinging()
        }
    }

    /**
     * Duplicates are detected with equals, so adding the same listener twice keeps a single entry.
     */
    fun addListener(listener: CallEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * 音视频房间状态回调
     */
    fun notifyStreamAdded(roomId: String, streamData: List<ZegoStreamData>) {
        val callBacks = ArrayList<CallEventListener>(listeners)
        for (callBack in callBacks) {
            callBack.onStreamsAdded(roomId, streamData)
        }
    }

    /**
     * 音视频房间状态回调
     */
    fun notifyStreamRemoved(roomId: String, streamData: List<ZegoStreamData>) {
        val callBacks = ArrayList<CallEventListener>(listeners)
        for (callBack in callBacks) {
            callBack.onStreamsRemoved(roomId, streamData)
        }
    }

    /**
     * 音视频房间状态回调
     */
    fun notifyUserStatus(formatUid: String, quality: Int, extra: Int) {
        val callBacks = ArrayList<CallEventListener>(listeners)
        for (callBack in callBacks) {
            callBack.onStreamQuality(formatUid, quality, extra)
        }
    }

    /**
     * Only forwards the camera flag to the engine. It does nothing when no engine exists.
     */
    fun startAnswer(enableCamera: Boolean = false) {//接通
        callEngine?.setVideoEnabled(enableCamera)
    }

    fun createRemoteView(cxt: Context, rtcUid: String, zOrderTop: Boolean): View? {
        return callEngine?.createView(cxt, rtcUid, zOrderTop)
    }

    /**
     * Returns false when no other user is set. A mismatch is logged with both uids.
     */
    fun isOtherUser(uid: Long): Boolean {
        val otherUserInfo = callData.otherUserInfo ?: return false
        return if (uid == otherUserInfo.rtcUid) {
            true
        } else {
            LogUtils.logTaggedDebug("", "isOtherUser uid=$uid; otherUid=${otherUserInfo.rtcUid}")
            false
        }
    }

    fun isConnected(): Boolean {
        return callEngine?.isConnected()?:false
    }

    /**
     * 音视频房间状态回调---对方进入房间
     */
    fun onRtcUserJoined(otherRtcUid: Long, streamId: String? = null) {
        // Join events for any uid other than the expected remote user are only logged and change
        // nothing.
        if (isOtherUser(otherRtcUid)) {
            // The streamId is stored first so that getOtherStreamId can resolve ZEGO streams
            // afterwards.
            streamId?.let {
                callData.otherUserInfo?.streamId = streamId
            }
            stopRingtone()
            // A video call that is not yet connected forces setSpeakerphoneEnabled(true). A voice
            // call reapplies the stored speakerphoneEnabled value.
            if (isVideoCall()) {
                if (!isConnected()) {
                    LogUtils.logDebug("isSpeakerphoneEnabled =false===>")
                    setSpeakerphoneEnabled(true)
                }
            } else {
                setSpeakerphoneEnabled(callData.speakerphoneEnabled)
            }
            LogUtils.logDebug("onRtcUserJoined mCallData.minKeepAlive=${callData.minKeepAlive}")
            // The keep-alive countdown starts only for a positive minKeepAlive, and it runs in
            // non-random mode, so it never hangs up by itself.
            if (callData.minKeepAlive > 0) {
                startAnswerCountdown(callData.minKeepAlive, false)
            }
            callData.otherUserInfo?.rtcUid = otherRtcUid
            // The status becomes CALLING before the ticker starts, so the ticker's idle check does
            // not stop it. handleMediaPermission and isInCall then see a connected call.
            callData.callStatus = CallStatus.CALLING // 进行中
            startCallTimer()
            handleMediaPermission()
            // When a video call's local camera flag is off, the camera is turned off through
            // setLocalVideoEnabled, which also notifies listeners.
            if (isVideoCall() && !callData.isLocalCameraOpen) {
                setLocalVideoEnabled(false)
            }
            notifyRtcUserJoined(otherRtcUid)
        } else {
            LogUtils.logTaggedDebug("", "当前上麦用户和呼叫用户不匹配=========>")
        }
    }

    /**
     * Each listener's onRemoteTimeout is called with the remote uid. The list is copied on the
     * calling thread and the calls are posted to the main executor.
     */
    fun notifyRtcUserJoined(rtcUid: Long) {
        val callBacks = ArrayList<CallEventListener>(listeners)
        // The engines call this from runOnBackground; the listeners are the call's views.
        TaskScheduler.getInstance().mainExecutor().execute {
            for (callBack in callBacks) {
                callBack.onRemoteTimeout(rtcUid)
            }
        }
    }

    /**
     * When permissions are missing, each listener gets onRoomLeft. When they are present, a video
     * call detaches the engine and a voice call does nothing.
     */
    fun handleMediaPermission() {//权限处理
        if (!checkPermissions()) {
            val callBacks = ArrayList<CallEventListener>(listeners)
            for (callBack in callBacks) {
                callBack.onRoomLeft()
            }
        } else {
            if (isVideoCall()) {
                callEngine?.onDetach()
            }
        }
    }

    /**
     * Nothing is sent when the channel id is null, and the response is ignored.
     */
    fun reportJoinFail(channelId: String?, errorCode: Int) {
        if (channelId != null) {
            val map = HashMap<String, Any>()
            map["channelName"] = channelId
            map["errorCode"] = errorCode
            HttpClient.request(
                    ApplicationLifecycle(), HttpRequestBuilder.create("/im/media/joinFail").params(map),
                    JoinFailCallback())
        }
    }

    fun notifyCallAnswered() {
        val callBacks = ArrayList<CallEventListener>(listeners)
        for (callBack in callBacks) {
            callBack.onCallStarted()
        }
    }

    fun notifyChatMessage(msg: ChatRoomMsgInfo) {
        val callBacks = ArrayList<CallEventListener>(listeners)
        for (callBack in callBacks) {
            callBack.onChatMessage(msg)
        }
    }

    /**
     * Passes the minimised flag to each listener's onMicMuted.
     */
    fun notifyZoomChanged(minimized: Boolean) {
        val callBacks = ArrayList<CallEventListener>(listeners)
        for (callBack in callBacks) {
            callBack.onMicMuted(minimized)
        }
    }

    /**
     * onReconnecting is called on each listener on the main executor, using a list copied before
     * posting.
     */
    fun notifyCallReset() {
        val callBacks = ArrayList<CallEventListener>(listeners)
        // The engines call this from runOnBackground; the listeners are the call's views.
        TaskScheduler.getInstance().mainExecutor().execute {
            for (callBack in callBacks) {
                callBack.onReconnecting()
            }
        }
    }

    fun removeListener(listener: CallEventListener) {
        listeners.remove(listener)
    }


    /**
     * This is true whenever custom capture is on. Otherwise a call must be active and either use a
     * non-ZEGO vendor or be in the speed-dating scene. For example, an active ZEGO call in scene 1
     * without custom capture gives false.
     */
    fun isMediaReady(): Boolean {
        return (!isIdle() && (!isZegoVendor() || isSpeedDatingScene())) || VideoCapture.userCustomCapture
    }

    /**
     * Each listener gets onRoomEntered, a toast appears only when leaveChannel is true, and the
     * call is then hung up with a server notification.
     */
    fun onRtcConnectFail(leaveChannel: Boolean = false) {
        val callBacks = ArrayList<CallEventListener>(listeners)
        for (callBack in callBacks) {
            callBack.onRoomEntered()
        }
        if (leaveChannel) {
            ToastUtils.showToast(getStringById(R.string.chat_rtc_join_ex))
        }
        LogUtils.logDebug("rtcConnectFail =======>")
        hangUp()
    }

    /**
     * Keeps the user id from the moment of hangup, because callData has already been reset when
     * the response arrives. Only onSuccess is handled, and a null envelope or body returns early.
     * The score dialog needs both needEval and a channel name; the risk tip depends only on
     * riskIntercept.
     */
    class HangupCallback constructor(private val userId: String, private val callManager: CallManager) :
        HttpCallback<HttpData<CallHangupBean?>?> {
        override fun onSuccess(data: HttpData<CallHangupBean?>?) {
            LogUtils.logDebug("call hangup==============$data")
            data ?: return
            val uid = userId
            val manager = callManager
            val data = data?.data ?: return
            if (data.needEval) {
                data.toUserId = uid
                if (data.channelName != null) {
                    manager.eventManager.showCallScore(data)
                }
            }
            if (data.riskIntercept) {
                manager.eventManager.showRiskTipOnce(data.channelName)
            }
        }
    }

    /**
     * The response to the join-failure report is not used.
     */
    class JoinFailCallback : HttpCallback<HttpData<String>?> {
        override fun onSuccess(data: HttpData<String>?) {
        }
    }

    /**
     * The response to the speed-dating quit-record request is not used.
     */
    class QuitRecordCallback : HttpCallback<HttpData<String>?> {
        override fun onSuccess(data: HttpData<String>?) {
        }
    }

    /**
     * An existing engine is reused. Otherwise the speed-dating scene sets up video capture and
     * uses CallVideoController, AGORA uses AgoraCallEngine, and every other vendor, ZEGO included,
     * falls through to ZegoCallEngine. The engine is then attached through startEngine.
     */
    private fun setupEngine() {
        if (callEngine == null) {
            callEngine = when {
                isSpeedDatingScene() -> {
                    VideoCapture.setupVideoCapture(BaseApplication.getInstance())
                    CallVideoController(getCallData())
                }
                getCallData().vendor == VendorType.AGORA -> AgoraCallEngine(getCallData())
                else -> ZegoCallEngine(getCallData())
            }
        }
        if (callEngine != null) {
            startEngine()
        }
    }

    /**
     * Ignored while a call is active. Otherwise it builds a new CallData from the response and the
     * logged-in user, with gender defaulting to the MALE value. When msg.join is true the
     * direction becomes CALLER and the success sound event is tracked; otherwise the given
     * direction is used. The status starts as WAITING.
     */
    fun onCallEvent(msg: CallRespData, direct: CallDirect, callType: Int, scene: TriggerScene? = null) {
        if (!isIdle()) {
            LogUtils.logTaggedDebug("call", "callEvent 当前有正在进行的通话=========>")
            return
        }
        val userInfo = AppRouter.getLoginService().getUserInfo()
        val data = CallData()
        data.run {
            this.coin = msg.coin
            this.triggerScene = scene
            meUserInfo = CallUserInfo()
            meUserInfo?.nickname = userInfo?.nickname
            meUserInfo?.userId = userInfo?.id
            meUserInfo?.avatar = userInfo?.avatar
            meUserInfo?.gender = userInfo?.gender ?: FenvanorGender.MALE.value
            meUserInfo?.rtcUid = msg.rtcUid
            meUserInfo?.rtcToken = msg.token
            meUserInfo?.streamId = msg.streamId
            this.rtcChannelName = msg.channelName
            this.vendor = VendorType.getVendorType(msg.vendor)
            otherUserInfo = CallUserInfo()
            otherUserInfo?.nickname = msg.other.nickname
            otherUserInfo?.userId = msg.other.userId
            otherUserInfo?.avatar = msg.other.avatar
            otherUserInfo?.gender = msg.other.gender
            otherUserInfo?.rtcUid = msg.other.rtcUid
            this.minKeepAlive = msg.minKeepalive
            this.chatRoomId = msg.chatRoomId
            this.callType = callType
            if (msg.join) {
                this.direct = CallDirect.CALLER
                playCallSound(callType, deletFlag = true)
            } else {
                this.direct = direct
            }
            this.recordVideo = msg.other.recordVideo
            this.scene = msg.scene
            this.canSetDisturb = msg.canSetDisturb
            this.style = msg.style
            this.disturbInterval = msg.disturbInterval
            this.callStatus = CallStatus.WAITING
        }
        // Both blurred avatars are preloaded before the call screen opens.
        ImageLoader.preload(BaseApplication.getInstance(), msg.other.blurAvatar)
        ImageLoader.preload(BaseApplication.getInstance(), data.meUserInfo?.blurAvatar)
        LogUtils.logTaggedDebug("call", "callEvent data=========>$data")
        LogUtils.logTaggedWarning("call", "callEvent coin=========>" + data.coin)

        // initCall checks the shared callData, which is still idle here, not this new data.
        initCall(data)
        AppRouter.openCall()
        val countdown = msg.countdown
        // The random countdown runs only for a positive countdown on a call that was not joined.
        // Its expiry hangs up if the call never connected.
        if (countdown > 0) {
            if (!msg.join) {
                LogUtils.logTaggedDebug("call", "接听通话，开始倒数计时 countdown=$countdown")
                startAnswerCountdown(msg.countdown, true)
            }
        }
        // The ringtone plays for every scene except speed dating, and scene 3 also shows a
        // matching toast.
        if (!isSpeedDatingScene()) {
            playRingtone()
        }
        if (msg.scene == 3) {
            ToastUtils.showToastRes(R.string.base_match_call_line)
        }
    }


    /**
     * The flag is set before registering, and one handler receives both the start and the hangup
     * event.
     */
    fun registerP2pEvents() {
        if (registered) {
            return
        }
        registered = true
        EventBus.getInstance().register({ eventID: EventID, msg: String? ->
            onP2pEvent(
                eventID,
                msg
            )
        }, *arrayOf(EventID.LIVE_CALLP2P_START, EventID.LIVE_CALLP2P_HANGUP))
    }

    /**
     * A null payload is ignored. A start event passes the raw JSON to showCallEvent. A hangup
     * parses the envelope with fastjson and its inner msg with Gson, sends a quit request whose
     * response is ignored, and then calls onHangupEvent, so only a matching channel ends the call.
     * A non-JSON msg is skipped, and parse errors are printed and swallowed.
     */
    private fun onP2pEvent(eventID: EventID, json: String?) {
        if (json == null) {
            return
        }
        if (EventID.LIVE_CALLP2P_START == eventID) {
            showCallEvent(json)
        } else if (EventID.LIVE_CALLP2P_HANGUP == eventID) {
            try {
                val message = JSON.parseObject(json, AppMessage::class.java)
                LogUtils.logDebug("")
                val msg = message.msg
                if (msg != null) {
                    if (StringUtils.isJson(msg)) {
                        val readValue = Gson().fromJson(msg, CallRespData::class.java)
                        val map = HashMap<String, Any>()
                        map["channelName"] = readValue.channelName
                        map[""] = readValue.other.userId ?: ""
                        HttpClient.request(
                            ApplicationLifecycle(), HttpRequestBuilder.create("/im/media/quit").params(map),
                            object : HttpCallback<HttpData<CallHangupBean?>?> {
                                override fun onSuccess(data: HttpData<CallHangupBean?>?) {
                                }
                            }
                        )
                        onHangupEvent(readValue.channelName)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Registers the peer-to-peer events once and lets eventManager observe incoming messages.
     */
    fun initCallService() {
        registerP2pEvents()
        AppRouter.getNimService().observeMessage(eventManager, true)
    }

    /**
     * Forwards the flag to the engine's setMuted. It does nothing without an engine.
     */
    fun setSpeakerphoneEnabled(enable: Boolean) {
        callEngine?.setMuted(enable)
    }

    /**
     * True for an outgoing call even before it connects, and for any call in CALLING status.
     */
    fun isInCall(): Boolean {
        return isCaller() || isCalling()
    }

    fun isCaller(): Boolean {
        return callData.direct == CallDirect.CALLER
    }

    fun isCalling(): Boolean {
        return callData.callStatus == CallStatus.CALLING
    }

    fun isIdle(): Boolean {
        return callData.callStatus == CallStatus.IDLE
    }

    fun isVoiceCall(): Boolean {
        return callData.callType == 2
    }

    fun isVideoCall(): Boolean {
        return callData.callType == 3
    }

    fun isSpeedDatingScene(): Boolean {
        return callData.scene == 2
    }

    fun isZoomMode(): Boolean {
        return callData.mIsZoomMode
    }


    /**
     * A ZEGO call without custom capture registers the item through the engine. Every other case
     * uses the shared RtcEngineManager. setVideoListener below follows the same split.
     */
    fun setVideoRenderer(listener: ChatMessageItem, first: Boolean) {
        if (isZegoVendor() && !VideoCapture.userCustomCapture) {
            callEngine?.addChatMessage(listener, first)
        } else {
            getVideoEngine().addListener(listener, first)
        }
    }


    fun setNeedReloadRemoteFrame(reload: Boolean) {
        callData.isNeedReloadRemoteFrame = reload
    }


    fun setVideoListener(listener: ChatMessageItem) {
        if (isZegoVendor() && !VideoCapture.userCustomCapture) {
            callEngine?.onMessageClick(listener)
        } else {
            getVideoEngine().removeListener(listener)
        }
    }

    /**
     * The engine call comes first, and then each listener gets onVideoEnabled with the same flag.
     */
    fun setLocalVideoEnabled(enabled: Boolean) {
        callEngine?.setSpeakerOn(enabled)
        notifyLocalVideoChanged(enabled)
    }

    fun playRemoteStream(streamId: String) {
        callEngine?.apply {
            showTip(streamId)
        }
    }

    /**
     * A null type shows the server message, or the generic network error when there is none. Known
     * types map to fixed strings, and less_coin only logs. Unknown types show the server message
     * when present and otherwise only log.
     */
    fun showHangupError(errorType: String?, errorMsg: String?) {
        when (errorType) {
            null -> {
                if (errorMsg != null) {
                    ToastUtils.showToast(errorMsg)
                } else {
                    ToastUtils.showToast(getStringById(R.string.chat_network_error))
                }
            }
            "user_on_dialing" -> {
                ToastUtils.showToast(getStringById(R.string.chat_user_on_dialing))
            }
            "call_failed" -> {
                ToastUtils.showToast(getStringById(R.string.chat_call_fail))
            }
            "channel_not_exists" -> {
                ToastUtils.showToast(getStringById(R.string.chat_channel_not_exists))
            }
            "less_coin" -> {
                LogUtils.logDebug("")
            }
            else -> {
                if (errorMsg != null) {
                    ToastUtils.showToast(errorMsg)
                } else {
                    LogUtils.logDebug("no error msg ===========>")
                }
            }
        }
    }


    /**
     * Resolves the string with the application context, so it does not depend on an activity.
     */
    fun getStringById(@StringRes id: Int): String {
        val context = BaseApplication.getInstance()
        return context.getString(id)
    }


    companion object {
        @JvmField val instance = CallManager()
        var normalScene = true
            private set

        fun getInstance(): CallManager {
            return instance
        }

    }

}
