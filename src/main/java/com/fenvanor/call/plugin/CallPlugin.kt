/*
 * Runs a small floating window for the current call that sits over the activity while the call is
 * in zoom mode. Its init block registers it with CallManager and the video engine, and onDestroy
 * removes it again. In between, call events drive updateLayout, showVideoView and
 * setVideoCoverVisible, which switch the window between a waiting icon, a voice-call timer and a
 * remote video view with a cover image. The position is shared through
 * CallManager.moveEventLiveData as an "x,y" string. onMove writes it only while resumed, and the
 * observer applies it only while not resumed, so other instances follow the one being dragged.
 */
package com.fenvanor.call.plugin

import android.Manifest
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.filelog.LogUtils
import app.route.AppRouter
import capture.ChatMessageItem
import com.fenvanor.call.business.CallEventListener
import com.fenvanor.call.business.CallManager
import com.fenvanor.chat.R
import com.fenvanor.common.bean.chat.bean.CallData
import com.fenvanor.common.bean.chat.bean.ChatRoomMsgInfo
import com.fenvanor.common.plugin.PluginLayout
import com.fenvanor.common.plugin.PluginTouchListener
import com.fenvanor.common.plugin.ZoomController
import com.fenvanor.zego.data.ZegoStreamData
import image.ImageLoader
import permission.PermissionHelper as PermissionRequest
import permission.PermissionCallback as PermissionResultListener
import stack.ActivityStack
import time.TimeUtils
import util.StringUtils

/**
 * Takes the FragmentActivity it is attached to, which is used for resources, for the
 * ZoomController and for re-adding the layout in onResume.
 */
class CallPlugin(
    private val activity: FragmentActivity
) : PluginLayout(activity), CallEventListener, PluginTouchListener, ChatMessageItem {
    /**
     * Created at the end of initView and set to null in onDestroy, so every use goes through a
     * safe call.
     */
    private var zoomController: ZoomController? = null
    private var answerStateLayout: FrameLayout? = null
    private var answerStateIcon: ImageView? = null
    private var avatarView: ImageView? = null
    private var videoLayout: FrameLayout? = null
    private var videoCoverView: ImageView? = null
    private var durationText: TextView? = null
    /**
     * Only ever set to true, in onStreamQuality; until then onVideoEnabled(true) leaves the cover
     * showing.
     */
    private var firstFrameReceived = false
    /**
     * Makes sure observeForever runs at most once and removeObserver runs only after a
     * registration.
     */
    private var observingPosition = false
    /**
     * Ignores positions until the layout is attached; setZoomPosition then also drops them while
     * this instance is resumed.
     */
    private val positionObserver = Observer<String?> { pos -> pos?.let { if (isLayout()) setZoomPosition(it, false) } }
    /**
     * Set by onTouchUp during a connected call and consumed by the next onResume, which then
     * re-checks media permission.
     */
    private var pendingResumeCheck = false

    /**
     * expandedHeight is used only for connected video calls; currentHeight starts at
     * collapsedHeight and is never reassigned here.
     */
    private var expandedHeight = activity.resources.getDimensionPixelSize(R.dimen.dp_144)
    private var collapsedHeight = activity.resources.getDimensionPixelSize(R.dimen.dp_96)
    private var currentHeight = collapsedHeight

    init {
        CallManager.instance.getVideoEngine().addCallback(this)
        CallManager.instance.addListener(this)
        // Bound to the plugin's lifecycle owner, so LiveData stops delivering once that owner is
        // destroyed.
        CallManager.instance.getCallTimerLiveData().observe(getLifecycleOwner()) { duration ->
            if (duration != null && !isVideoCall() && isLayout() && isCallConnected()) {
                // The timer is shown only for a connected voice call with the layout attached; for
                // example 65000 ms becomes 65 seconds for secToTime.
                durationText?.text = formatDuration(duration)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_call_plugin_layout
    }

    /**
     * The order matters: look up the views, load images, call updateLayout, set the waiting icon,
     * create the ZoomController, position it, and only then start observing shared positions.
     */
    override fun initView() {
        getLayoutView()?.findViewById<FrameLayout>(R.id.chat_call_plugin_container_fl)
        answerStateLayout = getLayoutView()?.findViewById(R.id.chat_call_zoom_answer_state_fl)
        answerStateIcon = getLayoutView()?.findViewById(R.id.chat_call_zoom_answer_state_iv)
        videoLayout = getLayoutView()?.findViewById(R.id.chat_call_zoom_calling_video_fl)
        videoCoverView = getLayoutView()?.findViewById(R.id.chat_call_zoom_calling_video_cover_iv)
        durationText = getLayoutView()?.findViewById(R.id.chat_voice_call_duration_tv)
        avatarView = getLayoutView()?.findViewById(R.id.chat_call_zoom_avatar_iv)
        // Gives video calls an 8dp rounded video area, or radius 0 when there is no context, and
        // loads the blurred cover and the avatar up front.
        if (isVideoCall()) {
            StringUtils.setRoundRadius(
                videoLayout,
                getPluginContext()?.resources?.getDimensionPixelSize(R.dimen.dp_8)?.toFloat() ?: 0f
            )
            CallManager.instance.getOtherUserInfo2()?.let { userInfo ->
                ImageLoader.loadImage(
                    getPluginContext(),
                    userInfo.blurAvatar,
                    videoCoverView
                )
                ImageLoader.loadImage(
                    getPluginContext(),
                    userInfo.avatar,
                    avatarView
                )
            }
        }

        updateLayout()
        if (isCallConnected()) {
            showVideoView()
        } else {
            // Only a call still waiting for an answer gets an icon: the caller sees a running
            // frame animation and the callee a static selector.
            if (CallManager.instance.isWaiting()) {
                if (CallManager.instance.isCaller()) {
                    val anim = ContextCompat.getDrawable(
                        getPluginContext()!!,
                        R.drawable.chat_call_zoom_waiting_answer_anim
                    ) as AnimationDrawable
                    answerStateIcon?.setImageDrawable(anim)
                    anim.start()
                } else {
                    answerStateIcon?.setImageResource(R.drawable.chat_selector_call_zoom_waiting_state)
                }
            }
        }

        // The layout view must exist at this point, because the !! throws otherwise.
        zoomController = ZoomController(getLayoutView()!!, activity, this)
        zoomController?.apply {
            // A connected video call sizes toward expandedHeight; every other state keeps current
            // and target height equal, so the window stays collapsed.
            if (isCallConnected() && isVideoCall()) {
                this.setHeight(currentHeight, expandedHeight, false)
            } else {
                this.setHeight(currentHeight, currentHeight, false)
            }
            val margin = getPluginContext()?.resources?.getDimensionPixelSize(R.dimen.dp_358) ?: 0
            LogUtils.logTaggedDebug("call", "margin==$margin")
            // A saved shared position wins and is forced so it applies even while resumed;
            // otherwise the window moves up by dp_358 from its current y.
            CallManager.instance.getMoveEventLiveData().value.let {
                if (!TextUtils.isEmpty(it)) {
                    setZoomPosition(it!!, true)
                } else {
                    moveTo(positionX(), (positionY() - margin).toFloat(), false)
                }
            }
        }
        registerPositionObserver()
    }

    /**
     * Acts only when attached, not idle and in zoom mode: it stops the waiting animation, hides
     * the window and detaches the remote video view.
     */
    override fun onPause() {
        super.onPause()
        if (isLayout()) {
            if (CallManager.instance.isIdle()) return
            if (CallManager.instance.isZoomMode()) {
                if (CallManager.instance.isWaiting()) {
                    (answerStateIcon?.drawable as? AnimationDrawable)?.stop()
                }
                getLayoutView()?.visibility = View.INVISIBLE
                removeVideoView()
            }
        }
    }

    /**
     * An attached window becomes visible again and reattaches video if connected; an unattached
     * one is re-added to the activity if a zoom-mode call is still active.
     */
    override fun onResume() {
        super.onResume()
        if (isLayout()) {
            getLayoutView()?.visibility = View.VISIBLE
            if (CallManager.instance.isWaiting()) {
                (answerStateIcon?.drawable as? AnimationDrawable)?.start()
            }
            if (isCallConnected()) {
                showVideoView()
            }
        } else {
            if (!CallManager.instance.isIdle() && CallManager.instance.isZoomMode()) {
                addLayout(activity)
            }
        }
        if (pendingResumeCheck) {
            pendingResumeCheck = false
            if (CallManager.instance.isCalling()) {
                CallManager.instance.handleMediaPermission()
            }
        }
    }

    /**
     * Unregisters the observer and both callbacks before hideCallView removes the layout, so no
     * late event touches a removed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterPositionObserver()
        LogUtils.logDebug("onDestroy==========>")
        CallManager.instance.removeListener(this)
        CallManager.instance.getVideoEngine().removeCallback(this)
        hideCallView()
        zoomController = null
    }

    /**
     * When connected and attached, refreshes the layout; when also resumed and a video call, it
     * grows the window from currentHeight to expandedHeight and attaches the remote view.
     */
    override fun onRemoteTimeout(streamId: Long) {
        super<CallEventListener>.onRemoteTimeout(streamId)
        LogUtils.logTaggedDebug("call", "onRtcUserJoined uid = $streamId; mIsLayout=${isLayout()}; isResume=${isResume()}")
        if (isCallConnected() && isLayout()) {
            updateLayout()
            if (isResume() && isVideoCall()) {
                zoomController?.animateHeight(currentHeight, expandedHeight)
                showVideoView()
            }
        }
    }

    /**
     * Camera on hides the cover only after the first frame has arrived, which avoids a black
     * window. Camera off shows the overlay cover only when the remote camera is flagged as muted.
     */
    override fun onVideoEnabled(enabled: Boolean) {
        LogUtils.logDebug("onRemoteCameraStateChange======>open=${enabled}")
        if (isResume() && isLayout() && isVideoCall()) {
            if (enabled) {
                if (!firstFrameReceived) {
                    LogUtils.logDebug("第一帧画面没有返回，不隐藏封面，防止黑屏======>")
                    return
                }
            } else {
                if (!isRemoteCameraMuted()) {
                    LogUtils.logDebug("当前远端摄像头异常，不是静默摄像头状态======>")
                    return
                }
            }
            setVideoCoverVisible(!enabled, true)
        }
    }

    override fun onFirstCapturedFrame(width: Int, height: Int) {
    }

    /**
     * Marks the first remote frame and hides the cover right away unless the remote camera is
     * muted.
     */
    override fun onStreamQuality(streamId: String, width: Int, height: Int) {
        super<CallEventListener>.onStreamQuality(streamId, width, height)
        LogUtils.logTaggedDebug("call", "onRtcFirstRemoteVideoFrame streamId = $streamId; width = $width; height = $height； mIsLayout = ${isLayout()}； mIsResume=${isResume()}")
        if (isResume() && isLayout()) {
            firstFrameReceived = true
            if (!isRemoteCameraMuted()) {
                setVideoCoverVisible(false, false)
            }
        }
    }

    override fun onTouchUp() {
        if (CallManager.instance.isCalling()) {
            pendingResumeCheck = true
        }
    }

    /**
     * Any touch that reaches this listener opens the full call screen through AppRouter.
     */
    override fun onTouch(event: MotionEvent) {
        super<PluginTouchListener>.onTouch(event)
        AppRouter.openCall()
    }

    /**
     * Publishes the drag position, for example "120.0,340.5"; because this instance is resumed,
     * its own observer ignores the value.
     */
    override fun onMove(newX: Float, newY: Float) {
        super<PluginTouchListener>.onMove(newX, newY)
        if (isResume()) {
            CallManager.instance.getMoveEventLiveData().value = "$newX,$newY"
        }
    }

    override fun onCallRinging() {
        super<CallEventListener>.onCallRinging()
    }

    override fun onReconnecting() {
        super<CallEventListener>.onReconnecting()
    }

    override fun onCallStateChanged(
        isEnd: Boolean,
        micState: Int,
        duration: Long,
        intimacyInfo: CallData
    ) {
        // On call end with the layout attached, dragging is re-enabled and the window is hidden
        // and removed.
        super<CallEventListener>.onCallStateChanged(isEnd, micState, duration, intimacyInfo)
        if (isEnd && isLayout()) {
            zoomController?.apply {
                this.setDraggable(true)
                if (this.isExpanded()) {
                    this.setExpanded(false)
                }
            }
            hideCallView()
        }
    }

    override fun onCallStarted() {
        super<CallEventListener>.onCallStarted()
    }

    override fun onStreamsAdded(currentUserId: String, streams: List<ZegoStreamData>) {
        super<CallEventListener>.onStreamsAdded(currentUserId, streams)
    }

    override fun onStreamsRemoved(currentUserId: String, streams: List<ZegoStreamData>) {
        super<CallEventListener>.onStreamsRemoved(currentUserId, streams)
    }

    override fun onMicMuted(muted: Boolean) {
        super<CallEventListener>.onMicMuted(muted)
    }

    override fun onChatMessage(msgInfo: ChatRoomMsgInfo) {
        super<CallEventListener>.onChatMessage(msgInfo)
    }

    /**
     * Asks again for microphone permission, plus camera for video calls, using the plugin context
     * or else the current activity context; exceptions are printed and swallowed.
     */
    override fun onRoomLeft() {
        try {
            super<CallEventListener>.onRoomLeft()
            val permissions: Array<String> = if (CallManager.instance.isVideoCall()) {
                arrayOf(
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                )
            } else {
                arrayOf(Manifest.permission.RECORD_AUDIO)
            }
            val context = getPluginContext() ?: ActivityStack.getInstance()
                ?.getTopActivity()
            if (context == null) {
                // No context to ask for permissions with, so the call cannot go on
                CallManager.instance.hangUp()
                return
            }
            // The result is handled by PermissionCallback, which either continues media setup or
            // ends the call.
            PermissionRequest.with(context).permissions(permissions).request(PermissionCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRoomEntered() {
        super<CallEventListener>.onRoomEntered()
    }

    override fun onDurationTick(durationMs: Long) {
        super<CallEventListener>.onDurationTick(durationMs)
    }

    override fun onCallEnded() {
        super<CallEventListener>.onCallEnded()
    }

    /**
     * Chooses the height by state (expanded only for a connected video call), then switches which
     * child layouts are visible.
     */
    private fun updateLayout() {
        getLayoutView()?.layoutParams?.let {
            val height = if (isCallConnected() && isVideoCall()) expandedHeight else collapsedHeight
            it.height = height
        }
        // Assigns the params back so the changed height is applied to the view.
        getLayoutView()?.setLayoutParams(getLayoutView()?.layoutParams)
        if (isCallConnected()) {
            // Clears the waiting icon, and with it any running animation drawable, once the call
            // connects.
            answerStateIcon?.setImageDrawable(null)
            if (isVideoCall()) {
                answerStateLayout?.visibility = View.GONE
                videoLayout?.visibility = View.VISIBLE
                setVideoCoverVisible(true, isRemoteCameraMuted())
            } else {
                // Shows the current timer value at once instead of waiting for the next tick.
                CallManager.instance.getCallTimerLiveData().value?.let { duration ->
                    durationText?.text = formatDuration(duration)
                }
                answerStateLayout?.visibility = View.VISIBLE
                videoLayout?.visibility = View.GONE
                durationText?.visibility = View.VISIBLE
            }
        } else {
            answerStateLayout?.visibility = View.VISIBLE
            videoLayout?.visibility = View.GONE
        }
    }

    /**
     * Integer division drops milliseconds, so 1999 ms formats as 1 second.
     */
    private fun formatDuration(durationMs: Long): String {
        return TimeUtils.secToTime((durationMs / 1000).toInt())
    }

    private fun isCallConnected() = CallManager.instance.isCalling()

    private fun isRemoteCameraMuted(): Boolean {
        return CallManager.instance.getCallData().isRemoteCameraMuteState
    }

    private fun isVideoCall() = CallManager.instance.isVideoCall()

    /**
     * Showing with remote=true uses the fixed overlay background; otherwise it uses the other
     * user's blurred avatar. The avatar is always shown or hidden together with the cover.
     */
    private fun setVideoCoverVisible(show: Boolean, remote: Boolean) {
        if (show) {
            if (remote) {
                ImageLoader.loadImageRes(
                    getPluginContext(),
                    R.drawable.chat_call_overlay_bg,
                    videoCoverView
                )
            } else {
                CallManager.instance.getOtherUserInfo2()?.let { user ->
                    ImageLoader.loadImage(getPluginContext(), user.blurAvatar, videoCoverView)
                }
            }
            videoCoverView?.visibility = View.VISIBLE
            avatarView?.visibility = View.VISIBLE
        } else {
            avatarView?.visibility = View.GONE
            videoCoverView?.visibility = View.GONE
        }
    }

    /**
     * Exactly one child in videoLayout means no remote view is attached yet. In that case it
     * creates one and inserts it at index 0, where a FrameLayout draws it beneath the cover. Any
     * other count means video is present, so the cover is hidden.
     */
    private fun showVideoView() {
        if (isVideoCall()) {
            videoLayout?.let { layout ->
                if (layout.childCount == 1) {
                    CallManager.instance.getOtherUserInfo2()?.let { _ ->
                        setVideoCoverVisible(true, isRemoteCameraMuted())
                        CallManager.instance.createRemoteView(
                            getPluginContext()!!,
                            CallManager.instance.getOtherStreamId(),
                            false
                        )?.let {
                            // Set only when a remote view was actually created and added.
                            CallManager.instance.setNeedReloadRemoteFrame(true)
                            layout.addView(it, 0)
                        }
                    }
                } else {
                    setVideoCoverVisible(false, false)
                }
            }
        }
    }

    private fun registerPositionObserver() {
        if (!observingPosition) {
            observingPosition = true
            CallManager.instance.getMoveEventLiveData().observeForever(positionObserver)
        }
    }

    private fun unregisterPositionObserver() {
        if (observingPosition) {
            observingPosition = false
            CallManager.instance.getMoveEventLiveData().removeObserver(positionObserver)
        }
    }

    /**
     * Splits "x,y", for example "120.0,340.5", into moveTo(120.0, 340.5), and applies it only
     * while not resumed or when forced.
     */
    private fun setZoomPosition(pos: String, force: Boolean) {
        if (pos.contains(",") && (!isResume() || force)) {
            pos.split(",").let {
                zoomController?.moveTo(it[0].toFloat(), it[1].toFloat(), false)
            }
        }
    }

    /**
     * Hides, detaches video, removes the layout and disables it, so onResume can add it back only
     * through addLayout.
     */
    private fun hideCallView() {
        getLayoutView()?.visibility = View.GONE
        removeVideoView()
        removeLayout()
        setLayoutEnabled(false)
    }

    /**
     * The cover becomes visible first. A second child can only be the remote view that
     * showVideoView put at index 0, so that is the one removed.
     */
    private fun removeVideoView() {
        if (isVideoCall()) {
            videoLayout?.let { layout ->
                videoCoverView?.visibility = View.VISIBLE
                if (layout.childCount == 2) {
                    layout.removeViewAt(0)
                }
            }
        }
    }

    /**
     * Continues media setup only when every requested permission is granted; a partial grant does
     * nothing, and a denial ends the call.
     */
    private class PermissionCallback : PermissionResultListener {
        override fun onGranted(permissions: List<String>, all: Boolean) {
            if (all) {
                CallManager.instance.handleMediaPermission()
            }
        }

        override fun onDenied(permissions: List<String>, never: Boolean) {
            super.onDenied(permissions, never)
            CallManager.instance.hangUp()
        }
    }
}
