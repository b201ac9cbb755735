/*
 * Slides a beauty-adjustment panel up from the bottom of a container and back down, building its
 * contents only after the first captured video frame. attachContainer parks the container one
 * screen height down. Unless capture setup is skipped, it registers the panel with the video
 * engine as a frame listener (user-layer capture), or as video renderer when a video call has its
 * camera on. onFirstCapturedFrame posts a delayed initBeautyViewLater that builds the views once,
 * and show does nothing before then. show and hide share one slide animation guarded by
 * isBeautyShown and isAnimating, and onDestroy drops the callback and the frame registration.
 */
package com.fenvanor.call.fragment.panel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.faceunity.nama.ui.FaceUnityView
import com.fenvanor.call.business.CallManager
import com.fenvanor.common.lifecycle.LifecycleImpl
import com.fenvanor.zego.ZegoRtcEngine
import config.ChannelConfig
import app.filelog.LogUtils
import render.FuRenderModule
import capture.ChatMessageItem
import capture.RtcEngineManager

/**
 * @desc 美颜面板组件
 */
class BeautyPanel(
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    private var userCustomCapture: Boolean = false, // 是否用户层采集
    private var skipCaptureSetup: Boolean = false ,
    private var defaultBeautyLevel: Boolean = false,
) : LifecycleImpl(lifecycleOwner),ChatMessageItem {

    /**
     * Serves as the hidden translationY, so the container always slides between this value and 0.
     */
    private val screenHeight = ChannelConfig.screenHeight
    private var containerLayout: FrameLayout? = null
    private var faceUnityView: FaceUnityView? = null
    /**
     * Set once by initBeautyViewLater; show() is a no-op until it is true.
     */
    private var isBeautyViewInit = false
    /**
     * Changes only in onAnimationEnd, so it stays false during the show slide and true during the
     * hide slide.
     */
    var isBeautyShown = false
    /**
     * Blocks show() and hide() from starting a second slide while one is running.
     */
    private var isAnimating = false
    /**
     * Receives onVisibilityChanged after each slide finishes; cleared in onDestroy.
     */
    var callback: BeautyPanelCallback? = null


    /**
     * 附加到容器
     */
    fun attachContainer(container: FrameLayout) {
        LogUtils.logDebug("userCustomCapture=$userCustomCapture")
        containerLayout = container
        containerLayout?.apply {
            // Starts in the same state the hide animation ends in: not clickable and shifted fully
            // below its normal position.
            isClickable = false
            translationY = screenHeight.toFloat()
            if (!skipCaptureSetup) {
                // 注意：这里只监听，不初始化View。
                // View的初始化延迟到首帧回调之后。
                if (userCustomCapture) {
                    CallManager.getInstance().getVideoEngine().addFrameListener(this@BeautyPanel, true)
                } else {
                    // When this check fails nothing is registered here, so the views are built
                    // only if onFirstCapturedFrame is reached some other way.
                    if (CallManager.getInstance().getCallData().isLocalCameraOpen && CallManager.getInstance().isVideoCall()) {
                        CallManager.getInstance().setVideoRenderer(this@BeautyPanel, true)
                    }
                }
            }
        }
    }

    /**
     * 延迟初始化美颜 View
     */
    private fun initBeautyViewLater() {
        // The view build runs 150 ms after the first frame, so the owner may already be destroyed;
        // in that case nothing is built.
        if (lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            // Both guards keep repeated first-frame callbacks from adding a second touch layer or
            // FaceUnityView.
            if (!isBeautyViewInit) {
                // 如果 View 还没创建，才去创建。这样避免重复添加
                if (faceUnityView == null) {
                    setupView()
                }
                isBeautyViewInit = true
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupView() {
        // Clears any earlier children. The touch layer is added first, so the FaceUnityView sits
        // above it and only the empty area around the panel reaches handleTouch.
        containerLayout?.removeAllViews()

        // 添加透明点击层，用于拦截点击事件
        val touchInterceptView = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setOnTouchListener { _, event ->
                handleTouch(event)
                // 返回 true 表示消费掉事件，不再向下传递，这样点击美颜面板空白处不会透传到视频层
                true
            }
        }
        containerLayout?.addView(touchInterceptView)

        faceUnityView = FaceUnityView(context).apply {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.BOTTOM
            layoutParams = params
        }

        // The render module must match the capture mode chosen in the constructor. The safe cast
        // gives null when the processor is not a FuRenderModule.
        val fuModule = if (userCustomCapture) {
            RtcEngineManager.getInstance().getVideoProcessor() as? FuRenderModule
        } else {
            ZegoRtcEngine.getInstance().videoProcessFURender
        }

        LogUtils.logDebug("setupView fuRender=$fuModule")
        // With no module, the FaceUnityView is created but never added, leaving only the
        // full-screen touch layer in the container.
        fuModule?.let {
            faceUnityView?.setModuleManager(it)
            containerLayout?.addView(faceUnityView)
            faceUnityView?.m()
        }

        faceUnityView?.l(defaultBeautyLevel)
    }

    /**
     * Any finger release or cancel on the blank layer asks to hide; hide() ignores it while hidden
     * or animating. Every event is consumed either way.
     */
    private fun handleTouch(event: MotionEvent): Boolean {
        // 检测手指是否离开屏幕
        if (event.action == MotionEvent.ACTION_UP) {
            hide()
            return true
        } else if (event.action == MotionEvent.ACTION_CANCEL) {
            hide()
            return true
        }
        return true
    }


    // =================================================================
    // 内部动画逻辑
    // =================================================================

    private fun animateToggle(show: Boolean) {
        // Without a container nothing animates and isAnimating stays false.
        val target = containerLayout ?: return
        isAnimating = true

        val animator = createSlideAnimator(show, target)
        animator.apply {
            // Auto-cancel stops any other running ObjectAnimator on the same target and property,
            // so two slides never fight over translationY.
            setAutoCancel(true)
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator) {
                    // 这里其实主要用于从隐藏到显示时，把容器会显示出来
                    if (show) {
                        // Making the container clickable as the slide begins lets the touch layer
                        // catch taps while the panel rises.
                        containerLayout?.apply {
                            isClickable = true
                            translationY = 0f
                        }
                    }
                }

                // This is the only place isAnimating is cleared and isBeautyShown changes, so the
                // visibility callback fires once per finished slide.
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    if (show) {
                        // 显示完成
                        isBeautyShown = true
                        callback?.onVisibilityChanged(true)
                    } else {
                        // 隐藏完成
                        isBeautyShown = false
                        callback?.onVisibilityChanged(false)

                        // 隐藏动画结束后，将容器移出屏幕并禁用交互
                        containerLayout?.apply {
                            isClickable = false
                            translationY = screenHeight.toFloat() // 确保彻底移出屏幕
                        }
                    }
                }
            })
            // Showing takes 300 ms and decelerates into place; hiding takes 450 ms and eases in
            // and out.
            duration = if (show) 300L else 450L
            interpolator = if (show) DecelerateInterpolator() else AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * For example, with screenHeight 2000 the show slide runs translationY from 2000 to 0, and the
     * hide slide runs from 0 to 2000.
     */
    private fun createSlideAnimator(show: Boolean, target: View): ObjectAnimator {
        return if (show) {
            ObjectAnimator.ofFloat(target, "translationY", screenHeight.toFloat(), 0f)
        } else {
            ObjectAnimator.ofFloat(target, "translationY", 0f, screenHeight.toFloat())
        }
    }

    // =================================================================
    // 外部调用接口
    // =================================================================

    fun show() {
        LogUtils.logDebug("show  isBeautyViewInit=$isBeautyViewInit")
        // 必须确保 View 已初始化 (isBeautyViewInit) 才能显示
        if (isBeautyViewInit) {
            // For example, a show() call during the hide slide is dropped, not queued.
            if (isBeautyShown || isAnimating) return
            animateToggle(true)
        }
    }

    fun hide() {
        if (!isBeautyShown || isAnimating) return
        animateToggle(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
        LogUtils.logDebug("onDestroy========>")
        // Unregistering follows the same branches as attachContainer, so the settings passed to
        // the constructor must not differ between the two calls.
        if(!skipCaptureSetup) {
            if (userCustomCapture) {
                CallManager.getInstance().getVideoEngine().removeFrameListener(this@BeautyPanel)
            } else {
                CallManager.getInstance().setVideoListener(this@BeautyPanel)
            }
        }
    }

    override fun onPanelIdle() {

    }

    /**
     * Each call made before init posts another delayed build, and the guards in
     * initBeautyViewLater make extra runs harmless. If no container is attached yet, nothing is
     * posted.
     */
    override fun onFirstCapturedFrame(width: Int, height: Int) {
        LogUtils.logTaggedDebug("beauty","onFirstCapturedFrame width=$width; height=$height")
        if (!isBeautyViewInit) {
            // 延迟 150ms 再初始化美颜 View
            containerLayout?.postDelayed({ initBeautyViewLater() }, 150)
        }
    }
}
