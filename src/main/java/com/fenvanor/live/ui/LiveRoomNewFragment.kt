/*
 * Hosts one live room as a page: it builds the room's UI modules, joins the room through
 * LiveManager and moves between loaded, active and ended states. The host drives it through
 * interface callbacks. onAttach and onDetach register the page with the activity. onDismiss marks
 * it selected, onCancel loads it, and onConfirm tears it back down. Room info is fetched through
 * SingleRoomViewModel.checkRoom, and the result comes back through mDataObserver into
 * syncLiveRoomData, which decides whether to join, preload, show an error or end the room. Several
 * boolean flags on the instance guard these steps so that repeated callbacks do not join or notify
 * twice.
 */
package com.fenvanor.live.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.filelog.LogUtils
import app.live.PlaybackListener
import app.live.RoomEventListener
import app.live.SeatListener
import app.live.mic.LiveRoomEventListener
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.LiveRoomData
import com.fenvanor.common.bean.LiveRoomSeatRole
import com.fenvanor.common.bean.LiveRoomState
import com.fenvanor.common.viewbindingdelegate.fragmentViewBinding
import com.fenvanor.common.viewbindingdelegate.internal.emptyCallback
import com.fenvanor.gifts.bean.GiftData
import com.fenvanor.live.R
import com.fenvanor.live.bean.LiveRoomCheckData
import com.fenvanor.live.bean.LiveRoomCheckState
import com.fenvanor.live.business.LiveManager
import com.fenvanor.live.databinding.LiveFragmentLiveLayoutNewBinding
import com.fenvanor.live.ui.module.LivePkModule
import com.fenvanor.live.ui.module.RoomBottomModule
import com.fenvanor.live.ui.module.RoomChatModule
import com.fenvanor.live.ui.module.RoomEndModule
import com.fenvanor.live.ui.module.RoomGiftEffectsModule
import com.fenvanor.live.ui.module.RoomGuideModule
import com.fenvanor.live.ui.module.RoomLivePreviewModule
import com.fenvanor.live.ui.module.RoomTopComponentModule
import com.fenvanor.live.ui.module.RoomTopModule
import com.fenvanor.live.ui.module.RoomWindowModule
import com.fenvanor.live.ui.viewmodel.SingleRoomViewModel
import com.fenvanor.ui.widget.DrawerLayout
import com.gyf.immersionbar.ImmersionBar
import gesture.HeartGestureListener
import click.click
import util.StringUtils
import java.util.Arrays

/**
 * Implements several listener interfaces, but LiveManager.addListener in initData is the only
 * registration that this code performs itself.
 */
class LiveRoomNewFragment : AppFragment(), LiveRoomEventListener, SeatListener,
    PanelActionListener, PlaybackListener, RoomEventListener {

    /**
     * Index of this page as reported to the activity. It stays -1 until the host sets it, and it
     * must be set before onAttach for onPanelChanged to receive the right index.
     */
    var position: Int = -1
    /**
     * Set by the host before the view is built. initViews finishes the page when it is still null.
     */
    var roomData: LiveRoomData? = null

    /**
     * Created in initData. It stays null until then, so every use is a safe call.
     */
    private var viewModel: SingleRoomViewModel? = null
    /**
     * Guards activateModules so that modules are activated and joinRoom runs at most once per
     * load. onConfirm clears it.
     */
    private var isShowAct = false
    /**
     * False until the first joinRoomChannel or syncLiveRoomData pass sets it. It chooses between
     * viewModel.enterRoom, on the first pass, and LiveManager.notifyEnterRoom afterwards.
     */
    private var isNotifyAct = false
    /**
     * Set by joinRoom before calling LiveManager.joinRoom, so a second joinRoom only refreshes the
     * channel notification. onConfirm clears it.
     */
    private var isJoinedRoom = false

    /**
     * Remembers whether the last checkRoom request was a preload, so that syncLiveRoomData can
     * treat its result accordingly.
     */
    private var isPreload = false

    /**
     * Tracks whether liveOnBackPressedCallback is currently added, so that setBackCallbackEnabled
     * never adds it twice or removes it needlessly.
     */
    private var isRegister = false

    /**
     * Back press closes the open panel first, then the open sub-panel, and only when neither is
     * shown does it close the room. Each check returns early, so one press undoes one layer.
     */
    private val liveOnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (bottomModule?.isPanelShown() == true) {
                bottomModule?.hidePanel()
                return
            }
            if (bottomModule?.isSubPanelShown() == true) {
                bottomModule?.hideSubPanel()
                return
            }
            topModule?.closeRoom()
        }
    }

    private var windowModule: RoomWindowModule? = null
    private var chatModule: RoomChatModule? = null
    private var guideModule: RoomGuideModule? = null
    private var bottomModule: RoomBottomModule? = null
    private var giftEffectsModule: RoomGiftEffectsModule? = null
    private var topModule: RoomTopModule? = null
    private var endModule: RoomEndModule? = null
    private var pkModule: LivePkModule? = null
    private var livePreviewModule: RoomLivePreviewModule? = null
    private var topComponentModule: RoomTopComponentModule? = null
    /**
     * Created only for non-owners in initViews. onGestureTouch feeds it the heart layout's touch
     * events.
     */
    private var gestureDetector: GestureDetector? = null
    /**
     * Set once by onDismiss and cleared by onConfirm. onConfirm only tears down a page whose flag
     * is set.
     */
    private var mIsPageSelected = false
    /**
     * Set when onCancel loads the page. joinRoom, joinRoomChannel, syncLiveRoomData and
     * onNetworkChanged all require it before talking to the server or joining.
     */
    private var pageLoaded = false

    /**
     * The binder calls requireView, so binding is usable only while the fragment has a view.
     */
    private val binding by fragmentViewBinding(
        this,
        { fragment: LiveRoomNewFragment -> LiveFragmentLiveLayoutNewBinding.bind(fragment.requireView()) },
        emptyCallback()
    )

    /**
     * Forwards every check result to the companion's syncLiveRoomData with this fragment.
     */
    private val mDataObserver = Observer<LiveRoomCheckData?> { checkState ->
        syncLiveRoomData(this, checkState)
    }

    /**
     * Closes the end drawer without animation and applies the same lock mode that
     * setDrawerLocked(true) uses.
     */
    private fun resetDrawer() {
        binding.liveDrawerLayout.closeDrawer(GravityCompat.END, false)
        binding.liveDrawerLayout.setDrawerLockMode(2, GravityCompat.END)
    }

    /**
     * The default argument unlocks the drawer, which is how joinRtcSuccess calls it.
     */
    private fun setDrawerLocked(locked: Boolean = false) {
        val manager = binding.liveDrawerLayout
        if (locked) {
            manager.setDrawerLockMode(2, GravityCompat.END)
        } else {
            // Returns early when the drawer already has the unlocked mode, to avoid setting it
            // again.
            if (manager.getDrawerLockMode(GravityCompat.END) == 0) return
            manager.setDrawerLockMode(0, GravityCompat.END)
        }
    }

    /**
     * Marks the room and every module active, then joins. The isShowAct guard makes repeated
     * calls, for example from onNetworkChanged, do nothing until onConfirm clears the flag.
     */
    private fun activateModules() {
        LogUtils.logDebug("notifyLiveRoomModelActive===>$isShowAct")
        if (isShowAct) {
            return
        }
        this.isShowAct = true
        roomData?.setActive(true)
        windowModule?.setActiveState(true)
        topModule?.setActiveState(true)
        bottomModule?.setActiveState(true)
        chatModule?.setActiveState(true)
        windowModule?.setActiveState(true)
        guideModule?.setPageActive(true)
        giftEffectsModule?.setActiveState(true)
        topComponentModule?.setActiveState(true)
        pkModule?.setActiveState(true)
        // joinRoom must run after the modules are active, and LiveManager is told which room is
        // active afterwards.
        joinRoom()
        LiveManager.getInstance().setActiveRoom(roomData?.roomID)
    }

    /**
     * Does nothing unless the page is loaded. The first call goes through the view model, and
     * later calls only notify LiveManager.
     */
    private fun joinRoomChannel(liveRoomData: LiveRoomData) {
        if (pageLoaded) {
            if (!isNotifyAct) {
                this.isNotifyAct = true
                viewModel?.enterRoom(liveRoomData)
            } else {
                LiveManager.getInstance().notifyEnterRoom(liveRoomData.roomID)
            }
        }
    }

    /**
     * Runs from onViewCreated. The null check keeps a single windowModule across repeated view
     * creation, and it is registered as a lifecycle observer so it follows the fragment.
     */
    private fun initTopLayout() {
        if (windowModule == null) {
            windowModule = RoomWindowModule(
                roomData?.roomID,
                roomData?.ownerUser?.avatar,
                roomData?.isOwner ?: false,
                this@LiveRoomNewFragment,
                requireActivity(),
                mRootView,
                binding.livePreviewScreenFl,
                binding.liveChatPanelAnchorFl,
                binding.liveRoomOverlayFl
            ).also {
                lifecycle.addObserver(it)
                it.setListener(this@LiveRoomNewFragment)
            }
        }

        // Pushes the top panel below the status bar by setting its top margin to the status bar
        // height.
        val topPanel = findViewById<View>(R.id.live_top_panel_fl)
        val panelParams = topPanel.layoutParams as ConstraintLayout.LayoutParams
        val topMargin = ImmersionBar.getStatusBarHeight(this)
        panelParams.topMargin = topMargin
        topPanel.layoutParams = panelParams

        val topView = findViewById<View>(R.id.live_room_top_clear_close_iv)
        val barParams = topView.layoutParams as ConstraintLayout.LayoutParams
        val itemTopMargin = resources.getDimensionPixelSize(R.dimen.live_top_bar_margin_top)
        // The close icon sits at its dimen margin plus the status bar height, for example 24 px
        // plus 72 px gives a top margin of 96 px.
        barParams.topMargin = itemTopMargin + topMargin
        topView.layoutParams = barParams
    }

    /**
     * Adds or removes the back callback only when the requested state differs from isRegister.
     */
    private fun setBackCallbackEnabled(enabled: Boolean) {
        if (this.isRegister != enabled) {
            this.isRegister = enabled
            if (enabled) {
                val dispatcher = requireActivity().onBackPressedDispatcher
                dispatcher.addCallback(liveOnBackPressedCallback)
            } else {
                liveOnBackPressedCallback.remove()
            }
        }
    }

    /**
     * With no network it shows error code -1 without a message and sends no request. Otherwise the
     * result arrives later through mDataObserver.
     */
    private fun requestRoomData(liveRoomData: LiveRoomData, preload: Boolean) {
        if (!LiveManager.getInstance().isNetworkActive) {
            windowModule?.showError(-1, null)
        } else {
            // Stored before the request so that syncLiveRoomData reads the matching preload flag
            // when the result comes back.
            this.isPreload = preload
            viewModel?.checkRoom(liveRoomData, preload)
        }
    }

    private fun isBroadcastPreviewMode(): Boolean {
        return roomData?.getStartBroadcastPreviewMode() ?: false
    }

    /**
     * An ended room shows the end page, and a room without initialised params requests its info
     * and waits for syncLiveRoomData to call back here. Only the first call on a loaded page
     * actually joins. Every non-returning path ends in joinRoomChannel.
     */
    private fun joinRoom() {
        val data = roomData ?: return
        if (data.isEndState()) {
            LogUtils.logDebug("直播已结束=============>$data")
            showEndPage()
            return
        } else if (!data.getDataParamsInit()) {
            LogUtils.logDebug("直播参数没有初始化=============>$data")
            requestRoomData(data, false)
            return
        } else if (!isJoinedRoom && this.pageLoaded) {
            isJoinedRoom = true
            LogUtils.logDebug("joinRoom=========>${data.roomID}")
            data.roomID?.let {
                // Checks LiveManager's own record of this room before joining.
                val dataRoom = LiveManager.getInstance().getRoomData(it)
                if (dataRoom != null) {
                    // When LiveManager already reports the room as joined, it only notifies the
                    // channel, using LiveManager's record, and skips the final joinRoomChannel
                    // call.
                    if (dataRoom.isJoinedState()) {
                        LogUtils.logDebug("当前已加入频道=========>")
                        joinRoomChannel(dataRoom)
                        return
                    }
                    // A record left in FAIL state is left and reset first, so that the following
                    // joinRoom starts fresh.
                    if (dataRoom.liveRoomState == LiveRoomState.FAIL) {
                        LiveManager.getInstance().leaveRoom(dataRoom.roomID, true, false)
                        dataRoom.resetLeaveState()
                    }
                }
                LiveManager.getInstance().joinRoom(data)
            }
        } else {
            LogUtils.logDebug("已加入直播间初始化=========>mIsPageSelected=\$$mIsPageSelected")
        }
        // Also reached when the page is not loaded, but joinRoomChannel ignores that case.
        joinRoomChannel(data)
    }

    /**
     * Pushes the current room id to every module. It is called after a successful room check and
     * when the broadcast preview finishes.
     */
    private fun dispatchRoomId() {
        guideModule?.setRoomId(roomData?.roomID)
        topModule?.updateRoomId(roomData?.roomID)
        chatModule?.updateIds(roomData?.roomID, roomData?.chatRoomId)
        windowModule?.updateRoomId(roomData?.roomID)
        bottomModule?.updateRoomId(roomData?.roomID)
        giftEffectsModule?.updateRoomId(roomData?.roomID)
        topComponentModule?.updateRoomId(roomData?.roomID)
        pkModule?.updateRoomId(roomData?.roomID)
    }

    /**
     * Creates the end module only once, and only on that creation reports onError to the activity
     * with this page's position. Every call resets the drawer and refreshes the end module's room
     * id.
     */
    private fun showEndPage() {
        LogUtils.logDebug("showEndPage====>")
        if (endModule == null) {
            this.endModule = RoomEndModule(
                roomData?.roomID,
                roomData,
                this,
                requireActivity(), mRootView,
                binding.liveEndPanelFl
            ).also {
                lifecycle.addObserver(it)
                if (activity is ILiveRoomActivityEvent) {
                    (activity as ILiveRoomActivityEvent).onError(this.position, roomData?.roomID)
                }
            }
        }
        resetDrawer()
        endModule?.updateRoomId(roomData?.roomID)
    }

    /**
     * Forwards the flag to the activity's setKeyboardVisible, and only when the activity
     * implements ILiveRoomActivityEvent.
     */
    private fun notifyActivityBroadcast(broadcast: Boolean) {
        val componentActivity = activity
        if (componentActivity is ILiveRoomActivityEvent) {
            (componentActivity as ILiveRoomActivityEvent).setKeyboardVisible(broadcast)
        }
    }

    /**
     * Marks the room ended. If LiveManager holds a record for it, the end is announced through
     * LiveManager. Otherwise the end page is shown here and topModule is told the room was left.
     * flag only decides whether the null-id case is logged.
     */
    private fun onLiveRoomEnded() {
        val data = roomData
        data?.endLiveRoom()
        val roomId = data?.roomID
        var flag = false
        roomId?.let {
            val roomData = LiveManager.getInstance().getRoomData(it)
            if (roomData != null) {
                LogUtils.logDebug("liveRoomEnd notifyLiveRoomEndEvent===>")
                LiveManager.getInstance().notifyRoomEnd(roomId)
                flag = true
            } else {
                LogUtils.logDebug("liveRoomEnd not join===>${this.roomData?.roomID}")
                showEndPage()
                topModule?.let { module ->
                    module.onRoomLeft(roomId)
                    flag = true
                }
            }
        }
        if (!flag) {
            LogUtils.logDebug("liveRoomEnd not join roomId = null ===>")
        }
    }

    /**
     * True ends the room through onLiveRoomEnded, and false finishes the page directly.
     */
    override fun setMicEnabled(isUserAction: Boolean) {
        LogUtils.logDebug("onOwnerEndLive liveRoomEnd =======>; pos=${this.position};normalExit=$isUserAction")
        if (isUserAction) {
            onLiveRoomEnded()
        } else {
            finishPage()
        }
    }

    /**
     * Loads the page: it registers the back callback, then, unless the broadcast preview is still
     * running or the page is already loaded, sets pageLoaded and activates. With no network and a
     * room that has not ended, it only shows the window error. onNetworkChanged can then activate
     * later because pageLoaded is already set.
     */
    override fun onCancel() {
        setBackCallbackEnabled(true)
        // In preview mode the load is deferred, and onPreviewFinished clears the mode and calls
        // this again.
        if (isBroadcastPreviewMode()) {
            LogUtils.logDebug("onPageSelected isStartLivePreviewMode ====>")
            return
        }

        if (this.pageLoaded) {
            return
        }
        LogUtils.logDebug("onPageLoadData mIsPageSelected=${this.mIsPageSelected}; pos=${this.position}")
        this.pageLoaded = true
        if (LiveManager.getInstance().isNetworkActive) {
            activateModules()
        } else if (roomData?.isEndState() == false) {
            windowModule?.showError()
        }
    }

    /**
     * Passes the string to the window module and refreshes the top component.
     */
    override fun onMessage(input: String?) {
        windowModule?.updateRoom(input)
        topComponentModule?.refresh()
    }

    /**
     * Shows the link-mic container, enables link-mic in chat and tells the activity to show the
     * keyboard.
     */
    override fun onMicOpened() {
        LogUtils.logDebug("onUserBecomeBroadcast ====>")
        notifyActivityBroadcast(true)
        chatModule?.setLinkMicVisible(true)
        binding.liveLinkMicFl.setVisibility(View.VISIBLE)
    }

    /**
     * Delegates to bottomModule.closeMic.
     */
    override fun onMicClosed() {
        bottomModule?.closeMic()
    }

    override fun getLayoutId(): Int = R.layout.live_fragment_live_layout_new

    /**
     * Undoes a load for a selected page: it removes the back callback, leaves the room without a
     * notification, deactivates every module and resets the view model. It clears every join flag,
     * so a later onDismiss and onCancel run the full join path again.
     */
    override fun onConfirm() {
        if (this.mIsPageSelected) {
            setBackCallbackEnabled(false)
            roomData?.resetLeaveState()
            LiveManager.getInstance().leaveRoom(roomData?.roomID, false)
            LogUtils.logDebug("onPageUnSelected ===>${roomData?.roomID}; pos=${this.position}")
            roomData?.setActive(false)
            this.isNotifyAct = false
            this.pageLoaded = false
            this.isShowAct = false
            windowModule?.setActiveState(false)
            topModule?.setActiveState(false)
            bottomModule?.setActiveState(false)
            chatModule?.setActiveState(false)
            guideModule?.setPageActive(false)
            giftEffectsModule?.setActiveState(false)
            topComponentModule?.setActiveState(false)
            pkModule?.setActiveState(false)
            // The view model reset drops the pending check state before the next load.
            viewModel?.reset()
            binding.liveDrawerLayout.closeDrawer(GravityCompat.END, false)
            this.mIsPageSelected = false
            this.isJoinedRoom = false
        }
    }

    /**
     * The link-mic container and the chat's link-mic state follow the talking flag together.
     */
    override fun setSpeaking(talking: Boolean) {
        LogUtils.logDebug("onUpdateLinkMicWindow show=$talking")
        binding.liveLinkMicFl.setVisibility(if (talking) View.VISIBLE else View.GONE)
        chatModule?.setLinkMicVisible(talking)
    }

    /**
     * observeForever is not tied to a lifecycle, so onDestroyView must remove mDataObserver. The
     * same holds for the LiveManager listener added here.
     */
    override fun initData() {
        this.viewModel =
            ViewModelProvider(this).get(SingleRoomViewModel::class.java)
        viewModel?.getCheckData()?.observeForever(mDataObserver)
        LiveManager.getInstance().addListener(this)
        val data = roomData
        // An already ended room goes straight to the end flow and skips preloading.
        if (data != null && data.isEndState()) {
            LogUtils.logDebug("init Datas liveRoomEnd =======>$")
            onLiveRoomEnded()
            return
        }
        data?.let {
            if (!data.getDataParamsInit()) {
                LogUtils.logDebug("start preload =======>${isBroadcastPreviewMode()}")
                // Preloads room info with preload true, except while the broadcast preview is
                // running.
                if (!isBroadcastPreviewMode()) {
                    requestRoomData(
                        data, true
                    )
                }
            }
            // A joined room unlocks the drawer for non-owners immediately.
            if (data.isJoinedState() && !data.isOwner) {
                setDrawerLocked(false)
            }
        }
    }

    /**
     * pos must hold at least two entries. pos[1] is a vertical screen position, and a value of 0
     * or less, or an inactive room, is ignored.
     */
    override fun onSeatsUpdated(pos: IntArray) {
        val it = roomData ?: return
        if (!it.isActive() || pos[1] <= 0) {
            return
        }
        // Reads the bottom panel's on-screen position, and index 1 is its top y.
        val array3 = IntArray(2)
        binding.liveBottomPanelFl.getLocationOnScreen(array3)
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.live_gifts_floating_h)
        val dimensionPixelSize2 = resources.getDimensionPixelSize(R.dimen.dp_10)
        val dimensionPixelSize3 = resources.getDimensionPixelSize(R.dimen.live_bottom_bar_h)

        // Chat height is the bottom panel top minus pos[1], the bottom bar, the floating gifts
        // area and 10dp. For example, 1800 − 900 − 150 − 300 − 30 gives 420 px. The result can be
        // negative when pos[1] is close to the panel.
        val chatH = array3[1] - pos[1] - dimensionPixelSize3 - dimensionPixelSize - dimensionPixelSize2
        chatModule?.setChatHeight(chatH)
        LogUtils.logDebug("chatViewHeight========>${chatH};${Arrays.toString(array3)};pkY=${pos[1]}")
    }

    /**
     * Shows the end page only when the id matches this page's room.
     */
    override fun onRoomLeft(roomId: String) {
        if (this.roomData?.roomID == roomId) {
            LogUtils.logDebug("onLiveRoomEndEvent roomId=$roomId")
            showEndPage()
        }
    }

    override fun initEvents() {
        // The close icon starts at alpha 0 and only becomes visible as the drawer slides, so a tap
        // while it is invisible is ignored.
        binding.liveRoomTopClearCloseIv.click { view ->
            if (binding.liveRoomTopClearCloseIv.alpha > 0) {
                topModule?.closeRoom()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // The heart layout and its double-tap gesture exist only for non-owners.
        if (roomData?.isOwner == false) {
            binding.liveHeartLayout.setVisibility(View.VISIBLE)
            gestureDetector = GestureDetector(context,
                HeartGestureListener(this.binding.liveHeartLayout)
            )
            binding.liveHeartLayout.setTapTracking(2, roomData?.roomID)
            binding.liveHeartLayout.setOnTouchListener { view, event ->
                onGestureTouch(this@LiveRoomNewFragment, view, event)
            }
        }

        LogUtils.logDebug("initViews data=${roomData}; pos=${this.position}")
        // Hidden until the drawer slides. See the alpha check in initEvents.
        binding.liveRoomTopClearCloseIv.setAlpha(0.0f)
        val screenWidth = StringUtils.getScreenWidth(requireContext())
        // The listener ties the drawer position to the gift effects, the bottom bar and the close
        // icon. Opening the drawer hides the floating gifts and the effects, and closing it shows
        // them again.
        binding.liveDrawerLayout.addDrawerListener(object :
            DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Offsets above 1 are ignored so that the computed translation never goes
                // negative.
                if (slideOffset > 1.0f) {
                    return
                }

                // The effects layer slides by (1 − offset) × screen width, for example offset 0.25
                // on a 1080 px screen gives 810 px. The close icon's alpha is 0.75 at that point.
                binding.liveGiftEffectsFl.setTranslationX(((1.0f - slideOffset) * screenWidth))
                bottomModule?.onDrawerSlide(slideOffset)
                this@LiveRoomNewFragment.binding.liveRoomTopClearCloseIv.setAlpha((1.0f - slideOffset))
            }

            override fun onDrawerClosed(drawerView: View) {
                LogUtils.logDebug("onDrawerClosed ")
                binding.liveGiftsFloatingView.setShowEnabled(true)
                giftEffectsModule?.setEffectsEnabled(true)
                bottomModule?.setDrawerClosed(true)
            }

            override fun onDrawerOpened(drawerView: View) {
                LogUtils.logDebug("onDrawerOpened ")
                binding.liveGiftsFloatingView.setShowEnabled(false)
                giftEffectsModule?.setEffectsEnabled(false)
                bottomModule?.setDrawerClosed(false)
            }
        })

        // Widens the drawer's edge area using the width factor 1.0 before the drawer is reset.
        DrawerLayout.setEdgeSize(
            requireActivity(), this@LiveRoomNewFragment.binding.liveDrawerLayout, 1.0f,
            false
        )
        resetDrawer()

        // Every module is built only when roomData exists. Each is registered with the fragment
        // lifecycle and receives mRootView and its own container.
        roomData?.let {
            it.resetLeaveState()
            // Owners never get drawer touch handling.
            if (it.isOwner) {
                binding.liveDrawerLayout.setDisabledTouchEvent(true)
            }

            // topModule and bottomModule report back to this fragment through setListener.
            topModule = RoomTopModule(
                roomData?.roomID,
                this@LiveRoomNewFragment,
                requireActivity(),
                mRootView,
                roomData?.isOwner ?: false,
                binding.liveTopPanelFl
            ).also {
                lifecycle.addObserver(it)
                it.setListener(this@LiveRoomNewFragment)
            }

            chatModule = RoomChatModule(
                roomData?.roomID, roomData?.chatRoomId,
                this@LiveRoomNewFragment, requireActivity(), mRootView, binding.liveChatPanelFl
            ).also { lifecycle.addObserver(it) }

            guideModule =
                RoomGuideModule(roomData?.roomID, this@LiveRoomNewFragment, requireActivity(), mRootView)
                    .also {
                        lifecycle.addObserver(it)
                    }
            bottomModule = RoomBottomModule(
                roomData?.roomID, this@LiveRoomNewFragment,
                requireActivity(), mRootView, binding.liveBottomPanelFl, binding.livePkMatchFl,
                binding.liveBeautyPanelFl, binding.liveGiftsPanelFl,
                chatModule, childFragmentManager
            ).also {
                lifecycle.addObserver(it)
                it.setListener(this@LiveRoomNewFragment)
            }

            giftEffectsModule = RoomGiftEffectsModule(
                roomData?.roomID,
                this@LiveRoomNewFragment,
                requireActivity(),
                mRootView,
                binding.liveGiftEffectsFl
            ).also {
                lifecycle.addObserver(it)
            }

            topComponentModule = RoomTopComponentModule(
                roomData?.roomID, this@LiveRoomNewFragment, requireActivity(), mRootView,
                childFragmentManager, binding.liveTopComponentFl
            ).also {
                lifecycle.addObserver(it)
            }

            // The preview module exists only in broadcast preview mode, and the bottom bar
            // switches to its preview layout to match.
            if (isBroadcastPreviewMode()) {
                LogUtils.logDebug("主播开播预览界面=============>")
                livePreviewModule =
                    RoomLivePreviewModule(
                        lifecycleOwner = this@LiveRoomNewFragment,
                        roomData = it,
                        context = requireActivity(),
                        views = binding.livePreviewContainerVstb,
                        moduleCallback = this
                    ).also { module ->
                        lifecycle.addObserver(module)
                    }
                bottomModule?.enterPreviewMode()
            }

            // The PK module reports back through this fragment as its callback.
            pkModule =
                LivePkModule(
                    roomId = roomData?.roomID,
                    isAnchor = roomData?.isOwner ?: false,
                    rootView = mRootView,
                    lifecycleOwner = this@LiveRoomNewFragment,
                    activity = requireActivity(),
                    fragmentManager = childFragmentManager,
                    container = binding.livePkScreenFl,
                    pkCallback = this@LiveRoomNewFragment
                ).also {
                    lifecycle.addObserver(it)
                }
        } ?: run {
            // Without room data no module can be built, so the page finishes.
            LogUtils.logDebug("直播间数据异常 roomData=$roomData")
            finishPage()
        }
    }

    fun isSwipeEnabled() = false

    /**
     * Applies only to non-owners whose seat role is not ANCHOR, and only when the activity
     * implements ILiveRoomActivityEvent. Locked shows the keyboard and disables drawer touches,
     * and unlocked reverses both.
     */
    override fun setLocked(locked: Boolean) {
        if (roomData?.isOwner == false && roomData?.getMeUser()?.seatRole != LiveRoomSeatRole.ANCHOR) {
            if (activity is ILiveRoomActivityEvent) {
                if (locked) {
                    (activity as ILiveRoomActivityEvent).setKeyboardVisible(true)
                    binding.liveDrawerLayout.setDisabledTouchEvent(true)
                } else {
                    (activity as ILiveRoomActivityEvent).setKeyboardVisible(false)
                    binding.liveDrawerLayout.setDisabledTouchEvent(false)
                }
            }
        }
    }

    fun isImmersive() = true

    /**
     * Recovers a load that found no network. activateModules does nothing if it already ran, so
     * repeated reconnects are harmless.
     */
    override fun onNetworkChanged(isConnected: Boolean) {
        if (this.pageLoaded && isConnected) {
            LogUtils.logDebug("当前网络恢复====>${roomData?.roomID}")
            roomData?.let {
                activateModules()
            }
        }
    }

    /**
     * Forwards the input panel state to the guide only for the active, loaded page whose room id
     * equals input. remove is passed as the open flag.
     */
    override fun onItemSelected(input: String?, extraFlag: Int, remove: Boolean) {
        roomData?.let {
            if (it.isActive() && pageLoaded && it.roomID == input) {
                LogUtils.logDebug("onInputPanelState open=$remove")
                guideModule?.onInputPanelState(input, remove)
            }
        }
    }

    /**
     * For this page's room, a true isOpen clears the params flag, so the next joinRoom requests
     * room info again. The view model and guide are reset in every case.
     */
    override fun onCameraToggled(input: String, isOpen: Boolean) {
        if (roomData?.roomID == input) {
            if (isOpen) {
                roomData?.setDataParamsInit(false)
            }
            this.viewModel?.reset()
            guideModule?.reset()
        }
    }

    /**
     * Registers this page with the activity under position. onDetach sends the matching
     * unregister.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtils.logDebug(" fragment state onAttach========>${this.position}")
        if (context is ILiveRoomActivityEvent) {
            (context as ILiveRoomActivityEvent).onPanelChanged(this.position, this, true)
        }
    }

    /**
     * Deactivates the room and removes the forever observer, then leaves the room only while the
     * activity is still alive and not finishing. The listener and back callback are always
     * released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        roomData?.setActive(false)
        viewModel?.getCheckData()?.removeObserver(mDataObserver)
        LogUtils.logDebug("onDestroyView======>${this.position}")
        @Suppress("DEPRECATION") val activity = this.activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            LogUtils.logDebug("onDestroyView leaveRoom ======>")
            LiveManager.getInstance().leaveRoom(roomData?.roomID, true)
        }
        LiveManager.getInstance().removeListener(this)
        setBackCallbackEnabled(false)
    }

    /**
     * Unregisters this page from the activity under the same position used in onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        LogUtils.logDebug("fragment state onDetach========>${this.position}")
        val context = context
        if (context is ILiveRoomActivityEvent) {
            (context as ILiveRoomActivityEvent).onPanelChanged(this.position, this, false)
        }
    }

    /**
     * The window module and top margins need the view, so they are set up only after it exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTopLayout()
    }

    /**
     * Delegates playback to the bottom module.
     */
    override fun onPlay() {
        bottomModule?.play()
    }

    /**
     * Resets the window and top component and restores the default chat height.
     */
    override fun onRefresh() {
        windowModule?.resetWindow()
        topComponentModule?.reset()
        chatModule?.setChatHeight(getResources().getDimensionPixelSize(R.dimen.live_chat_window_h))
    }

    /**
     * Marks the page selected only once. A room that is already joined gets its video canvas
     * preloaded before the page loads.
     */
    override fun onDismiss() {
        if (!this.mIsPageSelected) {
            LogUtils.logDebug("onPageSelected isResumed true===>${roomData?.roomID}:isResumed=${isResumed}; pos=${this.position}")
            this.mIsPageSelected = true
            roomData?.let {
                if (it.isJoinedState()) {
                    LogUtils.logDebug("onPageSelected preloadVideoCanvas===>")
                    windowModule?.preloadVideoCanvas()
                }
            }
        }
    }

    /**
     * Leaves broadcast preview, pushes the room id to the modules, then runs onCancel, which now
     * passes the preview check and loads the page.
     */
    override fun onPreviewFinished() {
        if (isBroadcastPreviewMode()) {
            roomData?.setStartBroadcastPreviewMode(false)
            topModule?.exitPreviewMode()
            dispatchRoomId()
            onCancel()
        }
    }

    /**
     * After joining RTC, a non-owner on this room gets the drawer unlocked.
     */
    override fun onRoomMuted(roomId: String) {
        if (roomId == this.roomData?.roomID) {
            LogUtils.logDebug("joinRtcSuccess roomId=${roomId}; pos=${this.position}")

            if (roomData?.isOwner == false) {
                setDrawerLocked()
            }
        }
    }

    /**
     * Reverses onMicOpened: hides the link-mic container and tells the activity to hide the
     * keyboard.
     */
    override fun onReset() {
        LogUtils.logDebug("onUserBecomeAudience ====>")
        chatModule?.setLinkMicVisible(false)
        notifyActivityBroadcast(false)
        binding.liveLinkMicFl.setVisibility(View.GONE)
    }

    /**
     * Shows the gift only when it is non-null, the room id matches and the room is active.
     * String?.equals treats two null ids as equal.
     */
    override fun onGiftSent(roomId: String?, gift: GiftData?, comboCount: Int?) {
        if (gift != null && roomData?.roomID.equals(roomId)) {
            roomData?.let {
                if (it.isActive()) {
                    binding.liveGiftsFloatingView.addGift(gift)
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so the caller must set position and roomData before the fragment is
         * attached.
         */
        fun newInstance(): LiveRoomNewFragment {
            return LiveRoomNewFragment()
        }

        /**
         * Turns a check result into the next step. Results are ignored for a fragment that is
         * removing or detached, or that is neither loaded nor preloading. Only an end state from
         * NOTIFY_SERVER_SUCCESS or SUCCESS falls through to onLiveRoomEnded, and every other
         * branch returns.
         */
        private fun syncLiveRoomData(fragment: LiveRoomNewFragment, checkState: LiveRoomCheckData?) {
            LogUtils.logDebug("syncLiveRoomData checkState=${checkState};mIsPageSelected=${fragment.pageLoaded};preload=$;" +
                    " data=${fragment.roomData};mIsPreload=${fragment.isPreload}; pos=${fragment.position}")
            if (fragment.isRemoving() || fragment.isDetached() || (!fragment.pageLoaded && !fragment.isPreload)) {
                return
            }
            // On a loaded page a preload result is treated as a normal one. A non-preload result
            // marks the server as already notified, so later joinRoomChannel calls use
            // notifyEnterRoom.
            var isPreload = fragment.isPreload
            if (fragment.pageLoaded) {
                if (isPreload) {
                    isPreload = false
                } else {
                    fragment.isNotifyAct = true
                }
            }
            LogUtils.logDebug("syncLiveRoomData isPreload=${isPreload};notifyServer=${fragment.isNotifyAct}")
            // A null result is ignored.
            if (checkState != null) {
                val state = checkState.getState()
                when (state) {
                    LiveRoomCheckState.NOTIFY_SERVER_SUCCESS -> {
                        val endState = fragment.roomData?.isEndState() == true
                        // When the room has not ended, the loaded page only notifies entry and
                        // nothing else changes.
                        if (!endState) {
                            if (fragment.pageLoaded) {
                                LiveManager.getInstance().notifyEnterRoom(fragment.roomData?.roomID)
                            }
                            return
                        } else {
                            // For an ended room, the params are marked initialised before falling
                            // through to the end flow.
                            fragment.roomData?.setDataParamsInit(true)
                        }
                    }
                    // A failed server notification still notifies LiveManager on a loaded page.
                    LiveRoomCheckState.NOTIFY_SERVER_FAIL -> {
                        if (fragment.pageLoaded) {
                            LiveManager.getInstance().notifyEnterRoom(fragment.roomData?.roomID)
                        }
                        LogUtils.logDebug("request roomInfo NOTIFY_SERVER_FAIL =======>")
                        return
                    }
                    LiveRoomCheckState.FAIL -> {
                        // Only a non-preload failure shows an error, and a failed preload is
                        // silently dropped.
                        if (!isPreload) {
                            fragment.windowModule?.showError(
                                checkState.getErrorCode(),
                                checkState.getErrorMsg()
                            )
                            return
                        }
                        LogUtils.logDebug("预加载状态下，获取房间信息接口失败==========>")
                        return
                    }
                    // Room ids are dispatched first so that the modules carry the id before any
                    // join.
                    LiveRoomCheckState.SUCCESS -> {
                        fragment.dispatchRoomId()
                        val endState = fragment.roomData?.isEndState() == true
                        if (!endState) {
                            // A preload result marks params ready and joins in the background only
                            // when LiveManager has room capacity and the room id is known. It
                            // never calls the page's joinRoom.
                            if (isPreload) {
                                fragment.roomData?.setDataParamsInit(true)
                                if (LiveManager.getInstance().hasRoomCapacity()) {
                                    val roomData = fragment.roomData
                                    if (roomData?.roomID != null) {
                                        LiveManager.getInstance().joinRoom(roomData, true)
                                        return
                                    }
                                }
                                return
                            }
                            // For a normal result, joinRoom finds the params initialised and goes
                            // on to join.
                            fragment.roomData?.setDataParamsInit(true)
                            fragment.joinRoom()
                            return
                        } else {
                            // For an ended room, the params are marked initialised before falling
                            // through to the end flow.
                            fragment.roomData?.setDataParamsInit(true)
                        }
                    }
                    // A request still in flight is ignored, and a later result will arrive through
                    // the observer.
                    LiveRoomCheckState.CHECKING -> {
                        LogUtils.logDebug("当前正在获取房间信息请求，isPreload=$isPreload")
                        return
                    }
                    else -> {
                        LogUtils.logDebug("检测房间信息接口，状态不匹配==========>")
                        return
                    }
                }
                // Reached only by the two ended-room branches above.
                LogUtils.logDebug("request roomInfo liveRoomEnd =======>")
                fragment.onLiveRoomEnded()
            }
        }

        /**
         * Lets the heart gesture detector see each event without consuming it.
         */
        private fun onGestureTouch(
            fragment: LiveRoomNewFragment,
            view: View,
            event: MotionEvent?
        ): Boolean {
            if (event != null) {
                fragment.gestureDetector?.onTouchEvent(event)
            }
            // Returning false leaves the touch to the view's own handling.
            return false
        }
    }
}
