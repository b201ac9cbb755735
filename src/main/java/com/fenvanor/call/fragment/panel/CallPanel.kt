/*
 * Drives the in-call screen for voice and video calls: it takes a view binding, switches between
 * the waiting, in-call and finish layouts, and routes button taps to CallManager or to
 * callListener. bindLayout must run first, because every helper reads binding. It builds two
 * CallVideoView wrappers, registers the panel as a CallManager event listener, shows the UI for
 * the current call state and wires the clicks. Engine events such as frames, stream changes,
 * camera state, duration ticks and call end then arrive through the CallEventListener overrides
 * and adjust covers and controls. Call state is read from the shared
 * CallManager.instance.mCallData, and onDestroy stops animations, unregisters and drops the
 * binding.
 */
package com.fenvanor.call.fragment.panel

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import stack.ActivityStack
import analytics.AnalyticsTracker
import callback.RequestCallback
import click.ViewClickHelper
import com.fenvanor.call.business.CallEventListener
import com.fenvanor.call.business.CallManager
import com.fenvanor.call.fragment.CallEventListener as CallPanelCallback
import com.fenvanor.chat.R
import com.fenvanor.chat.databinding.ChatFragmentVideoCallBinding
import com.fenvanor.chat.databinding.ChatVideoCallFinishLayoutBinding
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.common.bean.chat.bean.CallData
import com.fenvanor.common.bean.chat.bean.CallStatus
import com.fenvanor.common.bean.chat.bean.CallUserInfo
import com.fenvanor.common.bean.chat.bean.ChatRoomMsgInfo
import com.fenvanor.common.bean.chat.bean.DeviceState
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.lifecycle.LifecycleImpl
import com.fenvanor.ui.click.SafeClickListener
import com.fenvanor.ui.dialog.MyCommonDialog
import com.fenvanor.zego.data.ZegoStreamData
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import dialog.DialogHelper
import image.ImageLoader
import capture.ChatMessageItem
import app.filelog.LogUtils
import n8.j_2
import n8.q0_2
import http.HttpClient
import request.HttpRequestBuilder
import app.route.AppRouter
import util.SettingsUtils
import time.TimeUtils
import util.StringUtils as ViewUtils
import com.fenvanor.call.fragment.panel.CallPanel2 as CallVideoView

/**
 * Tied to a LifecycleOwner through LifecycleImpl. Observers and HTTP requests started here use
 * getLifecycleOwner(), and late callbacks check isDestroyed() before touching views.
 */
class CallPanel(val context: Context, lifecycleOwner: LifecycleOwner) : LifecycleImpl(lifecycleOwner),
    CallEventListener, ChatMessageItem {

    /**
     * Set in bindLayout and cleared in onDestroy. Every view access goes through ?., so calls made
     * after destroy do nothing.
     */
    private var binding: ChatFragmentVideoCallBinding? = null
    /**
     * Receives the user-level outcomes such as answer, hang up, cancel and finish. While it is
     * null, those taps only log.
     */
    var callListener: CallPanelCallback? = null

    /**
     * Guards onRemoteTimeout so that its state refresh runs at most once per panel.
     */
    private var rtcUserJoined = false
    /**
     * When true, an ended connected call inflates the finish page here instead of handing callData
     * and duration to callListener.
     */
    private var finishPageEnabled = false

    /**
     * Set by onVideoInterrupted and consumed on the next onResume, which redoes media handling if
     * the call is still active.
     */
    private var resumePending = false

    /**
     * Wraps the local video layout and is built with isSmall. Which feed it shows depends on
     * localInPrimary.
     */
    private var primaryVideoView: CallVideoView? = null
    /**
     * Wraps the remote video layout and is built with isRemote.
     */
    private var secondaryVideoView: CallVideoView? = null
    /**
     * True while each wrapper shows its initial feed. switchVideoViews flips it.
     */
    private var localInPrimary = true

    /**
     * Resolves to whichever wrapper currently holds the local feed: primaryVideoView normally,
     * secondaryVideoView after a swap. Local-camera events go through this.
     */
    private val primaryView: CallVideoView?
        get() = if (localInPrimary) primaryVideoView else secondaryVideoView

    /**
     * Counterpart of primaryView: the wrapper currently holding the remote feed, used by remote
     * stream and remote camera events.
     */
    private val secondaryView: CallVideoView?
        get() = if (localInPrimary) secondaryVideoView else primaryVideoView

    /**
     * Created once by startRotateAnimation and reset to null by stopRotateAnimation, so a later
     * waiting screen can start a new one.
     */
    private var rotateAnimator: android.animation.ObjectAnimator? = null

    // 视频视图是否交换
    private var viewsSwapped = true

    // 远端首帧标记
    private var firstRemoteFrameReceived = false

    /**
     * Lives inside the inflated shield panel. Its selected state mirrors callData.shieldVideoCall
     * and is updated by DisturbSettingCallback.
     */
    private var shieldCheckView: ImageView? = null
    /**
     * Root of the shield panel, inflated from its stub at most once. It stays null until a callee
     * waits on a video call with canSetDisturb true.
     */
    private var shieldPanelView: View? = null

    /**
     * Answers as the callee. Video calls need camera and microphone, voice calls only the
     * microphone. When q0_2.e returns true for that list, the call is answered at once. Otherwise
     * the list goes through q0_2.l(context).i(...).j(...) with a callback, and the answer happens
     * only from b with all set to true.
     */
    private fun answerCall() {
        if (CallManager.instance.isVideoCall()) {
            AnalyticsTracker.trackEventWithoutParams("click_answer")
        }
        LogUtils.logTaggedDebug("call", "接听通话========>")
        val permissions = if (CallManager.instance.isVideoCall()) {
            arrayOf<String>("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
        } else {
            arrayOf<String>("android.permission.RECORD_AUDIO")
        }
        if (q0_2.e(context, permissions)) {
            LogUtils.logTaggedDebug("call", "接听通话 answerCall========>")
            CallManager.instance.answerCall(true)
            return
        }
        q0_2.l(context).i(permissions).j(object : j_2 {
            override fun a(permissions: List<String>, never: Boolean) {
                super.a(permissions, never)
                // The callback can arrive after the panel is destroyed, and nothing is shown then.
                // An empty list also ends it early.
                if (isDestroyed()) {
                    return
                }
                if (permissions.isEmpty()) return
                // Only when never is true does this show a one-button dialog over the top
                // activity, whose confirm opens the app settings. In every case the call stays
                // unanswered on this path.
                ActivityStack.getInstance()?.getTopActivity()?.let { topActivity ->
                    if (never) {
                        MyCommonDialog(topActivity)
                            .builder().setIcon(R.drawable.ui_icon_com_tip).hideTitle().setOnlyPositive(true)
                            .setMessage(
                                topActivity.getString(
                                    R.string.chat_call_permission_denied,
                                ),
                            )
                            .setPositiveButton(
                                topActivity.getString(
                                    R.string.chat_to_settings,
                                ),
                            ) { _ -> SettingsUtils.openAppSettings(topActivity) }
                            .show()
                    }
                }
            }

            override fun b(permissions: List<String>, all: Boolean) {
                // Answers only when all is true. A partial result leaves the call ringing.
                if (all) {
                    LogUtils.logTaggedDebug("call", "接听通话 answerCall========>")
                    CallManager.instance.answerCall(true)
                }
            }
        })
    }

    /**
     * 权限申请结果回调
     */
    class PermissionCallback : j_2 {
        /**
         * Used after the room is left. With all true it hands off to
         * CallManager.handleMediaPermission; otherwise it does nothing.
         */
        override fun b(permissions: List<String>, all: Boolean) {
            if (!all) {
                return
            }
            CallManager.instance.handleMediaPermission()
        }

        override fun a(permissions: List<String>, never: Boolean) {
            // Shows the same settings dialog as answerCall's callback, but not cancelable. As a
            // nested class it holds no panel reference, so it has no destroyed check.
            super.a(permissions, never)
            if (permissions.isEmpty()) return
            ActivityStack.getInstance()?.getTopActivity()?.let { topActivity ->
                if (never) {
                    MyCommonDialog(topActivity)
                        .builder().setIcon(R.drawable.ui_icon_com_tip).setCancelable(false).hideTitle().setOnlyPositive(true)
                        .setMessage(
                            topActivity.getString(
                                R.string.chat_call_permission_denied,
                            ),
                        )
                        .setPositiveButton(
                            topActivity.getString(
                                R.string.chat_to_settings,
                            ),
                        ) { view -> openAppSettings(topActivity, view) }
                        .show()
                }
            }
        }

        private fun openAppSettings(activity: FragmentActivity, view: View) {
            SettingsUtils.openAppSettings(activity)
        }
    }

    /**
     * Shows the current timer value at once, then keeps following callTimerLiveData for the
     * panel's lifecycle. While the call is active, the value goes to the formatted duration text;
     * otherwise it goes to the countdown label. For that second case the immediate seed needs a
     * positive value, while the observer only needs the call not to be idle. Video calls also
     * register the panel as renderer with CallManager first.
     */
    private fun observeCallDuration() {
        val durationLiveData = CallManager.instance.getCallTimerLiveData()

        durationLiveData.value?.let { duration ->
            if (CallManager.instance.isCalling()) {
                updateDurationText(duration)
            } else if (duration > 0) {
                showCallDuration(duration, true)
            }
        }
        if (CallManager.instance.isVideoCall()) {
            CallManager.instance.setVideoRenderer(this, true)
        }
        // Observing with getLifecycleOwner() lets LiveData drop the observer when that owner is
        // destroyed.
        durationLiveData.observe(
            getLifecycleOwner(),
            Observer { duration: Long? ->
                duration?.let {
                    if (CallManager.instance.isCalling()) {
                        updateDurationText(it)
                    } else if (!CallManager.instance.isIdle()) {
                        showCallDuration(it, true)
                    }
                }
            },
        )

    }

    /**
     * Converts milliseconds to whole seconds before formatting, dropping any fraction. For
     * example, 65_400 ms becomes 65.
     */
    private fun formatDuration(duration: Long): String {
        val seconds = (duration / 1000L).toInt()
        val formattedTime = TimeUtils.secToTime(seconds)
        return formattedTime
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        // Seeds and observes the timer here, so bindLayout must already have set binding.
        observeCallDuration()
        // In video calls this tap calls onCallStart in the speed-dating scene and onCallEnd
        // otherwise. Voice calls ignore it.
        binding?.chatCallGiftBoxIv?.setOnClickListener(object : com.fenvanor.ui.click.SafeClickListener() {
            override fun onClickEvent(v: View) {
                LogUtils.logDebug("礼物盒点击事件===>$callListener")
                if (CallManager.instance.isVideoCall()) {
                    if (CallManager.instance.isSpeedDatingScene()) {
                        callListener?.onCallStart()
                    } else {
                        callListener?.onCallEnd()
                    }
                }
            }
        })

        binding?.chatCallAudioIv?.let {
            // The button's job depends on the call type. In video calls it toggles mute. In voice
            // calls it flips speakerphoneEnabled in the shared call data, applies it to the engine
            // and redraws the speaker icon.
            ViewClickHelper.setOnSingleClick(it) { _: View ->
                if (CallManager.instance.isVideoCall()) {
                    toggleAudioMute(true)
                } else {
                    val callData = CallManager.instance.getCallData()
                    callData.speakerphoneEnabled = !callData.speakerphoneEnabled
                    CallManager.instance.setSpeakerphoneEnabled(callData.speakerphoneEnabled)
                    updateSpeakerIcon()
                }
            }
        }

        // In video calls it sends onCallEnd in speed dating, where showGiftMode gives it the gift
        // icon, and onCallReject otherwise. In voice calls this button is the mute toggle,
        // matching the mute icon bindLayout puts on it.
        binding?.chatCallMessageIv?.setOnClickListener(object : com.fenvanor.ui.click.SafeClickListener() {
            override fun onClickEvent(v: View) {
                if (CallManager.instance.isVideoCall()) {
                    if (CallManager.instance.isSpeedDatingScene()) {
                        callListener?.onCallEnd()
                    } else {
                        LogUtils.logDebug("发送消息----->")
                        callListener?.onCallReject()
                    }
                } else {
                    toggleAudioMute(false)
                }
            }
        })

        // Forwards to onCallStart. bindLayout hides this button in voice calls.
        binding?.chatCallBeautyIv?.setOnClickListener(object : com.fenvanor.ui.click.SafeClickListener() {
            override fun onClickEvent(v: View) {
                LogUtils.logDebug("美颜===>$callListener")
                callListener?.onCallStart()
            }
        })

        // Ignored while minKeepAlive is positive, the period during which setHangupEnabled shows
        // the keep-alive countdown. Otherwise it reports onCallMuteChanged(false).
        binding?.chatCallHangupIv?.setOnClickListener(object : com.fenvanor.ui.click.SafeClickListener() {
            override fun onClickEvent(v: View) {
                LogUtils.logDebug("挂断通话===>$callListener")
                if (CallManager.instance.getCallData().minKeepAlive > 0) {
                    return
                }
                callListener?.onCallMuteChanged(false)
            }
        })

        // The waiting-screen hang-up reports onCallMuteChanged(true). Only a callee declining a
        // video call is counted as a refusal.
        binding?.chatCallWaitingHangupIv?.setOnClickListener(object : com.fenvanor.ui.click.SafeClickListener() {
            override fun onClickEvent(v: View) {
                LogUtils.logDebug("等待中 挂断通话===>$callListener")
                if (!CallManager.instance.isCaller() && CallManager.instance.isVideoCall()) {
                    AnalyticsTracker.trackEventWithoutParams("click_refuse")
                }
                callListener?.onCallMuteChanged(true)
            }
        })

        // These listeners read only CallManager, so they are nested classes with no panel
        // reference.
        binding?.chatCallSwitchCameraIv?.setOnClickListener(SwitchCameraClickListener())

        binding?.chatCallReportIv?.setOnClickListener(ReportClickListener())

        // Forwards to onCallRetry. bindLayout made the button visible, and the check below hides
        // it outside the normal scene.
        binding?.chatCallZoomIv?.setOnClickListener(object : com.fenvanor.ui.click.SafeClickListener() {
            override fun onClickEvent(v: View) {
                callListener?.onCallRetry()
            }
        })

        if (!CallManager.normalScene) {
            binding?.chatCallZoomIv?.setVisibility(View.GONE)
        }
        // Answering here opts into the camera, which is recorded in call data before answerCall
        // runs.
        binding?.chatCallAnswerIv?.setOnClickListener(object : com.fenvanor.ui.click.SafeClickListener() {
            override fun onClickEvent(v: View) {
                CallManager.instance.getCallData().localCameraState = DeviceState.OPEN_STATE
                answerCall()
            }
        })

        binding?.chatCallAvatarIv?.setOnClickListener(AvatarClickListener())

        // Ignored in speed dating. viewsSwapped starts true, so the first tap asks
        // switchVideoViews to put the local feed in the big surface and the next tap asks for the
        // reverse. The flag alternates even when switchVideoViews returns early because no call is
        // active.
        binding?.chatCallSmallVideoLayout?.setOnClickListener(object : com.fenvanor.ui.click.SafeClickListener() {
            override fun onClickEvent(v: View) {
                if (CallManager.instance.isSpeedDatingScene()) {
                    return
                }
                switchVideoViews(viewsSwapped)
                viewsSwapped = !viewsSwapped
            }
        })
        binding?.chatCallCameraIv?.let {
            // open is the new camera state. It is stored in call data and sent to the engine, and
            // the button is selected while the camera is off, the same mapping showCallingUi uses.
            ViewClickHelper.setOnSingleClick(it) { _: View ->
                val callData = CallManager.instance.getCallData()
                val open = !callData.isLocalCameraOpen
                callData.localCameraState = (
                    if (open) DeviceState.OPEN_STATE else DeviceState.CLOSE_STATE
                )
                binding?.chatCallCameraIv?.isSelected = !open
                CallManager.instance.setLocalVideoEnabled(open)
            }
        }
        binding?.chatCallAnswerCameraOffIv?.let {
            // Answers with the camera off. The button is shown only when setShieldPanelVisible
            // finds close-camera mode enabled.
            ViewClickHelper.setOnSingleClick(it) { _: View ->
                CallManager.instance.getCallData().localCameraState = DeviceState.CLOSE_STATE
                answerCall()
            }
        }
    }

    /**
     * 切换大小窗口中显示的视频画面
     */
    private fun switchVideoViews(localInBigSurface: Boolean) {
        // Only an active call can swap. A request that matches the current layout sets switched to
        // false and leaves the engine alone.
        if (!CallManager.instance.isCalling()) return
        val switched: Boolean
        // Example: with localInPrimary true and localInBigSurface true, localInPrimary becomes
        // false, primaryVideoView.switchSource gets true and secondaryVideoView.switchSource gets
        // false, then the engine resumes. A second call with true finds nothing to change.
        if (localInBigSurface) {
            if (localInPrimary) {
                localInPrimary = false
                primaryVideoView?.switchSource(true)
                secondaryVideoView?.switchSource(false)
                switched = true
            } else {
                switched = false
            }
        } else {
            if (!localInPrimary) {
                localInPrimary = true
                primaryVideoView?.switchSource(false)
                secondaryVideoView?.switchSource(true)
                switched = true
            } else {
                switched = false
            }
        }
        if (!switched) return
        // Only a real swap resumes the engine.
        CallManager.instance.resumeEngine()
    }

    /**
     * Video calls fill both covers with blurred avatars, each only when both its view and its user
     * info exist. The first view gets the other user's blur and the second gets the local user's.
     * Voice calls put the fixed voice background into the first view only and leave the second
     * untouched.
     */
    private fun loadBlurAvatars(
        localAvatarView: ImageView?,
        remoteAvatarView: ImageView?,
        otherUserInfo: CallUserInfo?,
        localUserInfo: CallUserInfo?,
    ) {
        if (CallManager.instance.isVideoCall()) {
            if (otherUserInfo != null && localAvatarView != null) {
                ImageLoader.loadBlurImage(
                    context,
                    otherUserInfo.blurAvatar,
                    localAvatarView,
                )
            }
            if (remoteAvatarView != null && localUserInfo != null) {
                ImageLoader.loadBlurImage(
                    context,
                    localUserInfo.blurAvatar,
                    remoteAvatarView,
                )
            }
        } else {
            localAvatarView?.setImageResource(R.drawable.chat_voice_call_bg)
        }
    }

    /**
     * Applies the shield toggle only after the server accepts it. On success, shieldVideoCall
     * takes the requested value and the check view is selected to match. Only onSuccess is
     * overridden, so this class changes nothing when a request fails.
     */
    private class DisturbSettingCallback(
        private val shield: Boolean,
        private val callData: CallData,
        private val callPanel: CallPanel,
    ) : RequestCallback<HttpData<Void>> {

        override fun onSuccess(data: HttpData<Void>) {
            val enabled: Boolean
            if (shield) {
                callData.shieldVideoCall = true
                enabled = true
            } else {
                callData.shieldVideoCall = false
                enabled = callData.shieldVideoCall
            }
            callPanel.shieldCheckView?.apply {
                this.isSelected = enabled
            }
        }
    }

    /**
     * Posts the interval under the key disturbMin to the switch-config endpoint, tied to the
     * panel's lifecycle. Turning the shield off sends 0.
     */
    private fun requestDisturbInterval(interval: Int, shield: Boolean, callData: CallData) {
        val params: MutableMap<String, Any> = HashMap()
        params["disturbMin"] = interval
        HttpClient.request(
            getLifecycleOwner(),
            HttpRequestBuilder.create(
                HttpsConfig.userSwitchConfigEditPath,
            ).params(params),
            true,
            true,
            DisturbSettingCallback(shield, callData, this),
        )
    }

    /**
     * The tip dialog's confirm only sends the request, and shield is always true on this path.
     */
    private fun onDisturbTipClicked(disturbInterval: Int, callData: CallData, v: View) {
        requestDisturbInterval(disturbInterval, true, callData)
    }

    /**
     * shield is the requested new state, the opposite of the current one. Turning it on first
     * shows a tip with the interval highlighted and sends the request only on confirm. Turning it
     * off sends 0 at once, with no dialog.
     */
    private fun showDisturbDialog(callData: CallData) {
        val shield = !callData.shieldVideoCall
        val disturbInterval = if (shield) callData.disturbInterval else 0
        if (shield) {
            val intervalSpanString = callData.disturbInterval.toString()
            val rawTips = context.getString(
                R.string.chat_call_shield_tips,
                intervalSpanString,
            )
            val spannableString = SpannableString(rawTips)
            // Example: interval 30 gives "30". If it is found at idx 10, end is 12, and the span
            // is set when 12 does not exceed the text length, so a number that ends the text is
            // colored too.
            val idx = rawTips.indexOf(intervalSpanString)
            if (idx >= 0) {
                val end = idx + intervalSpanString.length
                if (idx < spannableString.length && end <= spannableString.length) {
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                context,
                                R.color.color_6E3EFF,
                            ),
                        ),
                        idx,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
            }
            DialogHelper.showTipDialog(spannableString) { v ->
                onDisturbTipClicked(
                    disturbInterval,
                    callData,
                    v,
                )
            }
        } else {
            requestDisturbInterval(disturbInterval, false, callData)
        }
    }

    /**
     * Entry point, called once the binding exists. It builds primaryVideoView on the local layout
     * (small) and secondaryVideoView on the remote layout. Video calls get the mute icon on the
     * audio button. Voice calls hide the camera controls and beauty, re-anchor the report button,
     * and put mute on the message button and speaker on the audio button. Registration, the state
     * refresh and click wiring follow, and the speed-dating gift layout is applied last so it
     * overrides them.
     */
    fun bindLayout(binding: ChatFragmentVideoCallBinding) {
        this.binding = binding
        binding.chatCallZoomIv.visibility = View.VISIBLE
        ViewUtils.setCornerRadius(
            this.binding?.chatCallSmallVideoLayout,
            context.resources.getDimensionPixelSize(R.dimen.dp_8),
        )
        primaryVideoView = CallVideoView(
            context,
            binding.chatCallLocalVideoLayout,
            binding.chatCallLocalCoverIv,
            binding.chatCallLocalPlaceholder,
            isSmall = true,
        )
        secondaryVideoView = CallVideoView(
            context,
            binding.chatCallRemoteVideoLayout,
            binding.chatCallRemoteCoverIv,
            binding.chatCallRemotePlaceholder,
            isRemote = true,
        )
        val answerDrawable = if (CallManager.instance.isVideoCall()) {
            updateMuteIcon(this.binding?.chatCallAudioIv)
            R.drawable.chat_icon_call_answer
        } else {
            binding.chatCallSwitchCameraIv.visibility = View.GONE
            binding.chatCallCameraIv.visibility = View.GONE
            val rl = binding.chatCallReportIv.layoutParams
            // Re-anchors report to sit beside the zoom button's start, centred on it vertically
            // with a small gap. -1 is ConstraintLayout's unset value and clears the old
            // top-to-bottom constraint.
            if (rl is ConstraintLayout.LayoutParams) {
                rl.topToTop = R.id.chat_call_zoom_iv
                rl.bottomToBottom = R.id.chat_call_zoom_iv
                rl.endToStart = R.id.chat_call_zoom_iv
                rl.topMargin = 0
                rl.marginEnd = context.resources.getDimensionPixelSize(R.dimen.dp_5)
                rl.topToBottom = -1
            }
            this.binding?.chatCallBeautyIv?.visibility = View.GONE
            updateMuteIcon(this.binding?.chatCallMessageIv)
            updateSpeakerIcon()
            R.drawable.chat_icon_call_voice_answer
        }
        this.binding?.chatCallAnswerIv?.setImageResource(answerDrawable)
        // An active voice call first gets the waiting layout, then updateCallState applies the
        // calling layout over it.
        if (CallManager.instance.isCalling() && !CallManager.instance.isVideoCall()) {
            showWaitingUi()
        }
        // Registers, refreshes for the current state, then wires clicks; wiring clicks also seeds
        // the duration timer.
        registerEvent()
        updateCallState()
        bindClickListeners()
        if (CallManager.instance.isSpeedDatingScene()) {
            showGiftMode()
        }
    }

    /**
     * Marks media handling to be redone at the next resume and covers the local-feed view.
     */
    override fun onPanelIdle() {
        resumePending = true
        refreshPrimaryView()
    }

    /**
     * Acts only on the stream whose id equals the remote uid given to the wrappers in
     * showCallingUi. Other ids are ignored.
     */
    override fun onStreamsAdded(roomId: String, streamData: List<ZegoStreamData>) {
        if (CallManager.instance.isVideoCall()) {
            for (stream in streamData) {
                if (secondaryView?.remoteUid == stream.streamID) {
                    secondaryView?.updateOverlay(true)
                    secondaryView?.removeViews()
                }
            }
        }
    }

    /**
     * For the remote stream id, re-adds the remote video view.
     */
    override fun onStreamsRemoved(roomId: String, streamData: List<ZegoStreamData>) {
        if (CallManager.instance.isVideoCall()) {
            for (stream in streamData) {
                if (secondaryView?.remoteUid == stream.streamID) {
                    secondaryView?.addVideoView()
                }
            }
        }
    }

    /**
     * Handled as a remote camera state change in video calls: the cover on the remote-feed view is
     * set to !open. Hiding the cover (open true) waits for the first remote frame, to avoid a
     * black picture. Showing it (open false) requires call data in the remote-camera mute state.
     * Example: open true before onStreamQuality has run returns with the cover still up.
     */
    override fun onMicMuted(open: Boolean) {
        if (CallManager.instance.isVideoCall()) {
            LogUtils.logDebug("onRemoteCameraStateChange open=" + open + "; firstRemoteFrameInit=" + firstRemoteFrameReceived)
            if (open) {
                if (!firstRemoteFrameReceived) {
                    LogUtils.logDebug("第一帧画面没有返回，不隐藏封面，防止黑屏======>")
                    return
                }
            } else if (!CallManager.instance.getCallData().isRemoteCameraMuteState) {
                LogUtils.logDebug("当前远端摄像头异常，不是静默摄像头状态======>")
                return
            }
            secondaryView?.updateOverlay(!open, true)
        }
    }


    /**
     * After leaving the room, runs the same media list as answerCall through q0_2 with a
     * PermissionCallback, which acts only when b reports all.
     */
    override fun onRoomLeft() {
        super.onRoomLeft()
        val permissions = if (CallManager.instance.isVideoCall()) {
            arrayOf<String>("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
        } else {
            arrayOf<String>("android.permission.RECORD_AUDIO")
        }
        q0_2.l(context).i(permissions).j(PermissionCallback())
    }

    /**
     * Entering the room is reported as onCallPrepared, and onCallEnded reports the same.
     */
    override fun onRoomEntered() {
        callListener?.onCallPrepared()
    }

    /**
     * Showing inflates the shield panel at most once, only when canSetDisturb is exactly true
     * (null counts as false). It also reveals the camera-off answer pair when close-camera mode is
     * on. Hiding sets all three to GONE unconditionally. The check view opens showDisturbDialog
     * with the call data captured at inflation.
     */
    private fun setShieldPanelVisible(visible: Boolean) {
        if (visible) {
            val callData = CallManager.instance.getCallData()
            if (callData.canSetDisturb == true && shieldPanelView == null) {
                binding?.chatCallRejectVideoStub?.inflate()?.let { inflated ->
                    shieldPanelView = inflated
                    shieldCheckView = inflated.findViewById(R.id.chat_call_reject_video_check_iv)
                    shieldCheckView?.isSelected = callData.shieldVideoCall
                    shieldCheckView?.let { checkView ->
                        ViewClickHelper.setOnSingleClick(checkView) { _: View ->
                            showDisturbDialog(callData)
                        }
                    }
                }
            }
            if (callData.enableCloseCameraMode()) {
                binding?.chatCallAnswerCameraOffIv?.visibility = View.VISIBLE
                binding?.chatCallAnswerCameraOffTv?.visibility = View.VISIBLE
            }
        } else {
            binding?.chatCallAnswerCameraOffIv?.visibility = View.GONE
            binding?.chatCallAnswerCameraOffTv?.visibility = View.GONE
            shieldPanelView?.visibility = View.GONE
        }
    }

    /**
     * Opens reporting for the other user. Nothing happens while otherUserInfo is null.
     */
    private class ReportClickListener : SafeClickListener() {
        override fun onClickEvent(v: View) {
            LogUtils.logDebug("举报===>")
            CallManager.instance.getOtherUserInfo2()?.apply {
                AppRouter.openReportUser(this.userId)
            }
        }
    }

    /**
     * Acts only during an active call, where it calls CallManager.pauseEngine.
     */
    private class SwitchCameraClickListener : SafeClickListener() {
        override fun onClickEvent(v: View) {
            LogUtils.logDebug("切换摄像头===>")
            if (CallManager.instance.isCalling()) {
                CallManager.instance.pauseEngine()
            }
        }
    }

    /**
     * Opens the other user's profile once their info is loaded.
     */
    private class AvatarClickListener : SafeClickListener() {
        override fun onClickEvent(v: View) {
            CallManager.instance.getOtherUserInfo2()?.apply {
                AppRouter.openUserDetail(
                    this.userId,
                )
            }
        }
    }

    /**
     * 切换音频静音状态
     */
    private fun toggleAudioMute(isBigView: Boolean) {
        // audioMute 1 means muted. The engine is asked for the opposite state, and the stored flag
        // flips only when getEngineValue returns 0. On any other return the flag stays, and the
        // icon redraw shows the unchanged state.
        val callData = CallManager.instance.getCallData()

        if (callData.audioMute == 1) {
            // 当前为静音，尝试恢复
            if (CallManager.instance.getEngineValue(false) == 0) {
                callData.audioMute = 0
            }
        } else {
            // 当前为有声，尝试静音
            if (CallManager.instance.getEngineValue(true) == 0) {
                callData.audioMute = 1
            }
        }

        // isBigView picks the button that carries mute: the audio button in video calls, the
        // message button in voice calls.
        val button = if (isBigView) binding?.chatCallAudioIv else binding?.chatCallMessageIv
        updateMuteIcon(button)
    }

    /**
     * Resets the reload-remote-frame flag and zoom mode before listening, so onResume reloads only
     * for a request made after this bind.
     */
    private fun registerEvent() {
        LogUtils.logDebug("CallPanel registerEvent============>" + this)
        CallManager.instance.setNeedReloadRemoteFrame(false)
        CallManager.instance.addListener(this)
        CallManager.instance.setZoomMode(false)
    }

    /**
     * Called from both onCallStateChanged and onDestroy, so it can run twice for one panel.
     */
    private fun unregisterEvent() {
        CallManager.instance.setVideoListener(this)
        CallManager.instance.removeListener(this)
    }

    /**
     * Stops the waiting animations and unregisters before dropping binding, because the stop
     * helpers reach their views through binding. Nulling binding last turns every later view
     * access into a no-op.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logDebug("onDestroy====>" + this)
        stopRotateAnimation()
        stopAvatarSvga()
        unregisterEvent()
        primaryVideoView?.destroy()
        secondaryVideoView?.destroy()
        binding = null
    }

    /**
     * Runs two deferred jobs. A pending interruption re-runs handleMediaPermission only if still
     * calling. A reload request clears its flag first, then rebuilds the remote-feed view by
     * removing and re-adding it.
     */
    override fun onResume() {
        super.onResume()
        if (resumePending) {
            resumePending = false
            if (CallManager.instance.isCalling()) {
                CallManager.instance.handleMediaPermission()
            }
        }
        if (CallManager.instance.getCallData().isNeedReloadRemoteFrame) {
            LogUtils.logDebug("NeedReloadRemoteFrame====>")
            CallManager.instance.setNeedReloadRemoteFrame(false)
            secondaryView?.removeViews()
            secondaryView?.addVideoView()
        }
    }

    /**
     * 更新扬声器图标（仅语音通话模式）
     */
    private fun updateSpeakerIcon() {
        // The audio button carries the speaker icon in voice calls. Without a binding it returns
        // with no change.
        val speakerButton = binding?.chatCallAudioIv ?: return
        val drawable = if (CallManager.instance.getCallData().speakerphoneEnabled) {
            R.drawable.chat_icon_sp_enabled
        } else {
            R.drawable.chat_icon_sp_disabled
        }
        speakerButton.setImageResource(drawable)
    }

    private fun updateMuteIcon(audioMuteBtn: ImageView?) {
        // The icon is chosen from audioMute before the null check, so a null button just skips the
        // draw.
        val drawable = if (CallManager.instance.getCallData().audioMute == 1) {
            R.drawable.chat_icon_audio_mute
        } else {
            R.drawable.chat_icon_audio_open
        }
        if (audioMuteBtn == null) return
        audioMuteBtn.setImageResource(drawable)
    }

    /**
     * Shows the remaining keep-alive seconds, so 5 becomes "5s". At 0 or below,
     * setHangupEnabled(false) restores the normal hangup icon and hides the label.
     */
    override fun onDurationTick(duration: Long) {
        super.onDurationTick(duration)
        val str = duration.toString() + "s"
        binding?.chatCallKeepAliveTv?.text = str
        if (duration <= 0) {
            setHangupEnabled(false)
        }
    }

    /**
     * For the other user's uid only, and only the first time, it marks the RTC user as joined and
     * recomputes the whole UI from the call state.
     */
    override fun onRemoteTimeout(uid: Long) {
        super.onRemoteTimeout(uid)
        if (CallManager.instance.isOtherUser(uid) && !rtcUserJoined) {
            LogUtils.logDebug("onRtcUserJoined===========>$uid")
            rtcUserJoined = true
            updateCallState()
        }
    }

    /**
     * Switches from the waiting layout to the in-call layout; the camera button is selected while
     * the local camera is closed. Video calls hide the waiting widgets and show the call controls,
     * the camera button only in close-camera mode and the gift box outside speed dating. Voice
     * calls show user info and the voice timer.
     */
    private fun showCallingUi() {
        val isVideo = CallManager.instance.isVideoCall()
        LogUtils.logDebug("calling===>isVideoCall=$isVideo")
        shieldPanelView?.visibility = View.GONE
        if (isVideo) {
            stopRotateAnimation()
            stopAvatarSvga()
            val callData = CallManager.instance.getCallData()
            val open = !callData.isLocalCameraOpen
            binding?.chatCallCameraIv?.isSelected = open
            binding?.chatCallUserInfoLayout?.visibility = View.GONE
            binding?.chatCallWaitingLayout?.visibility = View.GONE
            binding?.chatCallWaitingTv?.visibility = View.GONE
            binding?.chatCallBottomLayout?.visibility = View.VISIBLE
            binding?.chatCallTopLayout?.visibility = View.VISIBLE
            binding?.chatCallReportIv?.visibility = View.VISIBLE
            binding?.chatCallSmallVideoLayout?.visibility = View.VISIBLE
            binding?.chatCallSwitchCameraIv?.visibility = View.VISIBLE
            if (CallManager.instance.getCallData().enableCloseCameraMode()) {
                binding?.chatCallCameraIv?.visibility = View.VISIBLE
            } else {
                binding?.chatCallCameraIv?.visibility = View.GONE
            }
            binding?.chatCallBeautyIv?.visibility = View.VISIBLE
            if (!CallManager.instance.isSpeedDatingScene()) {
                binding?.chatCallGiftBoxIv?.visibility = View.VISIBLE
            }
        } else {
            binding?.chatCallReportIv?.visibility = View.VISIBLE
            binding?.chatCallUserInfoLayout?.visibility = View.VISIBLE
            binding?.chatCallWaitingLayout?.visibility = View.GONE
            binding?.chatCallWaitingTv?.visibility = View.GONE
            binding?.chatCallBeautyIv?.visibility = View.GONE
            binding?.chatCallGiftBoxIv?.visibility = View.GONE
            binding?.chatCallVoiceDurationTv?.visibility = View.VISIBLE
            binding?.chatCallBottomLayout?.visibility = View.VISIBLE
        }
        if (isVideo) {
            // Covers each feed whose camera is off before attaching it. The remote uid goes to
            // both wrappers, since a swap can move the remote feed to either one.
            val callData = CallManager.instance.getCallData()
            if (!callData.isLocalCameraOpen) {
                primaryView?.updateOverlay(true, true)
            }
            primaryVideoView?.addVideoView()
            val otherInfo = CallManager.instance.getOtherUserInfo2()
            if (otherInfo != null) {
                LogUtils.logDebug("otherUserInfo==$otherInfo")
                val remoteImgUrl = otherInfo.avatar
                ImageLoader.loadAvatar(
                    context,
                    remoteImgUrl,
                    binding?.chatCallAvatarIv,
                    MsgHelper.getDefaultAvatar(otherInfo.gender),
                )
                binding?.chatCallNicknameTv?.text = otherInfo.nickname

                primaryVideoView?.remoteUid = CallManager.instance.getOtherStreamId()
                secondaryVideoView?.remoteUid = CallManager.instance.getOtherStreamId()

                if (!callData.isRemoteCameraOpen) {
                    secondaryView?.updateOverlay(true, true)
                }
                secondaryVideoView?.addVideoView()
            }
        }
        // While a keep-alive period is pending, the hangup shows its disabled look and the
        // countdown label until onDurationTick reaches 0.
        if (CallManager.instance.getCallData().minKeepAlive > 0) {
            setHangupEnabled(true)
        }
    }

    /**
     * Hides the answer button. During an active call the remote-feed view is re-added.
     */
    override fun onReconnecting() {
        super.onReconnecting()
        binding?.chatCallAnswerIv?.visibility = View.GONE
        if (CallManager.instance.isCalling()) {
            secondaryView?.addVideoView()
        }
    }

    /**
     * Treated as the first remote frame. It sets firstRemoteFrameReceived, which onMicMuted
     * requires before dropping the cover. The cover on the remote-feed wrapper, the same one
     * secondaryView picks, is lifted only when the remote camera is open.
     */
    override fun onStreamQuality(streamId: String, width: Int, height: Int) {
        super.onStreamQuality(streamId, width, height)
        LogUtils.logTaggedDebug("rtc", "onRtcFirstRemoteVideoFrame w=" + width + "; h = " + height + "；" + " streamId=" + streamId)
        if (CallManager.instance.isVideoCall()) {
            firstRemoteFrameReceived = true
            if (!CallManager.instance.getCallData().isRemoteCameraOpen) {
                return
            }
            val targetView = if (localInPrimary) secondaryVideoView else primaryVideoView
            targetView?.updateOverlay(false)
        }
    }

    /**
     * Lifts the cover on the local feed's wrapper only if the local camera is open, so a user with
     * the camera off keeps the cover.
     */
    override fun onFirstCapturedFrame(width: Int, height: Int) {
        LogUtils.logTaggedDebug("rtc", "onFirstCapturedFrame w=" + width + "; h = " + height + "; ins=" + this)
        // 收到第一个本地视频数据, 显示本地视频
        if (CallManager.instance.getCallData().isLocalCameraOpen) {
            primaryView?.updateOverlay(false)
        }
    }

    /**
     * Covers the local feed when the camera is disabled and uncovers it when enabled. Voice calls
     * ignore this.
     */
    override fun onVideoEnabled(open: Boolean) {
        if (CallManager.instance.isVideoCall()) {
            LogUtils.logDebug("onLocalCameraStateChange open=$open")
            primaryView?.updateOverlay(!open, true)
        }
    }

    /**
     * Tears the call down and picks a single callback. It covers both feeds, releases the remote
     * stream, stops the waiting animations and unregisters. Only a call that was CALLING, with
     * releaseEngine true and a reason accepted by isValidScene, can go past onCallCancel. Reasons
     * 1 and 3 still cancel; otherwise the finish page shows when finishPageEnabled is true, or
     * onCallTimeUpdate is sent outside zoom mode. Every other path ends in onCallCancel.
     */
    override fun onCallStateChanged(
        releaseEngine: Boolean,
        callEndReason: Int,
        duration: Long,
        callData: CallData,
    ) {
        super.onCallStateChanged(releaseEngine, callEndReason, duration, callData)
        LogUtils.logDebug("onEngineDestroy releaseEngine=$releaseEngine=this=$this")
        refreshSecondaryView()
        refreshPrimaryView()
        // Resolves to the same wrapper as secondaryView, and that wrapper's own isRemote value is
        // passed through.
        val activeView = if (localInPrimary) secondaryVideoView else primaryVideoView
        activeView?.releaseRemoteStream(activeView.isRemote)
        stopRotateAnimation()
        stopAvatarSvga()
        unregisterEvent()
        if (callData.callStatus == CallStatus.CALLING && releaseEngine && CallManager.instance
                .isValidScene(callEndReason)
        ) {
            // 取消类型
            if (callEndReason == 1 || callEndReason == 3) {
                callListener?.onCallCancel()
                return
            }
            if (finishPageEnabled) {
                showFinishPage(duration, callEndReason, callData)
            } else {
                if (!CallManager.instance.isZoomMode()) {
                    callListener?.onCallTimeUpdate(callData, duration)
                } else {
                    callListener?.onCallCancel()
                }
            }
        } else {
            callListener?.onCallCancel()
        }
    }

    /**
     * Inflates the finish stub and binds it. If inflate yields null, nothing is shown. The page
     * gets a blurred background of the other user (or the voice background), then avatar, name and
     * duration text.
     */
    private fun showFinishPage(duration: Long, callEndReason: Int, callData: CallData) {
        val finishBindingHolder = binding?.chatCallFinishStub?.inflate()
        if (finishBindingHolder != null) {
            val finishBinding = ChatVideoCallFinishLayoutBinding.bind(
                finishBindingHolder,
            )
            loadBlurAvatars(
                finishBinding.chatVideoCallFinishBlurAvatar,
                null,
                callData.otherUserInfo,
                callData.meUserInfo,
            )
            bindUserInfo(
                finishBinding.chatVideoCallFinishAvatar,
                finishBinding.chatVideoCallFinishNickname,
                callData.otherUserInfo,
            )

            val durationText = context.getString(
                R.string.chat_call_duration,
                formatDuration(duration),
            )
            finishBinding.chatVideoCallFinishDuration.text = durationText
            // Reason 2 or 3 replaces the change button's text. Any other reason keeps the layout's
            // default.
            when (callEndReason) {
                2 -> {
                    finishBinding.chatVideoCallFinishChangeTv.text = context.getString(R.string.chat_continue_chat)
                }
                3 -> {
                    finishBinding.chatVideoCallFinishChangeTv.text = context.getString(R.string.chat_change_type_match)
                }
            }

            ViewClickHelper.setOnSingleClick(finishBindingHolder) {
            }
            // The buttons report onCallFinished with 1 for the change action, passing the view,
            // and with 2 for the finish action.
            ViewClickHelper.setOnSingleClick(finishBinding.chatVideoCallFinishChangeTv) { v: View ->
                callListener?.onCallFinished(true, 1, callEndReason, v)
            }
            ViewClickHelper.setOnSingleClick(finishBinding.chatVideoCallFinishTv) { _ ->
                callListener?.onCallFinished(true, 2, callEndReason)
            }
        }
    }

    /**
     * Ringing hides the countdown label.
     */
    override fun onCallRinging() {
        super.onCallRinging()
        showCallDuration(0, false)
    }

    override fun onCallEnded() {
        callListener?.onCallPrepared()
    }

    override fun onCallStarted() {
        super.onCallStarted()
    }

    /**
     * hasConnected false hides the countdown. True shows the raw value with an s suffix, so 12
     * becomes "12s", without formatDuration.
     */
    private fun showCallDuration(duration: Long, hasConnected: Boolean) {
        if (hasConnected) {
            val str = duration.toString() + "s"
            binding?.chatCallCountdownTv?.visibility = View.VISIBLE
            binding?.chatCallCountdownTv?.text = str
        } else {
            binding?.chatCallCountdownTv?.visibility = View.GONE
        }
    }

    override fun onChatMessage(info: ChatRoomMsgInfo) {
        super.onChatMessage(info)
    }

    /**
     * 根据通话状态刷新界面
     */
    private fun updateCallState() {
        // Waiting takes priority over calling. Any other state counts as idle and ends the screen
        // through onCallFinished(isIdle = true). Runs from bindLayout and from the first matching
        // onRemoteTimeout.
        if (CallManager.instance.isWaiting()) {
            LogUtils.logDebug("waiting===>")
            showWaitingUi()
        } else if (CallManager.instance.isCalling()) {
            LogUtils.logDebug("通话过程中===>")
            showCallingUi()
        } else {
            LogUtils.logDebug("idle===>")
            callListener?.onCallFinished(isSysFinish = true)
        }
    }

    /**
     * 设置挂断按钮状态
     */
    private fun setHangupEnabled(enabled: Boolean) {
        // true is the keep-alive state: the label is shown and the hangup gets its
        // disabled-looking icon. false restores the normal icon and hides the label.
        if (enabled) {
            binding?.chatCallKeepAliveTv?.visibility = View.VISIBLE
            binding?.chatCallHangupIv?.setImageResource(R.drawable.chat_icon_call_hangup_disabled)
        } else {
            binding?.chatCallHangupIv?.setImageResource(R.drawable.chat_icon_call_hangup)
            binding?.chatCallKeepAliveTv?.visibility = View.GONE
        }
    }

    /**
     * 刷新主视频视图显示
     */
    private fun refreshPrimaryView() {
        // Passing true puts the cover over the local feed. Used on interruption and at call end.
        primaryView?.updateOverlay(true)
    }

    /**
     * 刷新次视频视图显示
     */
    private fun refreshSecondaryView() {
        // Covers the remote feed at call end.
        secondaryView?.updateOverlay(true)
    }

    /**
     * Speed-dating layout: the message button shows the gift icon, and beauty and the gift box are
     * hidden. showCallingUi also skips the gift box in this scene.
     */
    private fun showGiftMode() {
        binding?.chatCallMessageIv?.setImageResource(R.drawable.chat_icon_call_gifts)
        binding?.chatCallBeautyIv?.visibility = View.GONE
        binding?.chatCallGiftBoxIv?.visibility = View.GONE
    }

    private fun updateDurationText(duration: Long) {
        val isVideoCall = CallManager.instance.isVideoCall()
        // Picks the video or voice duration label by call type.
        val textView = if (isVideoCall) binding?.chatCallVideoDurationTv else binding?.chatCallVoiceDurationTv
        textView?.text = formatDuration(duration)
    }

    /**
     * Null info leaves both views unchanged. The fallback avatar is chosen by gender.
     */
    private fun bindUserInfo(img: ImageView?, name: TextView?, info: CallUserInfo?) {
        info?.apply {
            ImageLoader.loadAvatar(
                context,
                this.avatar,
                img,
                MsgHelper.getDefaultAvatar(this.gender),
            )
            name?.text = nickname
        }
    }

    /**
     * 显示等待中的UI
     */
    private fun showWaitingUi() {
        // Builds the waiting layout for both sides. Video calls start the avatar swing and show
        // the shield panel only for the callee.
        binding?.chatCallTopLayout?.visibility = View.INVISIBLE
        binding?.chatCallReportIv?.visibility = View.GONE
        binding?.chatCallSmallVideoLayout?.visibility = View.GONE
        val isVideo = CallManager.instance.isVideoCall()
        if (isVideo) {
            startRotateAnimation()
            setShieldPanelVisible(!CallManager.instance.isCaller())
        }
        binding?.chatCallUserInfoLayout?.visibility = View.VISIBLE
        binding?.chatCallWaitingLayout?.visibility = View.VISIBLE
        // The caller gets no answer button and no free tip. The callee's answer button is hidden
        // once joinRtcChannelSuccess is set.
        if (CallManager.instance.isCaller()) {
            binding?.chatCallAnswerIv?.visibility = View.GONE
            binding?.chatCallFreeTipTv?.visibility = View.GONE
            binding?.chatCallWaitingTv?.let {
                val str =
                    if (CallManager.instance.isVideoCall()) {
                        context.getString(R.string.chat_call_waiting)
                    } else {
                        context.getString(R.string.chat_call_voice_waiting)
                    }
                it.text = str
            }
        } else {
            binding?.chatCallWaitingTv?.let {
                val str = if (CallManager.instance.isVideoCall()) {
                    context.getString(
                        R.string.chat_call_waiting_invitee,
                    )
                } else {
                    context.getString(R.string.chat_call_voice_waiting_invitee)
                }
                it.text = str
            }
            if (CallManager.instance.getCallData().joinRtcChannelSuccess) {
                binding?.chatCallAnswerIv?.visibility = View.GONE
            }
            LogUtils.logWarning("CallManager.getInstance().mCallData.scene ===" + CallManager.instance.getCallData().scene)
            LogUtils.logWarning("CallManager.getInstance().mCallData.coin ===" + CallManager.instance.getCallData().coin)
            // The free tip shows only when scene is not 0 and coin is 0. Scene 2 with coin 0 shows
            // it; scene 0, or coin 5, hides it.
            binding?.chatCallFreeTipTv?.visibility = if (CallManager.instance.getCallData().scene == 0 ||
                CallManager.instance.getCallData().coin != 0
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        binding?.chatCallBottomLayout?.visibility = View.GONE
        bindUserInfo(
            binding?.chatCallWaitingAvatarIv,
            binding?.chatCallWaitingNicknameTv,
            CallManager.instance.getOtherUserInfo2(),
        )
        // Argument order matters here: the remote cover receives the other user's blur and the
        // local cover gets the user's own. In voice calls only the remote cover gets the voice
        // background.
        loadBlurAvatars(
            binding?.chatCallRemoteCoverIv,
            binding?.chatCallLocalCoverIv,
            CallManager.instance.getOtherUserInfo2(),
            CallManager.instance.getMeUserInfo(),
        )
    }

    private fun startRotateAnimation() {
        // Posted to the avatar view's queue, so it runs later and first checks that the panel
        // still lives. The animator is built only when none exists, which also limits
        // playAvatarSvga to one start per animator.
        binding?.chatCallWaitingAvatarIv?.post {
            if (isDestroyed()) return@post
            if (rotateAnimator == null) {
                rotateAnimator = android.animation.ObjectAnimator.ofFloat(binding?.chatCallWaitingAvatarIv, "rotation", -12f, 0f, 12f).apply {
                    setAutoCancel(true)
                    startDelay = 0
                    // Each 1 600 ms pass swings the avatar through the rotation keyframes -12°, 0°
                    // and 12°, shaped by a three-cycle CycleInterpolator. It repeats until
                    // cancelled.
                    duration = 1_600L
                    repeatMode = android.animation.ValueAnimator.RESTART
                    repeatCount = android.animation.ValueAnimator.INFINITE
                    interpolator = android.view.animation.CycleInterpolator(3f)
                    start()
                }
                playAvatarSvga()
            }
        }
    }

    /**
     * Loads the bundled call_avatar_anim.svga and returns early without a binding.
     */
    private fun playAvatarSvga() {
        val svga = binding?.chatCallAvatarSvga ?: return
        SVGAParser.shareParser().decodeFromAssets(
            "call_avatar_anim.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The result is checked again on arrival, since the panel may be destroyed or
                    // the call no longer waiting by then. In that case the entity's clear() is
                    // called and nothing is shown.
                    if (isDestroyed() || !CallManager.instance.isWaiting()) {
                        videoItem.clear()
                        return
                    }
                    svga.visibility = View.VISIBLE
                    svga.setVideoItem(videoItem)
                    svga.loops = -1
                    svga.startAnimation()
                }

                override fun onError() {
                }
            },
        )
    }

    /**
     * Cancels and forgets the animator, so a later startRotateAnimation builds a fresh one.
     */
    private fun stopRotateAnimation() {
        rotateAnimator?.apply {
            cancel()
            rotateAnimator = null
        }
    }

    /**
     * Stops the player through the view's own calls and detaches its callback. It does nothing
     * once binding is null, which is why onDestroy calls it before clearing binding.
     */
    private fun stopAvatarSvga() {
        binding?.chatCallAvatarSvga?.apply {
            stopAnimation(true)
            clear()
            callback = null
        }
    }

}
