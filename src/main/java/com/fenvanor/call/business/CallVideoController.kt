/*
 * Plays a call's recorded video through a VideoPlayerHolder as the remote side, while forwarding
 * visibility, listener and reconnect calls to the RTC manager. onAttach runs once per join: it
 * marks the call joined, builds the player and, 100 ms later, reports the other user and prepares
 * the recording. onPrepared then starts playback, and the first rendered frame schedules binding
 * of the remote view. createView supplies the views, and updateVideoSize picks a resize mode from
 * each reported size. destroy resets every flag and size so the next attach starts over.
 */
package com.fenvanor.call.business

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.fenvanor.agora.view.CameraTextureView
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.common.bean.chat.bean.CallData
import com.fenvanor.common.mediaplay.playview.VideoPlayerView
import capture.ChatMessageItem
import capture.RtcEngineManager
import app.filelog.LogUtils
import task.TaskScheduler
import s4.VideoPlayer
import s4.VideoPlayerHolder
import app.route.AppRouter
import app.util.NumberUtils

class CallVideoController(
    private val callData: CallData,
) : VideoPlayer, CallRoomView {

    private var playerView: VideoPlayerView? = null
    private var mediaPlayer: VideoPlayerHolder? = null

    /**
     * Serves as isShowing(); delayed tasks check it so they do nothing after destroy.
     */
    private var joined: Boolean = false
    /** 第一帧是否已渲染，渲染后才绑定远端视频 */
    private var firstFrameRendered: Boolean = false

    // 适配
    private var videoWidth = -1
    /**
     * -1 in width, height and rotation means no size was reported yet; createView reapplies the
     * size only once height is set.
     */
    private var videoHeight = -1
    private var rotation = -1

    /**
     * Fetches the singleton on every access rather than holding it.
     */
    private val rtcManager: RtcEngineManager
        get() = RtcEngineManager.getInstance()

    private fun calculateAspectRatio(width: Int, height: Int): Float {
        // Passes width and height as strings with scale 2, so 720 by 1280 gives about 0.56.
        return NumberUtils.divTwo(width.toString(), height.toString(), 2).toFloat()
    }
    private fun isStandardRatio(ratio: Float): Boolean {
        // Accepts two portrait bands; 0.56 falls in 0.52–0.59, while a landscape 1.78 falls in
        // neither.
        return (ratio <= 0.59f && ratio >= 0.52f) || (ratio <= 0.48f && ratio >= 0.46f)
    }
    override fun onHide() {
        rtcManager.hide(BaseApplication.getInstance())
    }

    override fun onShow() {
        if (rtcManager.isActive()){
            rtcManager.show()
        }
    }

    override fun isShowing(): Boolean = joined

    override fun onAttach() {
        // Called on every attach, but the steps inside the guard run only until destroy clears
        // joined.
        getStore().notifyCallAnswered()
        if (!joined) {
            joined = true
            callData.joinRtcChannelSuccess = true
            initVideoView()
            getStore().notifyCallReset()
            AppRouter.getCallService().notifyCallStateChanged(true)
            TaskScheduler.getInstance().postDelayed({
                if (!isShowing()) return@postDelayed
                // Falls back to uid 0 when the other user or their uid is absent.
                getStore().onRtcUserJoined(callData.otherUserInfo?.rtcUid ?: 0L)
                playVideo()
            }, 100L)
        }
    }
    private fun scheduleBindRemoteVideo() {
        TaskScheduler.getInstance().postDelayed({
            if (!isShowing()) return@postDelayed
            // Waits 20 ms and binds nothing if destroy ran in between.
            getStore().notifyUserStatus((callData.otherUserInfo?.rtcUid ?: 0L).toString(), 0, 0)
        }, 20L)
    }
    private fun playVideo() {
        LogUtils.logDebug("playVideo----------->path=${callData.recordVideo}")
        // A call without a recording never prepares the player, so onPrepared and the first-frame
        // binding never happen.
        if (callData.recordVideo == null) return
        mediaPlayer?.setSource(Uri.parse(callData.recordVideo))
        // Playback starts in onPrepared rather than here, and only while joined.
        mediaPlayer?.setPlayWhenReady(false)
        mediaPlayer?.prepare()

    }
    private fun initVideoView() {
        LogUtils.logDebug("setVideoView----------->")
        // Keeps a single player and listener per lifetime.
        if (mediaPlayer != null) return
        mediaPlayer = VideoPlayerHolder(BaseApplication.getInstance()).apply {
            setListener(object : VideoPlayerHolder.Listener {
                override fun onVideoSizeChanged(
                    width: Int,
                    height: Int,
                    unappliedRotationDegrees: Int,
                    pixelWidthHeightRatio: Float
                ) {
                    videoWidth = width
                    videoHeight = height
                    rotation = unappliedRotationDegrees
                    LogUtils.logDebug("onVideoSizeChanged width=$width; height=$height;pixelWidthHeightRatio=$pixelWidthHeightRatio")
                    updateVideoSize(videoWidth, videoHeight, rotation)
                }

                override fun onCompletion() {
                    LogUtils.logDebug("onCompletion-------->")
                    // Reaching the end of the recording ends the call through the store.
                    getStore().hangUp(false, true)
                }

                override fun onPrepared() {
                    // 已加入频道时，准备完成后直接开始播放
                    LogUtils.logDebug("onPrepared  ------->")
                    if (joined) {
                        mediaPlayer?.play()
                    }
                }

                override fun onInfo(what: Int, extra: Int): Boolean {
                    // The log marks code 3 as the first video frame; firstFrameRendered makes the
                    // remote binding happen once.
                    if (what == 3) {
                        LogUtils.logDebug("onInfo 视频第一帧 what=$what")
                        if (!firstFrameRendered) {
                            firstFrameRendered = true
                            scheduleBindRemoteVideo()
                        }
                    }
                    // Returning false leaves the info event unhandled.
                    return false
                }
            })
        }
    }
    override fun createView(
        context: Context,
        streamId: String,
        isLocal: Boolean
    ): View? {

        if (isLocal) {
            // Each local stream gets a new camera view; none is kept in this class.
            return CameraTextureView(context.applicationContext)
        }
        playerView?.let {
            // An existing remote view is released and dropped, so every remote request gets a
            // fresh VideoPlayerView.
            showTip(streamId)
        }
        if (playerView == null) {
            playerView = VideoPlayerView(context.applicationContext).also { centerView(it) }
        }
        // Mode 1 holds until a reported size lets updateVideoSize choose.
        playerView?.resizeMode = 1
        playerView?.setPlayer(this)
        // A view recreated after the first frame would stay blank, so after 150 ms it rebinds the
        // remote video and restores the stored size if the call is still joined.
        if (firstFrameRendered) {
            playerView?.postDelayed({
                if (!firstFrameRendered) return@postDelayed
                if (!isShowing()) return@postDelayed
                scheduleBindRemoteVideo()
                if (videoHeight != -1) updateVideoSize(videoWidth, videoHeight, rotation)
            }, 150L)
        }
        return playerView
    }

    private  fun centerView(view: View) {
        view.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply { gravity = Gravity.CENTER }
    }
    private fun updateVideoSize(width: Int, height: Int, rotation:Int) {
        val videoPlayerView : VideoPlayerView? = playerView
        // Example: 1080 by 1920 gives 0.56, selecting mode 4; 1920 by 1080 gives mode 1.
        if (isStandardRatio(calculateAspectRatio(width,height))){
            videoPlayerView?.resizeMode = 4
        }else{
            videoPlayerView?.resizeMode = 1
        }
        videoPlayerView?.setVideoSize(width,height,rotation, 1.0f)
    }
    /**
     * Always reports 0, whatever the network flag.
     */
    override fun getStatusCode(network: Boolean): Int {
        return 0
    }

    override fun showTip(streamId: String) {
        LogUtils.logDebug("removeRtcVideo----------->")
        if (playerView != null) {
            playerView?.release()
        }
        playerView = null
    }

    override fun addChatMessage(
        listener: ChatMessageItem,
        isLocal: Boolean
    ) {
        rtcManager.addListener(listener,isLocal)
    }

    override fun onMessageClick(listener: ChatMessageItem) {
        rtcManager.removeListener(listener)
    }

    override fun onDetach() {
        rtcManager.detach(BaseApplication.getInstance())
    }

    override fun reconnect() {
        rtcManager.reconnect()
    }


    // ---- VideoPlayer: 代理 exoplayer ----

    override fun clearVideoSurface() {
        mediaPlayer?.player?.setVideoTextureView(null)
        mediaPlayer?.player?.setVideoSurfaceHolder(null)
    }

    override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder) {
        mediaPlayer?.player?.setVideoSurfaceHolder(surfaceHolder)
    }

    override fun setVideoTextureView(textureView: TextureView) {
        mediaPlayer?.player?.setVideoTextureView(textureView)
    }

    override fun destroy() {
        LogUtils.logDebug("destroy----------->")
        // Cleared first so pending delayed tasks see isShowing() false and return.
        joined = false
        showTip("0")
        // Reset so a later createView does not schedule a rebind before a new first frame.
        firstFrameRendered = false
        clearVideoSurface()
        mediaPlayer?.release()
        mediaPlayer = null
        videoWidth = -1
        videoHeight = -1
        rotation = -1
    }
}
