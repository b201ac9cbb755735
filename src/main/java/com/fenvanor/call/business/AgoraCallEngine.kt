/*
 * Runs one call's RTC session through the shared RtcManager engine. Either onAttach, while the
 * store reports a call in progress, or a successful join request from setVideoEnabled leads to
 * setupEngine. setupEngine registers the listeners, sets the uid and channel info, then joins.
 * Engine and room callbacks report back to the store returned by getStore(), mostly through
 * runOnBackground. The flags isEngineInitialized, isJoinPending and isRtcEventRegistered stop
 * setup and listener registration from repeating. destroy clears those flags and leaves the
 * channel, so a later onAttach can set up again. Show, hide, detach, reset and chat-message calls
 * are passed to the RtcEngineManager singleton.
 */
package com.fenvanor.call.business

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.chat.R
import com.fenvanor.common.bean.chat.bean.CallData
import com.fenvanor.common.bean.chat.bean.TokenData
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import capture.ChatMessageItem
import capture.RtcEngineManager
import callback.RequestCallback
import http.HttpClient
import request.HttpRequestBuilder
import httprequest.RequestHelper
import app.filelog.LogUtils
import app.route.AppRouter
import rtc.RtcManager
import roomevent.RoomConnectListener
import rtcevent.RtcEventListener
import toast.ToastUtils

/**
 * callData is read and written for the whole session; every engine call goes through
 * RtcManager.getInstance(), so the channel state lives in that singleton and not in this object.
 */
class AgoraCallEngine(val callData: CallData) : BaseCallRoom() {
    /**
     * The getter calls getStore() on every access instead of caching the store.
     */
    private val callController get() = getStore()
    /**
     * 是否已初始化
     */
    private var isEngineInitialized = false
    /**
     * 是否正在加入房间
     */
    private var isJoinPending = false
    /**
     * 是否注册事件监听
     */
    private var isRtcEventRegistered = false
    private fun logDebug(msg: String) {
        LogUtils.logTaggedDebug("", msg)
    }

    /**
     * Idempotent: a second call only repeats notifyCallAnswered. The first call leaves any channel
     * the engine is already in, registers listeners, sets the uid (0L when meUserInfo is null) and
     * the token and channel name, then joins.
     */
    private fun setupEngine() {
        if (isEngineInitialized) {
            LogUtils.logTaggedDebug("call","当前已初始化===>")
            callController.notifyCallAnswered()
            return
        }
        // The flag is set before joining, so a call that re-enters while the join is under way
        // returns through the early branch.
        isEngineInitialized = true
        if (RtcManager.getInstance().getEngine().isInChannel()) {
            LogUtils.logTaggedDebug("call","当前已加入频道===>")
            RtcManager.getInstance().getEngine().leaveChannel()
        }
        // Listeners are registered before joinChannel, so that join-success and token-request
        // callbacks reach rtcEventHandler and the room listener.
        registerEvent()
        RtcManager.getInstance().getEngine()
            .setRtcUid(callData.meUserInfo?.rtcUid ?: 0L)

        RtcManager.getInstance().getEngine().setChannelInfo(
                callData.meUserInfo?.rtcToken,
                callData.rtcChannelName, 1
            )

        RtcManager.getInstance().getEngine().joinChannel()
        callController.notifyCallAnswered()
        logDebug("setupEngine==>")
    }

    /**
     * The isRtcEventRegistered guard keeps repeated setups from adding rtcEventHandler twice;
     * unregisterEvent undoes both registrations.
     */
    private fun registerEvent() {
        if (!isRtcEventRegistered) {
            isRtcEventRegistered = true
            logDebug("registerEvent==>")
            RtcManager.getInstance().addRtcEventListener(rtcEventHandler)
            RtcManager.getInstance().getEngine()
                .setRoomConnectListener(object : RoomConnectListener {
                    // loginSuccess is passed on as rejoin: true makes requestRtcToken call
                    // setToken and realJoinChannel, false makes it call renewToken.
                    override fun onRequestToken(loginSuccess: Boolean, token: String?) {
                        requestRtcToken(token, loginSuccess)
                    }

                    override fun onLoginError(loginMsg: Int) {
                        val rtcChannelName = callData.rtcChannelName
                        callController.reportJoinFail(rtcChannelName, loginMsg)
                    }

                    // A room error reports a join failure and also calls onRtcConnectFail(true),
                    // while a login error only reports the failure.
                    override fun onRoomError(roomId: String, errorCode: Int) {
                        val rtcChannelName = callData.rtcChannelName
                        callController.reportJoinFail(rtcChannelName, errorCode)
                        callController.onRtcConnectFail(true)
                    }

                    override fun onRoomDisconnected(roomId: String) {
                        super.onRoomDisconnected(roomId)
                        LogUtils.logDebug("")
                        callController.notifyCallReset()

                    }

                    // An expired token shows a toast, reports a join failure with a fixed code and
                    // ends the call.
                    override fun onTokenExpired() {
                        super.onTokenExpired()
                        ToastUtils.show(callController.getStringById(R.string.chat_rtc_join_ex))
                        val rtcChannelName = callData.rtcChannelName
                        callController.reportJoinFail(rtcChannelName, 888)
                        callController.notifyCallEnded()
                    }

                    override fun onConnectRtcFail(roomId: String) {
                        super.onConnectRtcFail(roomId)
                        LogUtils.logDebug("onConnectRtcFail ===>")
                        callController.onRtcConnectFail(true)
                    }
                })
        }
    }

    /**
     * Requests a token for callData.rtcChannelName, sending an empty string when it is null. The
     * response is used only when the store is not idle and the first argument equals the current
     * callData.rtcChannelName; otherwise an empty message is logged and nothing changes.
     */
    private fun requestRtcToken(channel: String?, rejoin: Boolean) {
        logDebug("get  rtc token==>")
        val params: MutableMap<String, Any> = HashMap<String, Any>()
        params["channelName"] = callData.rtcChannelName ?: ""
        HttpClient.with(ApplicationLifecycle())
            .api(HttpRequestBuilder.create(HttpsConfig.mediaTokenPath).params(params))
            .request(object : RequestCallback<HttpData<TokenData?>?> {

                override fun onExtra(t: HttpData<TokenData?>?, extra: Any?) {
                    logDebug(
                        "request rtc token==" + t + "; state="
                                + callData.callStatus +
                                ";  rtcChannelName=" + channel
                                + ": curRtcChannelName=" + callData.rtcChannelName
                    )
                    val exMsg: String
                    // Drops stale responses: if the call ended or the channel name changed while
                    // the request was in flight, the token is ignored.
                    if (!callController.isIdle() && channel == callData.rtcChannelName) {
                        val tokenData: TokenData? = t?.data
                        // A null body or an empty token falls through to the failure toast and
                        // notifyCallEnded.
                        if (tokenData != null && !TextUtils.isEmpty(tokenData.token)) {
                            // The token is stored on meUserInfo, where setupEngine reads it for
                            // setChannelInfo.
                            if (callData.meUserInfo != null) {
                                callData.meUserInfo?.rtcToken = tokenData.token
                            }
                            if (rejoin) {
                                RtcManager.getInstance().getEngine().setToken(tokenData.token)
                                logDebug("token返回，realJoinChannel========>")
                                RtcManager.getInstance().getEngine().realJoinChannel()
                            } else { //reNew new token
                                logDebug("token返回，renewToken========>")
                                RtcManager.getInstance().getEngine().renewToken(tokenData.token)
                            }
                            // This return skips the failure toast and the end-of-call step below.
                            return
                        }
                        ToastUtils.show(callController.getStringById(R.string.chat_request_failed))
                        callController.notifyCallEnded()
                        exMsg = "请求token失败============>$t"
                    } else {
                        exMsg = ""
                    }
                    logDebug(exMsg)
                }
                // A transport failure ends the call without the idle or channel checks made in
                // onExtra.
                override fun onFailure(code: Int, msg: String?) {
                    super.onFailure(code, msg)
                    callController.notifyCallEnded()
                    logDebug("请求token失败============>$msg")
                }
            })

    }

    /**
     * Clears the room connect listener with null as well as removing rtcEventHandler, so neither
     * kind of callback reaches this object after destroy.
     */
    private fun unregisterEvent() {
        if (isRtcEventRegistered) {
            isRtcEventRegistered = false
            logDebug("unregisterEvent==>")
            RtcManager.getInstance().removeRtcEventListener(rtcEventHandler)
            RtcManager.getInstance().getEngine().setRoomConnectListener(null)
        }
    }

    private val rtcEngineManager: RtcEngineManager
        get() = RtcEngineManager.getInstance()

    protected override fun getChatRoomId(): String? {
        return callData.chatRoomId
    }

    /**
     * The engine gets cxt.applicationContext rather than the passed context.
     */
    override fun createView(cxt: Context, streamId: String, isLocal: Boolean): View {
        LogUtils.logDebug("prepareRtcVideo local=" + isLocal + "; streamId=" + streamId)
        return RtcManager.getInstance().getEngine()
            .createVideoView(cxt.applicationContext, streamId, isLocal)
    }

    /**
     * Not initialized and in call: run setupEngine. Not initialized and not in call: only log.
     * Already initialized: re-send notifyCallAnswered.
     */
    override fun onAttach() {
        if (!isEngineInitialized) {
            if (callController.isInCall()) {
                logDebug("joinRtcChannel isCallingState=" + callController.isCalling() + "; isCallDirect()=" + callController.isCaller())
                setupEngine()
            } else {
                logDebug("")
            }
        } else {
            logDebug("")
            callController.notifyCallAnswered()
        }
    }

    /**
     * Posts a join request for the current channel and passes enable to RequestHelper.post.
     * Nothing is sent when the own userId is missing or empty. isJoinPending stays true until
     * either callback runs.
     */
    override fun setVideoEnabled(enable: Boolean) {
        val bid = callData.meUserInfo?.userId ?: ""
        val params: MutableMap<String, Any> = HashMap<String, Any>()
        params[""] = (callData.otherUserInfo?.userId ?: "")
        // The channel name is captured now, so the success callback can tell whether the call
        // changed meanwhile.
        val channelName = callData.rtcChannelName
        params["channelName"] = callData.rtcChannelName ?: ""
        if (bid.isNotEmpty()) {
            isJoinPending = true
            RequestHelper.post(
                ApplicationLifecycle(),
                HttpRequestBuilder.create("/im/media/join").params(params),
                enable,
                object : RequestCallback<HttpData<Void?>?> {
                    override fun onSuccess(t: HttpData<Void?>?) {
                        super.onSuccess(t)
                        isJoinPending = false
                        val msg: String
                        // If the name no longer matches, both names are logged and setup is
                        // skipped.
                        if (channelName == callData.rtcChannelName) {
                            // Setup runs only when the store is not yet in a call: the store is
                            // reset, the call sound plays, and then setupEngine joins.
                            if (!callController.isInCall()) {
                                LogUtils.logTaggedDebug("call", "接听通话方调用接听通话接口成功==>")
                                callController.reset()
                                callController.playCallSound(callData.callType, true)
                                setupEngine()
                                return
                            }
                            msg = ""
                        } else {
                            msg = "$channelName; mCallData rtcChannelName = ${callData.rtcChannelName}"
                        }
                        LogUtils.logTaggedDebug("call", msg)
                    }

                    // The pending flag is cleared on failure too; the hangup error is shown only
                    // when a response body is present.
                    override fun onFailureWithData(code: Int, msg: String?, data: HttpData<Void?>?) {
                        super.onFailureWithData(code, msg, data)
                        isJoinPending = false
                        LogUtils.logTaggedDebug("call", "")
                        if (data != null) {
                            LogUtils.logTaggedDebug("call", "" + data.status)
                            callController.showHangupError(data.status, data.msg)
                        }
                    }
                })
        }
    }

    /**
     * super.destroy runs first. Listeners are removed and both flags cleared before leaving, and
     * leaveChannel is called only when RtcManager has been initialized.
     */
    override fun destroy() {
        super.destroy()
        LogUtils.logDebug("destroy ========>")
        unregisterEvent()
        isEngineInitialized = false
        isJoinPending = false
        if (RtcManager.getInstance().hasBeenInitialized()) {
            RtcManager.getInstance().getEngine().leaveChannel()
        }
    }

    override fun onHide() {
        rtcEngineManager.onHide(BaseApplication.getInstance())
    }

    override fun onDetach() {
        rtcEngineManager.onDetach(BaseApplication.getInstance())
    }

    override fun onReset() {
        rtcEngineManager.onReset()
    }

    /**
     * onShow is forwarded only while the manager reports it is hidden.
     */
    override fun onShow() {
        val manager = RtcEngineManager.getInstance()
        if (manager.isHidden()) {
            manager.onShow()
        }
    }

    override fun setSpeakerOn(isOn: Boolean) {
        if(isOn){
            onDetach()
        }else{
            onReset()
        }
    }

    override fun onMessageClick(listener: ChatMessageItem) {
        rtcEngineManager.onMessageClick(listener)
    }

    override fun addChatMessage(listener: ChatMessageItem, isSelfSend: Boolean) {
        rtcEngineManager.addChatMessage(listener, isSelfSend)
    }

    override fun setMuted(on: Boolean) {
        RtcManager.getInstance().getEngine().setMuted(on)
    }

    /**
     * True from the start of a join request until destroy, covering both the pending request and
     * the joined engine.
     */
    override fun isShowing(): Boolean {
        return isEngineInitialized || isJoinPending
    }

    /**
     * streamId is parsed with toLong, so a non-numeric id throws NumberFormatException.
     */
    override fun showTip(streamId: String) {
        RtcManager.getInstance().getEngine().showTip(streamId.toLong())
    }

    override fun isConnected(): Boolean {
        return RtcManager.getInstance().getEngine().isConnected()
    }

    override fun getStatusCode(showToast: Boolean): Int {
        return RtcManager.getInstance().getEngine().getStatusCode(showToast)
    }

    /**
     * Registered in registerEvent; each callback below that touches the store does so inside
     * runOnBackground.
     */
    private val rtcEventHandler: RtcEventListener = object : RtcEventListener {

        override fun onRtcJoinChannelSuccess(channel: String?, uid: Long, elapsed: Int) {
            logDebug("onRtcJoinChannelSuccess channel=$channel; uid=$uid")
            handleJoinChannelSuccess(channel, uid)
        }

        // A remote user joining while the store is idle makes this side leave the channel instead
        // of reporting the join.
        override fun onRtcUserJoined(uid: Long, elapsed: Int) {
            logDebug("onRtcUserJoined uid=$uid")
            callController.runOnBackground { ->
                if (callController.isIdle()) {
                    RtcManager.getInstance().getEngine().leaveChannel()
                    logDebug("onRtcUserJoined uid=" + uid + "")
                } else {
                    callController.onRtcUserJoined(uid)
                }
            }
        }

        // Only reason 0 leads to a hangup, and only while isCalling is true; the other listed
        // reasons are just logged.
        override fun onRtcUserOffline(uid: Long, reason: Int) {
            logDebug("onRtcUserOffline uid=$uid")
            // reason codes as reported by the RTC SDK
            when (reason) {
                0 -> {
                    logDebug("" + uid)
                    callController.runOnBackground {
                        ->
                        if(callController.isCalling()){
                            callController.onHangupEvent(fromRtcEvent = true)
                        }
                    }
                }

                1 -> logDebug("" + uid)
                2 -> logDebug("" + uid)
            }
        }

        // The uid is passed to notifyUserStatus as a string, together with the first frame's width
        // and height.
        override fun onRtcFirstRemoteVideoFrame(uid: Long, width: Int, height: Int, elapsed: Int) {
            logDebug(
                "onRtcFirstRemoteVideoFrame uid="
                        + uid + "; width=" + width +
                        "; height=" + height
            )
            callController.runOnBackground { ->
                callController.notifyUserStatus(
                    uid.toString(),
                    width,
                    height
                )
            }
        }

    }

    /**
     * If the store went idle before the join finished, the channel is left and nothing else runs.
     * Otherwise the ringtone stops (when in call), the chat room is joined, the success flag is
     * set, and the store and call service are notified in that order.
     */
    private fun handleJoinChannelSuccess(channel: String?, formatUid: Long) {
        callController.runOnBackground { ->
            if (callController.isIdle()) {
                RtcManager.getInstance().getEngine().leaveChannel()
                logDebug(
                    ("onRtcJoinChannelSuccess channel="
                            + channel + "; uid=" + formatUid +
                            "")
                )
                return@runOnBackground
            }
            if (callController.isInCall()) {
                logDebug("")
                callController.stopRingtone()
            }
            joinChatRoom()
            // joinRtcChannelSuccess is set only on this non-idle path, after joinChatRoom.
            callData.joinRtcChannelSuccess = true
            callController.notifyCallReset()
            AppRouter.getCallService().notifyCallStateChanged(true)
        }
    }
}
