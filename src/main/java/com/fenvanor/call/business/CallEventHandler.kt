/*
 * Listens for instant-messaging call messages and turns them into call actions. It parses the
 * content as an AppMessage, dispatches by numeric type to the incoming-call, recharge-prompt,
 * hangup and violation handlers, and forwards invites and hangups to the live room when one is
 * open. An invite received in the background is parked in pendingCallData with a notification,
 * then answered once the app returns to the foreground and MainActivity is active. A background
 * observer registered at construction starts CallService shortly after backgrounding during a
 * non-idle call and stops it after returning. Per-channel fields suppress duplicate rating pages
 * and risk tips.
 */
package com.fenvanor.call.business

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.app.NotificationCompat
import dialog.DialogHelper
import http.HttpRequestManager
import im.ImMessageListener
import stack.ActivityStack
import task.TaskScheduler
import toast.ToastUtils
import app.events.EventBus
import app.filelog.LogUtils
import app.route.AppRouter
import config.AnalyticsConfig
import analytics.AnalyticsTracker
import com.alibaba.fastjson.JSON
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.call.CallService
import com.fenvanor.call.dialog.RechargeGuidePop
import com.fenvanor.chat.R
import com.fenvanor.common.CommonApplication
import com.fenvanor.common.appBackgroundLiveData
import com.fenvanor.common.bean.MatchInfoBean
import com.fenvanor.common.bean.NimMessage
import com.fenvanor.common.bean.chat.bean.AppMessage
import com.fenvanor.common.bean.chat.bean.CallData
import com.fenvanor.common.bean.chat.bean.CallDirect
import com.fenvanor.common.bean.chat.bean.CallHangupBean
import com.fenvanor.common.bean.chat.bean.CallRespData
import com.fenvanor.common.bean.chat.bean.CallUserInfo
import com.fenvanor.common.dialog.NeverRechargeDialogF
import com.fenvanor.ui.base.dialog.BaseDialogFragment
import com.fenvanor.websocket.utils.EventID
import com.google.gson.Gson
import java.util.HashMap

class CallEventHandler : ImMessageListener {

    // ---- State ----
    private var serviceStarted = false
    /**
     * Parked invite, cleared by answerIncomingCall or by a hangup for the same channel; when it is
     * non-null on return to the foreground, a delayed answer is triggered.
     */
    private var pendingCallData: CallRespData? = null
    /**
     * Stops the notification from being posted twice, and lets cancelCallNotification skip the
     * system call when nothing was posted.
     */
    private var notificationShown = false
    /**
     * Channel of the last rating page; a second hangup for the same channel is ignored by
     * showCallScore.
     */
    private var lastHangupChannel: String? = null
    /**
     * Same check for risk tips; TextUtils.equals treats two nulls as equal, so repeated null
     * channels show only one tip.
     */
    private var lastRiskChannel: String? = null
    /**
     * Shared id, so cancelCallNotification removes exactly the notification posted by
     * showCallNotification.
     */
    private val notificationId = -100
    /**
     * Mirrors appBackgroundLiveData; delayed tasks reread it when they fire, so a state change in
     * the meantime cancels their effect.
     */
    private var inBackground = false

    /**
     * Kept as a field so this same instance can be cancelled on return to the foreground; it
     * rechecks inBackground because the app may come back within the 600 ms delay.
     */
    private val startServiceTask = Runnable {
        if (inBackground) {
            startCallService()
        }
    }

    /**
     * Seeds from the current LiveData value (false if unset) before observing; observeForever has
     * no lifecycle owner, and nothing here removes the observer.
     */
    init {
        val app = BaseApplication.getInstance()
        if (app is CommonApplication) {
            inBackground = app.appBackgroundLiveData.value ?: false
            app.appBackgroundLiveData.observeForever { onBackgroundChanged(it) }
        }
    }

    /**
     * Three cases. Foreground with a parked call answers it after 200 ms. Foreground without one
     * cancels any queued service start and stops the service after 1500 ms. Background while the
     * call manager is not idle queues startServiceTask for 600 ms.
     */
    private fun onBackgroundChanged(isBackground: Boolean) {
        LogUtils.logTaggedDebug("CallEvent", "isAppBackground==$isBackground")
        inBackground = isBackground
        if (!isBackground) {
            val data = pendingCallData
            if (data != null) {
                // When it fires, the task rechecks inBackground, whether the same call is still
                // parked, and whether MainActivity is active; if a check fails the call is not
                // answered, and only answerIncomingCall or a hangup clears pendingCallData.
                TaskScheduler.getInstance().postDelayed({
                    if (!inBackground && pendingCallData === data) {
                        val act = ActivityStack.getInstance()?.isActivityActive(MAIN_ACTIVITY)
                        LogUtils.logDebug("mainActActive===$act")
                        if (act == true) {
                            answerIncomingCall(data)
                        }
                    }
                }, 200)
            } else {
                // Cancelling first keeps a start queued by a quick background-foreground switch
                // from running after the stop.
                TaskScheduler.getInstance().cancel(startServiceTask)
                TaskScheduler.getInstance().postDelayed({
                    if (!inBackground) {
                        stopCallService()
                    }
                }, 1500)
            }
        } else if (!CallManager.getInstance().isIdle()) {
            // If the task runs more than once, startCallService returns early once serviceStarted
            // is set.
            TaskScheduler.getInstance().postDelayed(startServiceTask, 600)
        }
    }

    /**
     * 处理通话事件
     */
    override fun onEvent(message: NimMessage) {
        LogUtils.logTaggedDebug("CallEvent", "onEvent==$message")
        val content = message.content
        // Only text that starts with { and ends with } is parsed; null or other content is dropped
        // silently.
        if (content == null || !isJsonObjectText(content)) return

        try {
            val data = JSON.parseObject(content, AppMessage::class.java)
            LogUtils.logTaggedWarning("CallEvent", "callMessage==$data")
            // Unlisted types are ignored; a parse failure lands in the catch and is only printed.
            when (data.type) {
                600, 700 -> {
                    // 语音/视频通话邀请 600/700
                    HttpRequestManager.log(">>> call step >>> 收到云信被叫 ${data.type} 推送，json =${data.msg}")
                    // 直播间存在的时候，发送给直播间处理
                    if (AppRouter.getLiveRoomService().isInLiveRoom()) {
                        // With a live room open, the raw content goes to the live room and is not
                        // handled here at all.
                        EventBus.getInstance().post(EventID.LIVE_CALLP2P_IN, content)
                    } else {
                        handleCallMessage(content)
                    }
                }
                400 -> {
                    // 检查充值条件 400
                    scheduleCallMessage(data)
                }
                601 -> {
                    // 对方挂断 601
                    HttpRequestManager.log(">>> call step >>> 收到云信挂断 ${data.type} 推送，json =${data.msg}")
                    // 直播间存在的时候，发送给直播间处理
                    if (AppRouter.getLiveRoomService().isInLiveRoom()) {
                        // Unlike an invite, the hangup is still processed locally after being
                        // forwarded, so local call state ends too.
                        EventBus.getInstance().post(EventID.LIVE_CALLP2P_HANGUP, null)
                    }
                    onHangupMessage(data, message.fromAccount)
                }
                750 -> {
                    // 通话违规提示 750
                    onViolationRemind(data)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 检查并弹出充值引导（type=400） */
    private fun scheduleCallMessage(data: AppMessage) {
        // 检查充值条件 type=400，不在通话中时延迟0.6s处理
        val delayed = if (CallManager.getInstance().isCalling()) 0L else 600L
        // During a call the guide is posted with no delay; otherwise it is posted after 600 ms.
        TaskScheduler.getInstance().postDelayed({ showRechargeGuide(data) }, delayed)
    }

    /** 收到被叫消息（type=600/700），解析json并处理 */
    fun handleCallMessage(content: String, isIce: Boolean = false) {
        if (content.isEmpty()) return

        try {
            // content is the whole envelope; its msg field holds the call JSON, which Gson then
            // parses into CallRespData.
            val callMessage = JSON.parseObject(content, AppMessage::class.java)
            val json = callMessage.msg ?: return
            if (isJsonObjectText(json)) {
                val callData = Gson().fromJson(json, CallRespData::class.java)
                // isIce changes the scene to 4 unless it is 2, and sets join; either way the
                // normal answer path below is taken.
                if (isIce) {
                    if (callData.scene != 2) {
                        callData.scene = 4
                    }
                    callData.join = true
                }

                val scene = callData.scene
                // Scene 0 takes the normal path. Scene 1 or 2 without isIce goes to
                // startIceBreaking. Any scene with isIce takes the normal path.
                if ((scene != 1 && scene != 2) || isIce) {
                    // 其余全部为1v1正常声视频通话
                    if (inBackground) {
                        LogUtils.logTaggedDebug("CallEvent", "app 处在后台运行，保存消息=======>")
                        // Only the latest invite is kept: a second one overwrites the first, and
                        // no new notification is posted while one is already up.
                        pendingCallData = callData
                        showCallNotification()
                    } else {
                        answerIncomingCall(callData)
                    }
                } else {
                    // 速配1v1破冰
                    startIceBreaking(callData)
                }
            } else {
                LogUtils.logTaggedDebug("CallEvent", "通话消息格式异常=======>$json")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 以 { 开头、} 结尾即视为 JSON 对象文本
    private fun isJsonObjectText(text: String): Boolean =
        text.startsWith("{") &&
            text.endsWith("}")

    /** 发起破冰逻辑 */
    private fun startIceBreaking(callData: CallRespData) {
        // Without other, the ice-breaking is dropped silently.
        val otherUserInfo = callData.other ?: return

        val matchInfoBean = MatchInfoBean().apply {
            avatar = otherUserInfo.avatar
            age = otherUserInfo.age
            gender = otherUserInfo.gender
            region = otherUserInfo.region
            isAvatared = otherUserInfo.isAvatared
            slogan = otherUserInfo.slogan
            nationalFlag = otherUserInfo.nationalFlag
            iceBreakingIndex = otherUserInfo.iceBreakingIndex
            name = otherUserInfo.nickname
            rtcChannelName = callData.channelName
            type = callData.type
            countdownTime = callData.countdown
            coinStatus = callData.coinStatus
        }

        LogUtils.logTaggedDebug("CallEvent", "发起破冰逻辑=======> ")

        // Scene here is always 1 or 2, so answerIncomingCall's scene-0 promotion never applies and
        // the call keeps its scene.
        callData.join = false
        answerIncomingCall(callData)

        val property = HashMap<String, String>(2).apply {
            put("video_source", "速配")
            put("video_type", "速配")
        }
        // The event is sent even when answerIncomingCall returned early because another call was
        // in progress.
        AnalyticsTracker.trackEventWithParams("enter_sender_video_call_waiting_page", property)
    }

    /** 展示充值引导弹窗/充值提示/VIP开通提示 */
    private fun showRechargeGuide(callMessage: AppMessage) {
        val json = callMessage.msg ?: return
        if (isJsonObjectText(json)) {
            val callData = Gson().fromJson(json, CallRespData::class.java)
            // 获取当前顶层 Activity
            val currentActivity = ActivityStack.getInstance()?.topActivity ?: return
            // Order of precedence: vipFirst equal to "true" opens the VIP dialog; else status
            // "no_coin" shows NeverRechargeDialogF; else second > 0 opens RechargeGuidePop; else
            // the recharge sheet opens. With no top activity, nothing is shown.
            if (TextUtils.equals(callData.vipFirst, "true")) {
                AppRouter.showVipDialog()
            } else {
                var dialog: BaseDialogFragment? = null
                if (callData.status == "no_coin") {
                    dialog = NeverRechargeDialogF()
                }
                if (dialog != null) {
                    if (inBackground) {
                        // showNow commits the fragment transaction immediately, while show commits
                        // it asynchronously.
                        dialog.showNow(currentActivity.supportFragmentManager, "")
                    } else {
                        dialog.show(currentActivity.supportFragmentManager, "")
                    }
                } else {
                    if (callData.second > 0) {
                        RechargeGuidePop(currentActivity, callData.second, callData.chatType)
                    } else {
                        AppRouter.showRecharge(true, currentActivity.supportFragmentManager)
                    }
                }
            }
        } else {
            LogUtils.logTaggedDebug("CallEvent", "通话消息格式异常=======>$json")
        }
    }

    /** 处理违规提示 type=750 */
    private fun onViolationRemind(callMessage: AppMessage) {
        val json = callMessage.msg ?: return
        LogUtils.logTaggedDebug("CallEvent", "通话违规提示=======> $json")
        if (isJsonObjectText(json)) {
            val jsonObject = JSON.parseObject(json)
            // The toast appears only when the message's channelName equals the current call's
            // rtcChannelName; a missing remind string shows nothing.
            if (jsonObject.containsKey("channelName") && jsonObject.getString("channelName") ==
                CallManager.getInstance().getCallData().rtcChannelName) {
                val remind = jsonObject.getString("remind")
                if (remind != null) {
                    ToastUtils.showToast(remind)
                }
            }
        }
    }

    /** 处理对方挂断通话消息（type=601） */
    private fun onHangupMessage(callMessage: AppMessage, fromAccount: String?) {
        val json = callMessage.msg ?: return
        LogUtils.logTaggedDebug("CallEvent", "对方挂断通话消息=======> $json")
        if (isJsonObjectText(json)) {
            val hangupBean = JSON.toJavaObject(JSON.parseObject(json), CallHangupBean::class.java)
            val channelName = hangupBean.channelName ?: return

            // The sender account becomes toUserId, which showCallScore requires to be non-null.
            hangupBean.toUserId = fromAccount
            val needEval = hangupBean.needEval

            val callManager = CallManager.getInstance()
            // The ringtone is stopped for any hangup, even one for a channel other than the
            // current call.
            callManager.stopRingtone()

            // Only a parked call on the same channel is discarded; a hangup for a different
            // channel leaves it parked.
            if (pendingCallData != null && pendingCallData?.channelName == channelName) {
                LogUtils.logTaggedDebug("CallEvent", "对方已挂断通话清除缓存数据=======>")
                cancelCallNotification()
                pendingCallData = null
            }

            LogUtils.logTaggedDebug("CallEvent", "onHangupEvent=======>needEval=$needEval")
            callManager.onHangupEvent(channelName)
            if (needEval) {
                showCallScore(hangupBean)
            }
            if (hangupBean.riskIntercept) {
                // Deduplicated per channel and shown after 500 ms.
                showRiskTipOnce(hangupBean.channelName)
            }

            // Counted as an automatic end only when type is 3 and state is the string "0" or "1".
            if (hangupBean.type == 3 && (TextUtils.equals("0", hangupBean.state) || TextUtils.equals("1", hangupBean.state))) {
                LogUtils.logDebug("系统挂断通话====>")
                AnalyticsTracker.trackEventWithoutParams("video_call_end_auto")
            }
        }
    }

    /** 取消通话通知栏 */
    private fun cancelCallNotification() {
        if (notificationShown) {
            val manager = BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(notificationId)
            notificationShown = false
        }
    }

    /** 展示来电邀请的通话通知栏 */
    @SuppressLint("UnspecifiedImmutableFlag")
    private fun showCallNotification() {
        // Returns if a notification is already up, so a second background invite neither re-posts
        // it nor re-mutes the ringtone.
        if (notificationShown) return
        notificationShown = true

        CallManager.getInstance().stopRingtone()

        val callData = pendingCallData ?: return
        val context = BaseApplication.getInstance()
        // Type 3 selects the video invite text; every other type gets the audio text.
        val msgResId = if (callData.type == 3) R.string.chat_receive_video_invite_msg else R.string.chat_receive_audio_invite_msg
        val text = context.getString(msgResId)

        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Calling createNotificationChannel again with the same
        // id keeps the importance, lights and vibration set the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "call_notification_message_id"
            val name = context.getString(R.string.chat_video_invite_notify_msg)
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
            channel.description = name
            channel.enableLights(true)
            channel.lightColor = Color.RED
            // Alternating off/on durations in ms: no wait, 1000 on, 500 off, 1000 on.
            channel.vibrationPattern = longArrayOf(0L, 1000L, 500L, 1000L)
            channel.enableVibration(true)
            nm.createNotificationChannel(channel)
        }

        // Must match the channel id created above; below API 26 the id is ignored.
        val builder = NotificationCompat.Builder(context, "call_notification_message_id")
        builder.setContentTitle(context.getString(R.string.app_name))
        builder.setContentText(text)
        builder.setWhen(System.currentTimeMillis())
        builder.setAutoCancel(true)
        // Ongoing means it cannot be swiped away, and auto-cancel removes it on tap;
        // cancelCallNotification also removes it when the call is answered or hung up.
        builder.setOngoing(true)
        val iconId = R.mipmap.ic_launcher
        builder.setSmallIcon(iconId)
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, iconId))

        // Tapping opens the splash activity chosen by AnalyticsConfig.isDomestic; the parked call
        // is then answered by onBackgroundChanged.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        val pkg = if (AnalyticsConfig.isDomestic) context.packageName else context.packageName
        val cls = if (AnalyticsConfig.isDomestic) "com.fenvanor.domestic.SplashActivity" else "com.fenvanor.login.splash.SplashActivity"
        intent.setClassName(pkg, cls)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_FROM_BACKGROUND)

        // FLAG_IMMUTABLE is used from API 23, older versions use FLAG_UPDATE_CURRENT; the fixed
        // request code 1 means each post reuses the same PendingIntent slot.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        builder.setContentIntent(PendingIntent.getActivity(context, 1, intent, flags))

        nm.notify(notificationId, builder.build())
    }

    /** 同一频道只弹一次风控提示框 */
    fun showRiskTipOnce(channelName: String?) {
        // A new channel records itself and posts the tip after 500 ms; the same channel again
        // shows nothing.
        if (!TextUtils.equals(lastRiskChannel, channelName)) {
            lastRiskChannel = channelName
            TaskScheduler.getInstance().postDelayed({ showRiskTip() }, 500)
        }
    }

    private fun showRiskTip() {
        DialogHelper.showTip(BaseApplication.getInstance().getString(R.string.chat_call_risk_tips), true) { v -> onRiskTipClick(v) }
    }

    private fun onRiskTipClick(view: View) {
    }

    /** 保存数据以便展示通话评价页 */
    fun showCallScore(callHangupBean: CallHangupBean) {
        // With no toUserId, nothing happens and lastHangupChannel is left unchanged.
        if (callHangupBean.toUserId != null) {
            if (!TextUtils.equals(lastHangupChannel, callHangupBean.channelName)) {
                lastHangupChannel = callHangupBean.channelName
                val callData = CallData().also {
                    it.scene = 0
                    it.callType = callHangupBean.type
                    it.otherUserInfo = CallUserInfo()
                    it.rtcChannelName = callHangupBean.channelName
                }
                // otherUserInfo was just assigned in the also block, so the safe call always
                // reaches it here.
                callData.otherUserInfo?.userId = callHangupBean.toUserId
                // ts is multiplied by 1000, so a ts of 120 is passed as 120000.
                CallManager.getInstance().showCallEndPage(callData, callHangupBean.ts * 1000, true)
            } else {
                LogUtils.logDebug("showCallScorePage 短时间内收到两次事件==========>$lastHangupChannel")
            }
        }
    }

    private fun answerIncomingCall(callData: CallRespData) {
        // Without other, the call is rejected before any state changes, and a parked call stays
        // parked.
        if (callData.other == null) {
            LogUtils.logTaggedDebug("call", "callEvent 拨打通话消息参数格式错误=========>")
            return
        }

        val callManager = CallManager.getInstance()
        if (callManager.isIdle()) {
            cancelCallNotification()
            LogUtils.logDebug("通话接听消息：\n$callData")
            // Type 3 stays 3; any other value, such as 1, is passed as 2.
            val type = if (callData.type == 3) 3 else 2
            // Scene 0 becomes 3 when there is a countdown or join is set; for example, scene 0
            // with countdown 30 becomes scene 3.
            if (callData.scene == 0 && (callData.countdown > 0 || callData.join)) {
                callData.scene = 3
            }
            callManager.onCallEvent(callData, CallDirect.ANSWER, type)
            // Cleared only after the hand-off; when the manager is busy, the parked data stays.
            pendingCallData = null
            if (type == 3) {
                AnalyticsTracker.trackEventWithoutParams("enter_receiver_video_call_page")
            }
        } else {
            LogUtils.logTaggedDebug("call", "callEvent 当前有正在进行的通话=========>")
        }
    }

    fun stopCallService() {
        try {
            // The flag is cleared before stopping, so repeat calls do nothing; any exception from
            // stopService is swallowed.
            if (serviceStarted) {
                serviceStarted = false
                BaseApplication.getInstance().stopService(
                    Intent(BaseApplication.getInstance(), CallService::class.java),
                )
            }
        } catch (ignored: Exception) {
        }
    }

    private fun startCallService() {
        val sdkVersion = Build.VERSION.SDK_INT
        // On API 34 and later the service is never started from here; serviceStarted blocks
        // duplicate starts.
        if (sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE || serviceStarted) return

        // Set before the attempt, so a start that throws still counts as started until
        // stopCallService runs.
        serviceStarted = true
        try {
            val intent = Intent(BaseApplication.getInstance(), CallService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26, startForegroundService is used; the service must then call
                // startForeground within the system's time limit.
                BaseApplication.getInstance().startForegroundService(intent)
            } else {
                BaseApplication.getInstance().startService(intent)
            }
        } catch (ignored: Exception) {
        }
    }

    companion object {
        /**
         * Name checked against ActivityStack before a parked call is answered.
         */
        private const val MAIN_ACTIVITY = "MainActivity"
    }
}
