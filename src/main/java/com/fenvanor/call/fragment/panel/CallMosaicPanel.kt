/*
 * Shows a mosaic toggle button during a call and fades an overlay image over the video when it is
 * tapped. The panel registers itself as a call event listener at construction and unregisters in
 * onDestroy. bindViews stores the button, overlay and guide stub, then runs refreshMosaicState,
 * which onRemoteTimeout also runs. The isMosaicUpdating flag lets setup happen at most once, on
 * the first run that finds a call in progress. That setup also may show a one-time guide, inflated
 * from the stub and aligned with the button.
 */
package com.fenvanor.call.fragment.panel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.fenvanor.call.business.CallEventListener
import com.fenvanor.call.business.CallManager
import com.fenvanor.chat.R
import com.fenvanor.common.lifecycle.LifecycleImpl
import guide.MosaicGuideStore
import click.ViewClickHelper

class CallMosaicPanel(
    val context: Context,
    private val activity: FragmentActivity,
    lifecycleOwner: LifecycleOwner
) : LifecycleImpl(lifecycleOwner), CallEventListener {

    init {
        // Registration is what routes onRemoteTimeout to refreshMosaicState; it is removed in
        // onDestroy.
        CallManager.getInstance().addListener(this)
    }

    private var mosaicOverlayView: ImageView? = null // 覆盖在视频上的马赛克图层
    private var anchorView: ImageView? = null         // 马赛克开关按钮
    private var guideStub: ViewStub? = null
    /**
     * Flipped on every button tap; it picks the overlay fade direction and the button icon.
     */
    private var isMosaicEnabled = false               // 状态机：当前是否开启了马赛克
    /**
     * Set to true on the first setup and never reset, so the click handler and guide are installed
     * at most once per panel.
     */
    private var isMosaicUpdating = false              // 布局是否已初始化

    /**
     * 绑定视图
     */
    fun bindViews(anchorView: ImageView, mosaicOverlayIv: ImageView, guideStub: ViewStub) {
        this.anchorView = anchorView
        this.mosaicOverlayView = mosaicOverlayIv
        this.guideStub = guideStub
        refreshMosaicState()
    }

    private fun refreshMosaicState() {
        // 只有在通话中才显示功能
        val callManager = CallManager.getInstance()
        // If no call is in progress when bindViews runs, the button stays as it is and a later
        // onRemoteTimeout retries the setup.
        if (callManager.isCalling() && !isMosaicUpdating) {
            isMosaicUpdating = true
            anchorView?.visibility = View.VISIBLE

            if (MosaicGuideStore.shouldShowGuide()) {
                MosaicGuideStore.setGuideShown(false) // 标记只显示一次
                // Posting waits until the button has been laid out, so its on-screen location is
                // valid when the guide is placed.
                anchorView?.let { anchor -> anchor.post { showMosaicGuide(anchor) } }
            }
            anchorView?.apply {
                ViewClickHelper.setOnClick(this) {
                    // Turning on fades the overlay to alpha 0.98 in 150 ms and makes it visible as
                    // the fade starts. Turning off fades it to 0 and sets it GONE when the fade
                    // ends, so it stops covering the video only after it is invisible.
                    isMosaicEnabled = !isMosaicEnabled
                    if (isMosaicEnabled) {
                        // ==========================================
                        // 1. 开启马赛克
                        // ==========================================
                        mosaicOverlayView?.animate()
                            ?.alpha(0.98f)
                            ?.setDuration(150)
                            ?.setInterpolator(AccelerateDecelerateInterpolator())
                            ?.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationStart(animation: Animator) {
                                    mosaicOverlayView?.visibility = View.VISIBLE
                                }
                            })
                        anchorView?.setImageResource(R.drawable.chat_icon_call_mosaic_drak)
                    } else {
                        // ==========================================
                        // 2. 关闭马赛克
                        // ==========================================
                        mosaicOverlayView?.animate()
                            ?.alpha(0f)
                            ?.setDuration(150)
                            ?.setInterpolator(AccelerateDecelerateInterpolator())
                            ?.setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    mosaicOverlayView?.visibility = View.GONE
                                }
                            })
                        anchorView?.setImageResource(R.drawable.chat_icon_call_mosaic)
                    }
                }
            }
        }
    }

    /**
     * 显示马赛克新手引导
     */
    private fun showMosaicGuide(anchor: ImageView) {
        // Without a stub nothing is shown. A ViewStub can be inflated only once, and the setup
        // guard keeps this path to a single call.
        guideStub?.let { stub ->
            val guideRoot = stub.inflate()
            if (guideRoot != null) {
                val location = IntArray(2)
                anchor.getLocationOnScreen(location)
                // 引导图对齐按钮位置并上移 5dp
                val yOffset = location[1] - context.resources.getDimensionPixelSize(R.dimen.dp_5)
                
                val iconView = guideRoot.findViewById<ImageView>(R.id.chat_call_mosaic_guide_iv)!!
                val tipsIconView = guideRoot.findViewById<ImageView>(R.id.chat_call_mosaic_guide_tips_iv)!!
                iconView.translationY = yOffset.toFloat()
                tipsIconView.translationY = yOffset.toFloat()

                // Tapping anywhere on the guide hides it; the view stays in the layout as GONE.
                ViewClickHelper.setOnClick(guideRoot) {
                    guideRoot.visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CallManager.getInstance().removeListener(this)
    }

    override fun onRemoteTimeout(seconds: Long) {
        super.onRemoteTimeout(seconds)
        // Runs the setup again, so a panel bound before the call began can still show its button.
        refreshMosaicState()
    }

}
