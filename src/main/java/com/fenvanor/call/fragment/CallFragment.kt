/*
 * Hosts the call screen and routes call events to a set of panels. `createLifecycleObservers`
 * builds the panels: `CallPanel` for every call, plus gifts, beauty and chat panels for video
 * calls, plus a mosaic panel when the local user is female. `initViews` then binds them to the
 * inflated layout, so it relies on the panels already existing and otherwise does nothing through
 * its safe calls. Two flags coordinate teardown. `hangupRequested` tells `onDestroyView` that some
 * path already ended the call. `needsFinish` defers `finishPage` until the next `onPause`.
 */
package com.fenvanor.call.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import com.fenvanor.call.CallActivity
import com.fenvanor.call.business.CallManager
import com.fenvanor.call.fragment.panel.BeautyPanel
import com.fenvanor.call.fragment.panel.CallMosaicPanel
import com.fenvanor.call.fragment.panel.CallPanel
import com.fenvanor.call.fragment.panel.ChatPanel
import com.fenvanor.chat.R
import com.fenvanor.chat.databinding.ChatFragmentVideoCallBinding
import com.fenvanor.chat.session.help.MsgGiftEffect
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.FenvanorGender
import com.fenvanor.common.bean.chat.bean.CallData
import com.fenvanor.gifts.GiftsPanel
import com.fenvanor.gifts.bean.GiftPanelData
import com.fenvanor.gifts.bean.GiftsScenes
import com.gyf.immersionbar.ImmersionBar
import app.filelog.LogUtils
import app.route.AppRouter
import task.TaskScheduler

/**
 * Acts as the `CallEventListener` that `CallPanel` reports to, via both its constructor and
 * `setCallListener`.
 */
class CallFragment : AppFragment(), CallEventListener {

    /**
     * All panels are null until `createLifecycleObservers` runs. On voice calls everything except
     * `callPanel` stays null, so every later use goes through `?.`.
     */
    private var callPanel: CallPanel? = null
    private var giftsPanel: GiftsPanel? = null
    private var beautyPanel: BeautyPanel? = null
    private var chatPanel: ChatPanel? = null
    private var mosaicPanel: CallMosaicPanel? = null

    /**
     * Set when a finish should wait for `onPause`, which clears it before calling `finishPage`.
     */
    private var needsFinish = false
    /**
     * Once true, `onDestroyView` skips its fallback `endCall`, so the call is not torn down a
     * second time.
     */
    private var hangupRequested = false

    /**
     * Kept as a field so that `onDestroyView` can remove the same `Runnable` that `initViews`
     * posted.
     */
    private val showGiftsTask = Runnable { showGiftPanel(this) }

    /**
     * Handled in priority order: close the gift panel, else close the beauty panel, else hang up,
     * but only in the normal scene. The callback is enabled, so in other scenes a back press is
     * consumed and does nothing.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val giftShowing = giftsPanel?.isShowing() ?: false
            LogUtils.logDebug("onBackPressed===>giftShowing =$giftShowing")
            when {
                giftShowing -> giftsPanel?.hide()
                beautyPanel?.isBeautyShown == true -> beautyPanel?.hide()
                CallManager.normalScene -> endCall(notifyRemote = false, closeRoom = true)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.chat_fragment_video_call

    override fun createLifecycleObservers(): List<LifecycleObserver> {
        val observers = mutableListOf<LifecycleObserver>()
        // Reuses an existing panel if one is set, so calling this again does not create duplicate
        // observers.
        val call = callPanel ?: CallPanel(requireContext(), this).also { callPanel = it }
        observers.add(call)

        val manager = CallManager.getInstance()
        if (manager.isVideoCall()) {
            val gifts = giftsPanel ?: GiftsPanel(requireContext(), this).also { giftsPanel = it }
            observers.add(gifts)
            val beauty = beautyPanel
                ?: BeautyPanel(requireContext(), this, CallManager.getInstance().isMediaReady())
                    .also { beautyPanel = it }
            observers.add(beauty)
            val chat = chatPanel
                ?: ChatPanel(requireContext(), requireActivity(), this).also { chatPanel = it }
            observers.add(chat)

            val me = manager.getMeUserInfo()
            // A null user, or any gender other than the `FEMALE` value, means no mosaic panel is
            // built.
            if (me?.gender == FenvanorGender.FEMALE.value) {
                val mosaic = mosaicPanel
                    ?: CallMosaicPanel(requireContext(), requireActivity(), this).also { mosaicPanel = it }
                observers.add(mosaic)
            }
        }
        return observers
    }

    override fun onPreInit() = Unit

    override fun registerBackCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    override fun initViews() {
        LogUtils.logDebug("initViews--------->$this")

        val binding = ChatFragmentVideoCallBinding.bind(mRootView)
        callPanel?.callListener = this
        callPanel?.bindLayout(binding)

        if (CallManager.getInstance().isVideoCall()) {
            chatPanel?.bindLayout(binding, mRootView)

            // Configures the gift panel for the `VIDEO_CALL` scene before the target user is
            // known. The target is set further down, once the peer info is read.
            val giftFrameLayoutId = binding.giftContainerFl
            val giftPanelData = GiftPanelData(giftFrameLayoutId)
            giftPanelData.scenes = GiftsScenes.VIDEO_CALL
            giftsPanel?.bindData(giftPanelData, activity = requireActivity())

            // The effect player observes this fragment's lifecycle and renders into
            // `effectContainerFl`. It is not kept in a field.
            MsgGiftEffect(
                null,
                null,
                childFragmentManager,
                GiftsScenes.VIDEO_CALL,
                this,
                binding.effectContainerFl,
            ).also {
                it.setObserving(true)
                lifecycle.addObserver(it)
            }

            beautyPanel?.attachContainer(binding.chatCallBeautyContainerFl)
            CallManager.getInstance().getOtherUserInfo2()?.let {
                giftsPanel?.setTargetUserId(it.userId)
            }
            // Shows the gift panel after 100 ms. `showGiftPanel` checks the fragment state again
            // because the fragment may be leaving by then.
            TaskScheduler.getInstance().postDelayed(showGiftsTask, 100L)
            mosaicPanel?.bindViews(
                binding.chatCallMosaicIv,
                binding.chatCallMosaicOverlayIv,
                binding.chatCallMosaicGuideStb,
            )
        } else {
            // Voice calls have no mosaic panel, so its image view is hidden.
            binding.chatCallMosaicIv.visibility = View.GONE
        }
    }

    override fun onCallPrepared() {
        LogUtils.logTaggedDebug("call", "onJoinChannelException=====>")
    }

    override fun onCallStart() {
        beautyPanel?.show()
    }

    override fun onCallEnd() {
        giftsPanel?.open(childFragmentManager)
    }

    override fun onCallReject() {
        (activity as? CallActivity)?.resetInputState()
    }

    override fun onCallCancel() {
        LogUtils.logDebug("CallPanel finishPage==>")
        hangupRequested = true
        finishPage()
    }

    /**
     * The `let` block ends with `Unit`, so `left` is null only when `otherUserInfo` is null, and
     * then the page finishes at once. With a peer, the call starts and the finish is deferred to
     * `onPause`, unless the fragment is not resumed, in which case it finishes now.
     */
    override fun onCallTimeUpdate(data: CallData, time: Long) {
        hangupRequested = true
        val left = data.otherUserInfo?.let {
            needsFinish = true
            CallManager.getInstance().showCallEndPage(data, time)
            if (!isResumed) {
                needsFinish = false
                finishPage()
            }
            Unit
        }
        if (left == null) finishPage()
    }

    override fun onCallRetry() {
        endCall(notifyRemote = false, closeRoom = true)
    }

    override fun onCallMuteChanged(muted: Boolean) {
        hangupRequested = true
        CallManager.getInstance().hangUp()
    }

    /**
     * Fallback when no other path ended the call: destroy it without notifying the peer and
     * without closing the room.
     */
    override fun onDestroyView() {
        if (!hangupRequested) {
            hangupRequested = true
            endCall(notifyRemote = false, closeRoom = false)
        }
        TaskScheduler.getInstance().remove(showGiftsTask)
        super.onDestroyView()
        backPressedCallback.remove()
        LogUtils.logDebug("CallPanel onDestroyView--------->$this")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logDebug("CallPanel onDestroy--------->");
    }

    override fun isBackInterceptEnabled(): Boolean = true

    override fun onCallFinished(
        finished: Boolean,
        hangupType: Int,
        destroyType: Int,
        view: View?,
        visible: Boolean,
    ) {
        // Traced examples: `hangupType` 0 finishes the page whatever `destroyType` is.
        // `hangupType` 1 with `destroyType` 2 finishes the page. `hangupType` 1 with `destroyType`
        // 3 opens home instead. `hangupType` 1 with any other `destroyType` only sets the flags.
        if (finished) {
            needsFinish = true
            hangupRequested = true
            if (hangupType != 1 || destroyType == 2) {
                finishPage()
            } else if (destroyType == 3) {
                AppRouter.openAppMainFromContext(requireContext(), true)
            }
        } else {
            // The peer is notified only when `visible` is false.
            endCall(notifyRemote = !visible, closeRoom = false)
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.logDebug("onPause--------->")
        // A deferred finish consumes the flag and returns early, so zoom mode is not switched on
        // for a page that is closing.
        if (needsFinish) {
            needsFinish = false
            finishPage()
            return
        }

        val manager = CallManager.getInstance()
        // Leaving the foreground during an active call switches to zoom mode, except in speed
        // dating. `onResume` switches it back off.
        if (!manager.isSpeedDatingScene() && !manager.isIdle() && !manager.isZoomMode()) {
            manager.setZoomMode(true)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logDebug("onResume--------->")

        val manager = CallManager.getInstance()
        if (!manager.isIdle() && manager.isZoomMode()) {
            manager.setZoomMode(false)
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtils.logDebug("onStop--------->")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topSpacing: View? = findViewById(R.id.chat_call_top_sp)
        val params = topSpacing?.layoutParams as? ConstraintLayout.LayoutParams
        if (params != null) {
            params.topMargin = ImmersionBar.getStatusBarHeight(this)
            topSpacing?.layoutParams = params
        }
    }

    // Closing the room ends the call locally; otherwise the call is destroyed, optionally notifying the peer.
    private fun endCall(notifyRemote: Boolean, closeRoom: Boolean) {
        // Set first so that a later `onDestroyView` does not end the call again.
        hangupRequested = true
        if (closeRoom) {
            val manager = CallManager.getInstance()
            // In the normal scene the call is hung up; in any other scene this side only leaves
            // the room.
            if (CallManager.normalScene) {
                manager.hangUp()
            } else {
                manager.hangUp(notifyServer = false)
            }
        } else {
            CallManager.getInstance().destroyCall(notifyRemote)
        }
    }

    companion object {
        private fun showGiftPanel(fragment: CallFragment) {
            // The task may run after the fragment started leaving, so it bails out instead of
            // touching `childFragmentManager`.
            if (fragment.isRemoving || fragment.isDetached) return

            val panel = fragment.giftsPanel ?: return
            // Avoids a second show while the panel is already visible or mid-animation.
            if (panel.isShowing() || panel.isAnimating()) return
            panel.show(fragment.childFragmentManager, true)
        }

        fun newInstance(): CallFragment = CallFragment()
    }
}
