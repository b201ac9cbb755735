/*
 * Manages one video slot: a container that receives the RTC view from CallManager, plus an overlay
 * image and an avatar image drawn over it. addVideoView inserts the local or remote view once and
 * removeViews clears it. switchSource clears the slot, flips isRemote, shows the avatar overlay if
 * that side's camera is off, and then adds the new view.
 */
package com.fenvanor.call.fragment.panel

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.filelog.LogUtils
import com.fenvanor.call.business.CallManager
import com.fenvanor.chat.R
import image.ImageLoader

class CallPanel2(
    private val context: Context,
    container: FrameLayout?,
    private var overlayView: ImageView?,
    private var avatarView: ImageView?,
    isRemote: Boolean = false,
    private val isSmall: Boolean = false
) {
    var container: FrameLayout? = container
        private set
    var isRemote: Boolean = isRemote
        private set
    private var isAdded = false // 当前view是否已经添加到容器中
    var remoteUid: String = "0"

    init {
        // Starts with the overlay shown and the avatar hidden.
        this.updateOverlay(true)
    }

    fun destroy() {
        LogUtils.logDebug("CallPanel destroy =====isRemote=$isRemote")
        this.updateOverlay(true)
        this.removeViews()
    }

    fun removeViews() {
        // removeAllViews clears every child of the container, so the container is expected to hold
        // only the view added here.
        if (isAdded) {
            container?.removeAllViews()
            isAdded = false
        }
    }


    fun releaseRemoteStream(release: Boolean) {
        // Needs both a non-empty remoteUid and release set to true; the default "0" passes the
        // emptiness check.
        if (!TextUtils.isEmpty(remoteUid) && release) {
            CallManager.getInstance().playRemoteStream(remoteUid)
        }
    }

    fun addVideoView() {
        LogUtils.logDebug("CallPanel isAdd=$isAdded; isRemote=$isRemote;remoteRtcUid=$remoteUid")
        if (isAdded) return
        val callManager = CallManager.getInstance()
        if (isRemote) {
            // Without a joined RTC channel this returns before isAdded is set, so a later call can
            // try again.
            if (!callManager.getCallData().joinRtcChannelSuccess) {
                LogUtils.logDebug("CallPanel \u62c9\u53d6\u8fdc\u7aef\u4e3b\u64ad\u89c6\u9891\u753b\u9762\uff0c\u5f53\u524d\u672a\u52a0\u5165rtc \u9891\u9053")
                return
            }
            callManager.createRemoteView(context, remoteUid, false)?.let {
                container?.addView(it)

            }
        } else {
            // The local branch also passes remoteUid and differs from the remote branch only in
            // the flag true.
            callManager.createRemoteView(context, remoteUid, true)?.let {
                container?.addView(it)
            }
        }
        this.isAdded = true
    }

    fun updateOverlay(overlayVisible: Boolean, showAvatar: Boolean = false) {
        overlayView?.visibility = if (overlayVisible) View.VISIBLE else View.GONE
        // The avatar is hidden first on every call. It is shown again only when the overlay is
        // visible, showAvatar is true and the call is a video call.
        avatarView?.visibility = View.GONE
        if (overlayVisible && showAvatar) {
            val callManager = CallManager.getInstance()
            // 视频通话设置头像背景
            if (callManager.isVideoCall()) {
                avatarView?.visibility = View.VISIBLE
                val callData = callManager.getCallData()
                // The remote slot shows the other user's avatar, and the local slot shows the
                // user's own.
                val userInfo = if (this@CallPanel2.isRemote) callData.otherUserInfo else callData.meUserInfo
                val avatarUrl = userInfo?.avatar
                ImageLoader.loadImage(context, avatarUrl, avatarView, R.drawable.error)
                val overlayRes = if (this.isSmall) R.drawable.chat_call_small_overlay_bg else R.drawable.chat_call_overlay_bg
                ImageLoader.loadDrawable(context, overlayRes, overlayView)
            }
        }

    }

    fun switchSource(newIsRemote: Boolean) {
        if (this.isRemote != newIsRemote) {
            this.updateOverlay(true)
            this.removeViews()
            // 切换 isRemote 并创建预览视图
            this.isRemote = newIsRemote
            val callData = CallManager.getInstance().getCallData()
            LogUtils.logDebug("switchSource isRemote=$isRemote; ${callData.isRemoteCameraOpen}; ${callData.isLocalCameraOpen}")
            // Picks the camera flag of the side just switched to; if that camera is closed, the
            // overlay is shown with the avatar.
            if (if (this.isRemote) !callData.isRemoteCameraOpen else !callData.isLocalCameraOpen) {
                this.updateOverlay(true, true)
            }
            this.addVideoView()
        } else {
            LogUtils.logDebug("switchContainer no action =====isRemote=" + this@CallPanel2.isRemote)
        }
    }
}
