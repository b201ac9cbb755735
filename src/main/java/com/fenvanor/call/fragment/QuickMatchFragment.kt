/*
 * Runs the quick-match screen: a Zego camera preview with a beauty panel, an SVGA animation, a
 * random count in personText and buttons that open or close matching through the match service.
 * The fragment lifecycle sets the order: initParams creates the engine, initViews and initData
 * bind images and the panel and start preview if both permissions are already granted, initEvents
 * wires clicks and listeners, onResume restarts the counter and preview, onPause stops them and
 * onDestroy releases them. Match state lives in the service, and three listener objects push its
 * events into the binding.
 */
package com.fenvanor.call.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.call.dialog.CallRecordDialogFragment
import com.fenvanor.call.dialog.PerssionGuideDialogFragment
import com.fenvanor.call.fragment.panel.BeautyPanel
import com.fenvanor.chat.R
import com.fenvanor.chat.databinding.ChatFragmentQuickMatchBinding
import com.fenvanor.common.base.TitleBarFragment
import com.fenvanor.common.bean.FenvanorUserInfo
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.plugin.CallTimerListener
import com.fenvanor.common.plugin.FreeMatchListener
import com.fenvanor.common.plugin.MatchEventListener
import com.fenvanor.common.viewbindingdelegate.viewBindingFragment
import com.fenvanor.zego.ZegoRtcEngine
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import click.onClick
import config.ChannelConfig
import app.filelog.LogUtils
import image.ImageLoader
import n8.j_2
import n8.q0_2
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import user.MatchRoleProvider
import app.route.AppRouter
import toast.ToastUtils
import util.StringUtils
import java.util.Random
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
@Route(path = "/chat/call_quick_match")
class QuickMatchFragment : TitleBarFragment() {
    private var isPreviewing = false
    private var beautyPanel: BeautyPanel? = null
    /**
     * Set either when initData finds both permissions or just before onResume's first request, so
     * onResume asks on its own at most once; later requests come only from taps.
     */
    private var permissionChecked: Boolean = false//防止重复请求
    private var svgaParser: SVGAParser? = null
    /**
     * Only role 1 registers this listener; other roles get mTvFreeCount shown unconditionally in
     * initEvents.
     */
    private val freeCountListener = object : FreeMatchListener {
        override fun onFreeCountChanged(
            count: Int,
        ) {
            if (MatchRoleProvider.getRole() != 1) return
            // The lifecycle check and the catch keep a late callback from touching the binding
            // when no view is available.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
            try {
                binding.freeCountText.isVisible = count > 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val binding by viewBindingFragment(ChatFragmentQuickMatchBinding::bind)
    private val userInfo: FenvanorUserInfo = MatchRoleProvider.getUserInfo()
    private var isCall = false
    /**
     * Holds the subscription created in startCountdown; disposeCountdown resets it to null, so
     * null means no counter is running.
     */
    private var countdownDisposable: Disposable? = null

    private val matchStateListener = object : CallTimerListener {
        override fun onMatchTick(data: Int) {

            // The tick number cycles the dots, e.g. 3 gives ".", 4 gives ".." and 5 gives "...".
            val dots = when (data % 3) {
                0 -> "."
                1 -> ".."
                else -> "..."
            }

            binding.countText.text = getString(R.string.base_match_find) + dots

        }

        override fun onSysStopMatch(state: Boolean) {
            // isCall only ever changes to true, and only when state is false; it is read here and
            // in onResume just for logging.
            if (!state)
                isCall = true
            LogUtils.logDebug("onSysStopMatch---isCall======$isCall----------isTimeOut==$state")


        }

    }

    /**
     * Applies the same visibility and text as updateMatchButtons, but in response to service
     * events instead of polled state.
     */
    private val matchListener = object : MatchEventListener {
        override fun onMatchStart() {
            binding.goMatchText.visibility = View.INVISIBLE
            binding.cancelText.visibility = View.VISIBLE
            binding.countText.text = getString(R.string.base_match_find)
        }

        override fun onMatchStop() {
            binding.goMatchText.visibility = View.VISIBLE
            binding.cancelText.visibility = View.INVISIBLE
            binding.countText.text = ""
        }

        override fun onMatchError(error: String) {
            ToastUtils.show(error);
        }
    }


    /**
     * currentCount is always kept between 0 and 200, so personText shows values from 200 to 400.
     */
    private var currentCount = 0
    private var upperBound = 200
    private var lowerBound = 0
    private val random = Random()

    private fun startCountdown() {
        disposeCountdown() // 如果已有订阅，先释放
        // Disposing first means repeated onResume calls never leave two counters running; each
        // tick arrives 5 seconds apart.
        countdownDisposable = Flowable.interval(0L, 5L, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { timer ->
                LogUtils.logDebug("startCountdown---person--timer=${timer}")
                // Worked example: with bounds 200 and 0 a draw of 120 shows 320 and narrows the
                // next draw to 70..170; a draw of 180 gives upper 200 (230 is capped) and lower
                // 130.
                currentCount = randomInRange(upperBound, lowerBound)
                binding.personText.text = "${currentCount + 200}"
                upperBound = if (currentCount + 50 < 200) currentCount + 50 else 200
                lowerBound = if (currentCount - 50 <= 0) 0 else currentCount - 50
            }
            .doOnError {
                // After an error the subscription is dropped, and the counter stays stopped until
                // the next startCountdown.
                disposeCountdown()
                it.printStackTrace()
            }
            .doOnComplete {

            }
            .subscribe()

    }


    private fun randomInRange(upperBound: Int, lowerBoundInclusive: Int): Int {
        // Both ends are inclusive; since the bounds always bracket the last draw, upperBound is
        // never below lowerBound and the nextInt argument is at least 1.
        return random.nextInt(upperBound - lowerBoundInclusive + 1) + lowerBoundInclusive
    }


    private fun disposeCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    private fun stopMatch() {
        AppRouter.getMatchService().cancelMatch(true)
    }

    private fun startMatch() {
        // Both listeners are registered before matching is switched on, so events raised once it
        // opens reach this fragment.
        AppRouter.getMatchService().setTimerListener(matchStateListener)
        AppRouter.getMatchService().addMatchEventListener(matchListener)
        AppRouter.getMatchService().setMatchOpen(true)

    }

    private fun loadSvgaAnimation() {
        svgaParser = SVGAParser.shareParser()
        // A loop count of -1 keeps the animation repeating.
        binding.svgImage.loops = -1
        // The asset is parsed asynchronously; callback onComplete hands the result to svgImage, and
        // callback onError is left empty.
        svgaParser!!.decodeFromAssets(
            "quick_match_new.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    binding.svgImage.videoItem = svgaVideoEntity
                    binding.svgImage.stepToFrame(0, false)
                }

                override fun onError() {

                }
            })
    }

    private fun isNoCameraMode(): Boolean {
        // True only when the call service reports both an active call and an open camera; preview
        // then skips starting the camera.
        return AppRouter.getCallService().isCalling() && AppRouter.getCallService().isVideoCall()
    }

    private fun requestCameraPermissions(fromGo: Boolean) {
        // fromGo is true only for the match button, so only that path shows the guide dialog in
        // callback a.
        q0_2.m(this)
            .h(
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
            )
            .j(object : j_2 {

                override fun a(permissions: MutableList<String>, all: Boolean) {
                    if (fromGo) showPermissionGuideSafe()
                }

                override fun b(permissions: MutableList<String>, all: Boolean) {
                    // Preview starts only when the host activity is still alive, the fragment is
                    // still added and all is true.
                    if (!requireActivity().isFinishing && !requireActivity().isDestroyed && this@QuickMatchFragment.isAdded) {
                        LogUtils.logDebug("onGranted all=$all")
                        if (all) {
                            startPreview()
                        }
                    }
                }
            })
    }

    private fun showPermissionGuideSafe() {
        (PerssionGuideDialogFragment()).show(
            childFragmentManager,
            "PerssionGuideDialogFragment"
        )
    }

    override fun initParams() {
        super.initParams()

        // The engine is created with the application context and front-facing camera is selected
        // before any preview starts.
        ZegoRtcEngine.getInstance().createEngine(BaseApplication.getInstance(), HttpsConfig.appId)
        ZegoRtcEngine.getInstance().zegoRtcWorker?.userCameraFacingFront()
    }

    override fun getLayoutId(): Int = R.layout.chat_fragment_quick_match


    override fun initViews() {
        LogUtils.logWarning("quick---initViews")
        hideSoftInput(binding.personText)
        // The background is loaded only for a non-empty avatar, with the channel image suffix
        // appended; initData loads the avatar view without this check.
        if (!TextUtils.isEmpty(userInfo.avatar)) {
            ImageLoader.load(
                requireContext(),
                StringUtils.toImageUrl(userInfo.avatar) + ChannelConfig.imageSuffix,
                binding.backgroundImage
            )
        }
        // The null check keeps one panel and one lifecycle observer even if initViews runs again.
        if (beautyPanel == null) {
            beautyPanel = BeautyPanel(requireContext(), this, false, false, true)
            lifecycle.addObserver(beautyPanel!!)
            beautyPanel?.attachContainer(binding.livePreviewBeautyContainer)
        }
    }

    override fun initData() {
        ImageLoader.loadWithError(
            requireContext(),
            userInfo.avatar,
            binding.avatarView,
            R.drawable.error
        )
        loadSvgaAnimation()


        // If both permissions are already granted, preview starts here, and permissionChecked
        // keeps onResume from requesting them again.
        if (q0_2.d(
                requireContext(),
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
            )
        ) {
            permissionChecked = true
            startPreview()
        }
    }

    override fun initEvents() {
        binding.goMatchText.onClick {
            // Tapping while matching is already open does nothing; without permissions the request
            // runs with fromGo set.
            if (q0_2.d(
                    requireContext(),
                    "android.permission.CAMERA",
                    "android.permission.RECORD_AUDIO"
                )
            ) {
                // ✅ 有权限直接去匹配
                if (!AppRouter.getMatchService().isMatching()) {
                    startMatch()
                }
            } else {
                // ❌ 没权限先申请
                requestCameraPermissions(true)
            }
        }

        binding.noCameraIcon.onClick {
            // This request passes false, so callback a shows no guide dialog.
            requestCameraPermissions(false)
        }

        binding.cancelText.onClick {
            stopMatch()
        }

        binding.phoneBookIcon.onClick {
            CallRecordDialogFragment().show(childFragmentManager, "CallRecordDialogFragment")
        }
        binding.livePreviewBeautyIcon.onClick {
            beautyPanel?.show()
        }

        binding.livePreviewCameraIcon.onClick {
            ZegoRtcEngine.getInstance().zegoRtcWorker?.switchCamera()
        }
        // Sets the initial button state from the service, because matching may already be open
        // when this view is created.
        updateMatchButtons()
        if (AppRouter.getMatchService().isMatching()) {
            AppRouter.getMatchService().setTimerListener(matchStateListener)
            AppRouter.getMatchService().addMatchEventListener(matchListener)
        }

        // Free-count updates are followed only for role 1.
        if (MatchRoleProvider.getRole() == 1) {
            AppRouter.getMatchService().setFreeMatchListener(freeCountListener)
        } else {
            binding.freeCountText.visibility = View.VISIBLE
        }


    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    /**
     * 调用startCountdown()
     * 需要调用 disposeCountdown() 释放定时器
     * */
    override fun onResume() {
        LogUtils.logWarning("quick---onResume")
        super.onResume()
        AppRouter.getMatchService().checkMatchStatus()
        startCountdown()
        binding.svgImage.startAnimation()
        LogUtils.logDebug("onResume-----isCall======$isCall")
        // The first resume without granted permissions only requests them and returns; preview
        // then starts from the callback.
        if (!permissionChecked) {
            permissionChecked = true
            requestCameraPermissions(false)
            return
        }
        // Later resumes restart the preview that onPause stopped, but only while both permissions
        // are granted.
        if (!isPreviewing) {
            if (q0_2.d(
                    requireContext(),
                    "android.permission.CAMERA",
                    "android.permission.RECORD_AUDIO"
                )
            ) {
                startPreview()
            }
        }
    }

    private fun startPreview() {
        // isPreviewing makes startPreview idempotent across initData, onResume and the permission
        // callback.
        if (isPreviewing) return
        LogUtils.logDebug("startPreview========>")
        isPreviewing = true
        // In no-camera mode the camera is not started and the no-camera icon stays as it is.
        if (!isNoCameraMode()) {
            ZegoRtcEngine.getInstance().zegoRtcWorker?.startCamera()
            binding.noCameraIcon.isGone = true
        }
        ZegoRtcEngine.getInstance().zegoRtcWorker?.startPreview(binding.livePreviewTexture, false)
        // After 500 ms the panel gets the local video size, with 0 when no worker exists, but only
        // if the fragment is still added.
        binding.livePreviewBeautyIcon.postDelayed({
            if (isAdded && lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                beautyPanel?.onFirstCapturedFrame(
                    ZegoRtcEngine.getInstance().zegoRtcWorker?.locVideoW ?: 0,
                    ZegoRtcEngine.getInstance().zegoRtcWorker?.locVideoH ?: 0
                )
            }
        }, 500)
    }

    private fun stopPreview() {
        if (!isPreviewing) return
        isPreviewing = false
        // Mirrors startPreview: it stops the camera when startPreview started it, otherwise it
        // only stops the preview.
        if (!isNoCameraMode()) {
            ZegoRtcEngine.getInstance().zegoRtcWorker?.stopCamera()
        } else {
            ZegoRtcEngine.getInstance().zegoRtcWorker?.stopPreview()
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.logWarning("quick---onPause")
        // The counter, animation and preview all pause together here; onResume restarts the
        // counter and preview.
        disposeCountdown()
        binding.svgImage.stopAnimation()
        stopPreview()
    }

    private fun releaseSvga() {
        binding.svgImage.stopAnimation()
        binding.svgImage.clear()
        if (svgaParser != null) svgaParser = null
    }

    override fun onDestroy() {
        LogUtils.logDebug("------------onDestroy")
        disposeCountdown()
        releaseSvga()
        // The event listener is removed before release is called on the service.
        AppRouter.getMatchService().removeMatchEventListener(matchListener)
        AppRouter.getMatchService().clearTimerListener()
        super.onDestroy()
        stopPreview()
    }

    /**
     * Reads isMatchOpen from the service and sets the go/cancel visibility and the count text to
     * match it.
     */
    private fun updateMatchButtons() {
        LogUtils.logDebug("ARouterUtils.navigationMatchService().isMatchOpen()=${AppRouter.getMatchService().isMatching()}")
        if (AppRouter.getMatchService().isMatching()) {
            binding.goMatchText.visibility = View.INVISIBLE
            binding.cancelText.visibility = View.VISIBLE
            binding.countText.text = getString(R.string.base_match_find)
        } else {
            binding.goMatchText.visibility = View.VISIBLE
            binding.cancelText.visibility = View.INVISIBLE
            binding.countText.text = ""
        }
    }
}
