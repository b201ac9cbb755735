/*
 * Implements the call service. It keeps a list of call-state listeners, reports call status from
 * CallManager, opens call dialogs on the top activity, and starts outgoing calls over HTTP.
 * startCall reports a start analytics event, sends the request and returns a SingleLiveData that
 * CallRequestCallback later fills. On success the callback gives the server data to CallManager
 * and reports a success event through handleTrigger. Analytics depend only on call type and
 * trigger scene. logout resets CallManager's registration and hangs up any active call.
 */
package com.fenvanor.call.services

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.base.livedatabus.SingleLiveData
import com.fenvanor.call.business.CallManager
import com.fenvanor.call.dialog.CallDialogFragment
import com.fenvanor.call.plugin.CallPlugin
import com.fenvanor.chat.R
import com.fenvanor.common.bean.AppPayload
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.bean.TriggerScene
import com.fenvanor.common.bean.chat.bean.CallDirect
import com.fenvanor.common.bean.chat.bean.CallRespData
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.plugin.PluginLayout
import com.fenvanor.common.router.services.ICallService
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import com.fenvanor.websocket.utils.EventID
import analytics.AnalyticsTracker
import analytics.EventNames
import app.filelog.LogUtils
import app.http.callback.RequestCallback2
import app.route.AppRouter
import stack.ActivityStack
import httpapi.HttpRequestApi
import http.HttpClient
import toast.ToastUtils
import call.CallStateListener

@Route(path = "/call_service/call", name = "通话")
class CallServiceImpl : ICallService {


    /**
     * Forwards to the private handleTrigger for CallRequestCallback, which holds the service
     * instance as a field.
     */
    companion object {
        private fun dispatchCallTrigger(
            service: CallServiceImpl,
            type: Int,
            success: Boolean,
            scene: TriggerScene?
        ) = service.handleTrigger(type, success, scene)
    }

    /**
     * Listeners notified by notifyCallStateChanged; kept unique by equals through the contains
     * check on add.
     */
    private val callListeners = ArrayList<CallStateListener>()

    override fun init(context: Context?) {

    }


    /**
     * Adding a listener that is already present does nothing, and removing an absent one does
     * nothing.
     */
    override fun registerCallStateListener(callStateListener: CallStateListener, isAdd: Boolean) {
        callStateListener.also { listener ->
            if (isAdd) {
                if (!callListeners.contains(listener)) {
                    callListeners.add(listener)
                }
            } else {
                callListeners.remove(listener)
            }
        }
    }

    override fun notifyCallStateChanged(isConnected: Boolean) {
        // Iterates a copy, so a listener may unregister itself during the callback without a
        // ConcurrentModificationException.
        callListeners.toList().forEach { it.onCallStateChanged(isConnected) }
    }


    override fun isVideoCall(): Boolean {
        return CallManager.getInstance().isVideoCall()
    }

    override fun isCalling(): Boolean {
        return CallManager.getInstance().isCalling()
    }

    /**
     * Always returns CallManager's idle flag; the toast appears only when the caller asks for it
     * and a call is in progress.
     */
    override fun checkIdle(showToast: Boolean): Boolean {
        val isIdle = CallManager.getInstance().isIdle()
        if (showToast && !isIdle) {
            ToastUtils.show(
                BaseApplication.getInstance()
                    .getString(R.string.chat_calling)
            )
        }
        return isIdle
    }

    override fun createCallPlugin(fragmentActivity: FragmentActivity): PluginLayout {
        return CallPlugin(fragmentActivity)
    }

    override fun startCall(
        toUserId: String,
        type: Int,
        triggerScene: TriggerScene?
    ): LiveData<RespResult<Boolean>> {
        val result = SingleLiveData<RespResult<Boolean>>()
        // Already in a call: the call page is brought forward and success is reported without
        // sending a request.
        if (isCalling()) {
            LogUtils.logDebug("当前正在进行视频通话状态===>")
            ToastUtils.show(
                BaseApplication.getInstance()
                    .getString(R.string.chat_calling_tips)
            )
            AppRouter.openCall()
            result.value = RespResult.success(true)
            return result
        }
        LogUtils.logTaggedDebug("call", "call userId =$toUserId")

        // 上报通话开始的埋点事件
        handleTrigger(type, false, triggerScene)

        val params = HashMap<String, Any?>()
        params["toUserId"] = toUserId
        params["type"] = type
        // With a scene, the body is JSON from an AppPayload holding the scene's type; without one,
        // a plain request goes to the same path. Both carry toUserId and type.
        val builder = if (triggerScene == null) null else HttpRequestApi.buildWithJson(
            "/im/media/call",
            AppRouter.toPayloadJson(AppPayload(triggerScene.getType()))
        ).addHttpParams(params)

        HttpClient.request(
            ApplicationLifecycle(),
            builder ?: HttpRequestApi.build("/im/media/call").addHttpParams(params),
            true,
            false,
            CallRequestCallback(triggerScene, result, type, this)
        )
        // Returned before the request completes; observers receive the value when the callback
        // sets it.
        return result
    }

    override fun showCallDialogDirectly(userId: String, triggerScene: TriggerScene?) {
        // Does nothing when no top activity is known. Unlike showCallDialog, it passes true as the
        // third newInstance argument.
        ActivityStack.getInstance()?.getTopActivity()?.let {
            CallDialogFragment.newInstance(userId, triggerScene, true)
                .show(it.supportFragmentManager, "CallDialogFragment")
        }
    }

    override fun showCallDialog(userId: String, triggerScene: TriggerScene?) {
        ActivityStack.getInstance()?.getTopActivity()?.let {
            CallDialogFragment.newInstance(userId, triggerScene)
                .show(it.supportFragmentManager, "CallDialogFragment")
        }
    }

    override fun logout() {
        CallManager.getInstance().setRegistered(false)
        CallManager.getInstance().registerP2pEvents()
        LogUtils.logDebug("logout----------->")
        // Hang-up happens only when CallManager reports a non-idle state, after registration is
        // reset.
        if (!CallManager.getInstance().isIdle()) {
            LogUtils.logDebug("logout hangup ----------->")
            CallManager.getInstance().hangUp()
        }
    }

    /**
     * Type 2 reports voice events and type 3 video events; other types report nothing. isSucc
     * chooses between the start event and the success event.
     */
    private fun handleTrigger(type: Int, isSucc: Boolean, triggerScene: TriggerScene?) {
        when (type) {
            2 -> {
                val eventName = if (isSucc) EventNames.START_VOICE_SUCCESS_EVENT else EventNames.START_VOICE_EVENT
                AnalyticsTracker.trackEvent(eventName)
            }
            3 -> {
                // On video success, five scenes also log the waiting-page event with their own
                // source label before the success event. Any other scene, including null, logs
                // only the success event.
                val eventName = if (isSucc){
                    when(triggerScene){
                        TriggerScene.P2P_CHAT_PAGE -> trackWaitingPage("对话框页面")
                        TriggerScene.HOME_CHAT_PAGE -> trackWaitingPage("首页Tab的聊天页面")
                        TriggerScene.VIP_PAGE -> trackWaitingPage("首页Tab的VIP页面")
                        TriggerScene.USER_DETAIL_PAGE -> trackWaitingPage("个人主页")
                        TriggerScene.HOME_FOLLOW_PAGE -> trackWaitingPage("首页Tab的关注列表")
                        else -> {}
                    }
                    EventNames.START_VIDEO_SUCCESS_EVENT
                }else {
                    EventNames.START_VIDEO_EVENT
                }
                AnalyticsTracker.trackEvent(eventName)
            }
        }
    }

    /**
     * The default video_type marks the call as user-triggered.
     */
    private fun trackWaitingPage(videoSource: String, videoType:String = "用户主动触发") {
        AnalyticsTracker.trackEventWithParams(
            "enter_sender_video_call_waiting_page", mapOf(
                "video_source" to videoSource,
                "video_type" to videoType,
            )
        )
    }

    /**
     * Turns the /im/media/call response into the RespResult posted on liveData and, on success,
     * starts the caller side in CallManager.
     */
    class CallRequestCallback(
        private val triggerScene: TriggerScene?,
        private val liveData: SingleLiveData<RespResult<Boolean>>,
        private val type: Int,
        private val service: CallServiceImpl
    ) : RequestCallback2<HttpData<CallRespData>> {

        private fun toastIfNotNull(message: String?) = message?.let { ToastUtils.show(it) }

        override fun onSuccess(result: HttpData<CallRespData>?) {
            super.onSuccess(result)
            LogUtils.logTaggedDebug("call", "onSucceed triggerScene=$triggerScene  result =$result")
            // The call starts only when the response data has a non-null other. The live data
            // still receives success(true) when data or other is null.
            result?.data?.takeIf { it.other != null }?.let { data ->
                if (AppRouter.getLiveRoomService().isInLiveRoom()) {
                    LogUtils.logDebug("当前用户在直播间 关闭直播间===>")
                    app.events.EventBus.getInstance().post(EventID.LIVE_CALLP2P_CLOSEROOM, null)
                }
                CallManager.getInstance().onCallEvent(data, CallDirect.CALLER, type, triggerScene)
                dispatchCallTrigger(service, type, true, triggerScene)
            }
            liveData.value = RespResult.success(true)
        }

        override fun onFailureWithData(status: Int, message: String?, result: HttpData<CallRespData>?) {
            super.onFailureWithData(status, message, result)
            LogUtils.logTaggedDebug("call", "onFail code =$status; msg= $message")
            // Starts from the callback status. If a response body exists, its status and msg
            // replace that status, and showHangupError gets the body status with the callback
            // message. Otherwise only the message is toasted, if it is non-null.
            val ret = RespResult.fail<Boolean>(status)
            result?.let {
                ret.status = it.status
                ret.msg = it.msg

                CallManager.getInstance().showHangupError(it.status, message)

            } ?: run {
                toastIfNotNull(message)
            }
            liveData.value = ret
        }
    }
}
