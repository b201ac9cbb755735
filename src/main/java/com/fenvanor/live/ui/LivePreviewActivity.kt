/*
 * Shows a camera preview with beauty and camera-switch controls before the user goes live, and
 * starts the live session on request. The first onResume asks for camera and microphone
 * permission, and once both are granted startPreview opens the camera and the preview. The start
 * button calls the live-on endpoint, opens the live room and finishes. previewStarted guards
 * against a double start or stop, and liveStarted tells stopPreview to leave the camera running
 * for the live room.
 */
package com.fenvanor.live.ui

import android.Manifest
import callback.RequestCallback
import click.ViewClickHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.call.fragment.panel.BeautyPanel
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.bean.LiveDataResp
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.viewbindingdelegate.viewBinding
import com.fenvanor.live.R
import com.fenvanor.live.business.LiveManager
import com.fenvanor.live.databinding.LiveActivityPreviewBinding
import com.fenvanor.ui.dialog.MyCommonDialog
import com.fenvanor.zego.ZegoRtcEngine
import com.gyf.immersionbar.ImmersionBar
import http.HttpClient
import app.filelog.LogUtils
import permission.PermissionCallback
import permission.PermissionHelper
import app.route.AppRouter
import util.SettingsUtils

@Route(path = "/live/preview", name = "开始直播预览界面")
class LivePreviewActivity : AppActivity() {

    private val binding by viewBinding(LiveActivityPreviewBinding::bind)

    /**
     * Created once in initViews and registered as a lifecycle observer; it is given the captured
     * frame size after the preview starts.
     */
    private var beautyPanel: BeautyPanel? = null

    /**
     * True between startPreview and stopPreview, so both are idempotent and the onPause and
     * onDestroy calls stop only once.
     */
    private var previewStarted = false
    /**
     * Set only after the live room opens; stopPreview then leaves the camera and preview running
     * for it.
     */
    private var liveStarted = false
    /**
     * Once true, onResume no longer asks for permission and only retries the preview.
     */
    private var permissionsChecked = false

    override fun getLayoutId() = R.layout.live_activity_preview

    override fun initViews() {
        ImmersionBar.setTitleBar(this, binding.livePreviewCloseIv)

        // The null check keeps a repeated initViews from adding a second panel and observer.
        if (beautyPanel == null) {
            beautyPanel = BeautyPanel(this, this, false)
            lifecycle.addObserver(beautyPanel!!)
            beautyPanel?.attachContainer(binding.livePreviewBeautyContainerFl)
        }
    }

    override fun initEvents() {
        ViewClickHelper.setClickListener(binding.livePreviewCloseIv) { finish() }

        ViewClickHelper.setClickListener(binding.livePreviewStartLiveStv) {
            // Without both permissions the tap only asks for them; after granting, the user must
            // tap again to go live.
            if (!PermissionHelper.isGranted(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                requestCameraAndAudioPermissions()
            } else {
                requestStartLive()
            }
        }

        ViewClickHelper.setClickListener(binding.livePreviewBeautyIv) {
            beautyPanel?.show()
        }

        ViewClickHelper.setClickListener(binding.livePreviewCameraIv) {
            ZegoRtcEngine.getInstance().zegoRtcWorker?.switchCamera()
        }
    }

    /******************** 直播启动 ********************/

    private fun requestStartLive() {
        HttpClient.request(this, "/im/live/on", true, true, object : RequestCallback<HttpData<LiveDataResp>> {

            override fun onSuccess(data: HttpData<LiveDataResp>?) {
                // A null response, a failed flag or a null payload leave the screen open with
                // nothing shown.
                if (data?.isRequestSucceed == true) {
                    val info = data.data ?: return
                    AppRouter.getLiveRoomService().openLiveRoom(info, true)

                    // Set before finish so the stopPreview in onPause and onDestroy returns early
                    // and keeps the camera for the live room.
                    liveStarted = true
                    finish()
                }
            }

            override fun onFailureWithData(code: Int, message: String, o: HttpData<LiveDataResp>?) {
              LogUtils.logDebug("code=${code}; msg=${message}")
            }
        })

    }

    /******************** 权限 ********************/

    private fun requestCameraAndAudioPermissions() {
        PermissionHelper.with(this)
            .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .request(object : PermissionCallback {

                override fun onDenied(permissions: List<String>, deniedForever: Boolean) {
                    // The settings dialog appears only for a permanent denial; an ordinary denial
                    // does nothing and the next tap asks again.
                    if (permissions.isNotEmpty() && deniedForever) {
                        MyCommonDialog(getContext()).builder()
                            .setIcon(com.fenvanor.chat.R.drawable.ui_icon_com_tip)
                            .hideTitle()
                            .setCancelable(true)
                            .setMessage(getContext().getString(com.fenvanor.chat.R.string.chat_call_permission_denied))
                            .setPositiveButton(getContext().getString(com.fenvanor.chat.R.string.chat_to_settings)) {
                                SettingsUtils.openAppSettings(getContext())
                            }
                            .show()
                    }
                }

                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // The result can arrive after the screen is closing, and then no preview is
                    // started.
                    if (isFinishing || isDestroyed) return
                    LogUtils.logDebug("onGranted all=${all}")
                    // A partial grant, such as camera without microphone, does not start the
                    // preview.
                    if (all) startPreview()
                }
            })
    }

    /**
     * Marks the permission step done so onResume will not ask again, then starts the preview only
     * if both permissions are already held.
     */
    override fun loadData() {
        if (PermissionHelper.isGranted(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            permissionsChecked = true
            startPreview()
        }
    }

    /**
     * True only during a video call; startPreview and stopPreview then leave the camera itself
     * alone.
     */
    private fun isAnchorLive(): Boolean {
        val cs = AppRouter.getCallService()
        return cs.isCalling() && cs.isVideoCall()
    }

    /******************** 预览 ********************/

    private fun startPreview() {
        if (previewStarted) return
        LogUtils.logDebug("startPreview========>")
        previewStarted = true

        // During a video call the camera is already running, so only the preview is attached to
        // the surface.
        if (!isAnchorLive()) {
            ZegoRtcEngine.getInstance().zegoRtcWorker?.startCamera()
        }

        ZegoRtcEngine.getInstance().zegoRtcWorker?.startPreview(binding.surfaceView, false)

        // Waits 500 ms for capture to begin, then passes the local video size to the beauty panel;
        // a missing worker gives 0 by 0.
        binding.livePreviewBeautyIv.postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            beautyPanel?.onFirstCapturedFrame(ZegoRtcEngine.getInstance().zegoRtcWorker?.locVideoW ?: 0, ZegoRtcEngine.getInstance().zegoRtcWorker?.locVideoH ?: 0)
        }, 500)
    }

    private fun stopPreview() {
        if (!previewStarted) return
        previewStarted = false

        // previewStarted is already cleared here, so a later call returns at the first guard.
        if (liveStarted) return

        // Outside a call the camera is stopped; in a video call only this preview is detached so
        // the call keeps its camera.
        if (!isAnchorLive()) {
            ZegoRtcEngine.getInstance().zegoRtcWorker?.stopCamera()
        } else {
            ZegoRtcEngine.getInstance().zegoRtcWorker?.stopPreview()
        }
    }

    /******************** Lifecycle ********************/

    override fun onResume() {
        super.onResume()

        // The first resume asks for permission; later resumes, for example on return from system
        // settings, start the preview once both permissions are held.
        if (!permissionsChecked) {
            permissionsChecked = true
            requestCameraAndAudioPermissions()
        } else if (!previewStarted &&
            PermissionHelper.isGranted(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ) {
            startPreview()
        }
    }

    override fun onPause() {
        super.onPause()
        // A pause that is not a finish keeps the preview running; onDestroy stops it in any case.
        if (isFinishing) stopPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPreview()
    }


    override fun initData() {
        super.initData()
        // Prepares the live engine and selects the front camera before the preview uses it.
        LiveManager.getInstance().initEngine()

        ZegoRtcEngine.getInstance().zegoRtcWorker?.userCameraFacingFront()
    }
}
