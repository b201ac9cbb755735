/*
 * The beauty settings page (/chat/beauty): the front camera's preview with the beauty panel over
 * it, so the user sees the effect of each setting. Preview starts once camera and microphone are
 * granted (asked on open); the panel is built after the first frame and shown at once. Leaving
 * the page stops the camera.
 */
package com.fenvanor.call

import android.view.TextureView
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.call.fragment.panel.BeautyPanel
import com.fenvanor.chat.R
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.zego.ZegoRtcEngine
import n8.j_2
import n8.q0_2

@Route(path = "/chat/beauty")
class BeautySettingsActivity : AppActivity() {
    private var beautyPanel: BeautyPanel? = null
    private var previewing = false

    override fun getLayoutId(): Int = R.layout.chat_activity_beauty_settings

    override fun initViews() {
        super.initViews()
        setTitle(R.string.mine_Beauty_settings)
        ZegoRtcEngine.getInstance().createEngine(BaseApplication.getInstance(), HttpsConfig.appId)
        ZegoRtcEngine.getInstance().zegoRtcWorker?.userCameraFacingFront()
        val panel = BeautyPanel(this, this, false, false, true)
        lifecycle.addObserver(panel)
        panel.attachContainer(findViewById<FrameLayout>(R.id.chat_beauty_settings_container_fl)!!)
        beautyPanel = panel
    }

    override fun initData() {
        if (q0_2.d(this, CAMERA, RECORD_AUDIO)) {
            startPreview()
            return
        }
        q0_2.l(this).h(CAMERA, RECORD_AUDIO).j(object : j_2 {
            override fun a(permissions: MutableList<String>, all: Boolean) {
                finish()
            }

            override fun b(permissions: MutableList<String>, all: Boolean) {
                if (all && !isFinishing) startPreview()
            }
        })
    }

    private fun startPreview() {
        if (previewing) return
        previewing = true
        val worker = ZegoRtcEngine.getInstance().zegoRtcWorker ?: return
        worker.startCamera()
        worker.startPreview(findViewById<TextureView>(R.id.chat_beauty_settings_texture)!!, false)
        beautyPanel?.onFirstCapturedFrame(worker.locVideoW, worker.locVideoH)
        // The panel builds its views a moment after the first frame; show it once they exist.
        window.decorView.postDelayed({ if (!isFinishing) beautyPanel?.show() }, 300)
    }

    override fun onDestroy() {
        if (previewing) {
            previewing = false
            ZegoRtcEngine.getInstance().zegoRtcWorker?.stopCamera()
        }
        super.onDestroy()
    }

    private companion object {
        const val CAMERA = "android.permission.CAMERA"
        const val RECORD_AUDIO = "android.permission.RECORD_AUDIO"
    }
}
