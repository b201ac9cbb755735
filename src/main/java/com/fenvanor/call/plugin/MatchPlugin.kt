/*
 * Shows a draggable floating view with an SVGA animation while a quick match runs, and sends taps
 * to main tab 2. Its position is shared through MatchManager's match move event. A drag in the
 * resumed plugin writes "x,y" into that event, and every other observing plugin moves to the same
 * spot. onResume decides whether to show, hide or first attach the view, and onDestroy removes
 * observers and listeners and detaches it. Call-state changes from the call service are tracked so
 * taps are refused during a call.
 */
package com.fenvanor.call.plugin

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.filelog.LogUtils
import app.route.AppRouter
import com.fenvanor.ui.click.ClickUtils
import app.util.PreferenceUtils
import com.fenvanor.call.business.MatchManager
import com.fenvanor.chat.R
import com.fenvanor.common.plugin.FloatHelper
import com.fenvanor.common.plugin.MatchEventListener
import com.fenvanor.common.plugin.PluginLayout
import com.fenvanor.common.plugin.PluginTouchListener
import com.opensource.svgaplayer.SVGAImageView
import call.CallStateListener
import toast.ToastUtils

/**
 * 快速配对的插件实现
 */
class MatchPlugin(private val activity: FragmentActivity) : PluginLayout(activity),
    PluginTouchListener {

    /**
     * Pixel size of dp_72, passed to FloatHelper.setMargin as both the left and right margin.
     */
    private val marginPx =
        activity.resources.getDimensionPixelSize(R.dimen.dp_72)//距离右/左的像素值
    private var mSvgaImageView: SVGAImageView? = null
    private var floatHelper: FloatHelper? = null
    /**
     * Guards startObserving and stopObserving so the observer and call listener are added at most
     * once, and removed only if they were added.
     */
    private var isObserving: Boolean = false
    /**
     * Set by the call service's listener; while true, onPluginClick shows a toast instead of
     * navigating.
     */
    private var isTiming = false//是否在通话状态
    private val callListener = object : CallStateListener {
        override fun onCallStateChanged(connecting: Boolean) {
            isTiming = connecting
        }
    }

    /**
     * Moves this plugin when a new position is saved. Nothing happens until the view is laid out,
     * and applyOffset skips the move while this plugin is resumed, because the resumed plugin is
     * the one that wrote the value.
     */
    private val valueObserver = Observer<String> { position: String? ->
        if (position != null) {
            if (isLayout()) {
                applyOffset(position, false)
            }
        }
    }

    private fun startObserving() {
        if (isObserving) return
        isObserving = true
        // observeForever has no lifecycle owner, so this observer stays registered until
        // stopObserving removes it in onDestroy.
        MatchManager.getMatchMoveEvent().observeForever(valueObserver)
        AppRouter.getCallService().registerCallStateListener(callListener, true)
    }

    private fun stopObserving() {
        if (!isObserving) return
        isObserving = false
        MatchManager.getMatchMoveEvent().removeObserver(valueObserver)
        AppRouter.getCallService().registerCallStateListener(callListener, false)
    }

    private var matchEventListener: MatchEventListener = object : MatchEventListener {
        // When the match ends, the view is hidden and stopAnimation() is called on the SVGA view.
        override fun onMatchFinished() {
            getPluginView()?.visibility = View.GONE
            mSvgaImageView?.stopAnimation()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_match_plugin_layout
    }

    override fun initView() {
        getPluginView()?.findViewById<FrameLayout>(R.id.match_plugin_bg)
        mSvgaImageView = getPluginView()?.findViewById(R.id.mSvgIvHi)
        setupFloat()
    }

    private fun setupFloat() {
        // Throws if the plugin view is not available, so this must run only after the layout is
        // inflated.
        val plugin = getPluginView()!!
        floatHelper = FloatHelper(plugin, activity, this)

        // Default vertical position is dp_180 in pixels, or 0 when there is no plugin context.
        val marginY = (getPluginContext()?.resources?.getDimensionPixelSize(R.dimen.dp_180) ?: 0)
        floatHelper?.setMargin(marginPx, marginPx, false)


        // 初始一次性应用上次位置
        floatHelper?.let { helper ->
            helper.setDraggable(true)
            val savedPosition = MatchManager.getMatchMoveEvent().value
            if (!TextUtils.isEmpty(savedPosition)) {
                // isFirstLoad = true lets the saved position apply even if the plugin is already
                // resumed; for example, "120.0,300.0" moves it to x 120, y 300.
                applyOffset(savedPosition!!, true)
            } else {
                // 没有记忆位置，使用默认位置
                helper.moveTo(0f, marginY.toFloat(), false)
            }
        }

        startObserving()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logDebug("mIsLayout==" + isLayout())
        LogUtils.logDebug("MatchManager.isMatchOpen()==" + MatchManager.matching)
        val tabPosition = PreferenceUtils.getInt("main_tab_position", 0)
        // Non-empty only when a QuickMatchFragment is attached and the saved main tab position is
        // 2; in that case the floating view is not shown.
        val count = activity.supportFragmentManager.fragments.filter { fragment ->
            LogUtils.logDebug("fragment=====" + fragment)
            fragment.javaClass.name == "com.fenvanor.call.fragment.QuickMatchFragment" && tabPosition == 2
        }
        if (isLayout()) {//悬浮
            if (MatchManager.matching && count.isEmpty()) {
                getPluginView()?.visibility = View.VISIBLE
                MatchManager.addEventListener(matchEventListener)
                // 动画播放
                val needStart = mSvgaImageView != null && !mSvgaImageView!!.isAnimating
                if (needStart) mSvgaImageView?.startAnimation()
            } else {
                getPluginView()?.visibility = View.GONE
            }
        } else {
            // Not yet laid out: the view is attached to the activity and the match listener added;
            // visibility is not set on this path.
            if (MatchManager.matching && count.isEmpty()) {
                attachPluginView(activity)
                MatchManager.addEventListener(matchEventListener)
            }
        }
    }

    override fun onPluginClick(motionEvent: MotionEvent) {
        super<PluginTouchListener>.onPluginClick(motionEvent)
        if (isTiming) {
            ToastUtils.show(activity.getString(R.string.ui_calling_tips))
            return
        }
        // Navigates only when isFastClick returns false; index 2 is the same tab value that
        // onResume compares against.
        if (!ClickUtils.isFastClick()) {
            AppRouter.openAppMainPage(2)
        }
    }


    override fun onPositionChanged(x: Float, y: Float) {
        super<PluginTouchListener>.onPositionChanged(x, y)
        // Only the resumed plugin publishes; its own observer ignores the echo because applyOffset
        // returns while resumed.
        if (isResumed()) {
            MatchManager.getMatchMoveEvent().value = "$x,$y"
        }
    }

    /**
     * A value without a comma is ignored; otherwise the first two parts are parsed as the x and y
     * floats.
     */
    private fun applyOffset(position: String, isFirstLoad: Boolean) {
        if (position.contains(",")) {
            if (isResumed() && !isFirstLoad) return
            val parts = position.split(",")
            val x = parts[0].toFloat()
            val y = parts[1].toFloat()
            floatHelper?.moveTo(x, y, false)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logDebug("onDestroy==========>")
        // Listeners and the observer are removed before the view is detached. floatHelper is
        // cleared last, so any later applyOffset call does nothing.
        MatchManager.removeEventListener(matchEventListener)
        stopObserving()
        resetSvga()
        hideAndReset();
        floatHelper = null
    }

    private fun resetSvga() {
        if (mSvgaImageView != null) {
            mSvgaImageView?.stopAnimation()
            mSvgaImageView?.clear()
        }
    }

    private fun hideAndReset() {
        getPluginView()?.visibility = View.GONE;
        detachPluginView()
        // Clearing the layout flag sends the next onResume down the attach branch.
        setIsLayout(false)
    }

    override fun onPause() {
        super.onPause()
        // stopAnimation() is called on pause only when the view was laid out.
        if (isLayout()) {
            mSvgaImageView?.stopAnimation()
        }
    }
}
