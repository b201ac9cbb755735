/*
 * Hosts a paged set of live rooms. The room passed in the launch intent becomes page 0, and for
 * non-owners a server list is appended as the user pulls past the last page. Each page's fragment
 * registers a PanelActionListener under its position through onPanelChanged. Page selection,
 * scroll-idle and panel events are then relayed to the listener stored for the current position.
 * One shared text input at activity level sends to whichever room last opened it, held in
 * currentRoomId. EventBus call events drive a join popup, and releaseLiveRoom makes unregistering
 * and leaving all rooms happen once.
 */
package com.fenvanor.live.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.bean.LiveRoomData
import com.fenvanor.common.bean.LiveRoomSeatRole
import com.fenvanor.common.bean.LiveRoomUser
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.view.JoinLiveRoomP2pCallPop
import com.fenvanor.common.viewbindingdelegate.viewBinding
import com.fenvanor.live.R
import com.fenvanor.live.adapter.LiveRoomFragmentAdapter
import com.fenvanor.live.bean.LiveHouseListBean
import com.fenvanor.live.business.LiveManager
import com.fenvanor.live.databinding.LiveActivityLiveLayoutBinding
import com.fenvanor.live.ui.viewmodel.LiveRoomViewModel
import com.fenvanor.ui.view.PullUpLayout
import com.fenvanor.websocket.utils.EventID
import app.events.EventBus
import app.events.EventListener
import app.filelog.LogUtils
import app.route.AppRouter
import toast.ToastUtils
import click.ViewClickHelper
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.view.panel.IPanelView

/**
 * Routed under "/live/main". The class is the callback target of its pages through
 * InputLayoutListener and also receives EventBus events.
 */
@Route(path = "/live/main", name = "直播界面")
class LiveRoomActivity : AppActivity(), InputLayoutListener, EventListener {

    private val binding by viewBinding(LiveActivityLiveLayoutBinding::bind)

    override fun getLayoutId(): Int = R.layout.live_activity_live_layout

    /**
     * Built in setupPanelSwitch; until then every panelSwitchHelper?. call in showHideInputLayout,
     * onError or the send button does nothing.
     */
    private var panelSwitchHelper: PanelSwitchHelper? = null
    /**
     * inputRoot is the outer container shown and hidden as a whole, while inputPanel is the inner
     * layer made visible only after a delay.
     */
    private var inputRoot: View? = null
    private var inputPanel: View? = null
    private var inputEdit: EditText? = null
    private var sendButton: ImageView? = null

    /**
     * Set once by releaseLiveRoom; from then on onEvent drops every event.
     */
    private var eventsReleased = false
    /**
     * Room that last opened the input; messages go to it, and it is cleared when the panel helper
     * reports the onNone() state.
     */
    private var currentRoomId: String? = null
    /**
     * True between onResume and onPause; a call popup is created only while it is true.
     */
    private var resumed = false
    private var p2pCallPop: JoinLiveRoomP2pCallPop? = null

    /**
     * Always drops the reference, even when no dismissal call is made, so a later LIVE_CALLP2P_IN
     * can create a new popup.
     */
    private fun dismissP2pCallPop() {
        if (p2pCallPop?.isShowing == true) {
            p2pCallPop?.dismiss()
        }
        p2pCallPop = null
    }
    /**
     * Page last made active on a settled selection; used as the fragmentMap key for panel and
     * keyboard routing.
     */
    private var currentPosition = 0
    /**
     * Backing list of the pager; a room's index is its page position, and entries are only
     * replaced or appended, never removed.
     */
    private val roomList = ArrayList<LiveRoomData>()
    /**
     * Listeners keyed by page position as a string, so at most one listener per page.
     */
    private val fragmentMap = HashMap<String, PanelActionListener>(6)
    /**
     * -1 means no panel request is pending; the first layout id requested is kept until the
     * keyboard callback resets it.
     */
    private var pendingPanelIndex = -1
    private var pagerAdapter: LiveRoomFragmentAdapter? = null
    private var loadingLiveList = false
    /**
     * Incremented on every loadLiveList call, including ones skipped while loading, so a result
     * can tell whether a newer request came in.
     */
    private var loadRequestCounter = 0
    private var viewModel: LiveRoomViewModel? = null

    /**
     * Reached from both finish() and onPause while finishing; the flag keeps the unregister and
     * leaveAllRooms from running twice.
     */
    private fun releaseLiveRoom() {
        if (eventsReleased) {
            return
        }
        eventsReleased = true
        EventBus.getInstance().unregister(this)
        LiveManager.getInstance().leaveAllRooms()
    }

    /**
     * Full-screen room: no title bar or swipe-back, and the screen stays on.
     */
    override fun isCallEnabled(): Boolean = false
    override fun isLightStatusBar(): Boolean = false
    override fun shouldShowTitleBar(): Boolean = false
    fun isSwipeBackEnabled(): Boolean = false
    override fun isKeepScreenOn(): Boolean = true

    /**
     * When recreated from saved state the activity finishes at once instead of rebuilding its room
     * list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            LogUtils.logDebug("savedInstanceState==${savedInstanceState}")
            finish()
        }
    }

    /**
     * Two entry forms. "channel_name" only jumps to a room already in the list and never adds one.
     * "live_room_data" refreshes a known room from LiveManager or appends a new one. Example: with
     * three rooms loaded and an unknown id, targetIndex becomes 3, the room is appended, the
     * adapter gets the new list and the pager moves to page 3.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        val channelName = intent.getStringExtra("channel_name")
        if (channelName != null) {
            for (i in roomList.indices) {
                if (roomList[i].roomID == channelName) {
                    LogUtils.logDebug("直播间已初始化 跳转到指定的直播间 index=$i")
                    binding.liveViewPager.currentItem = i
                    break
                }
            }
            intent.extras?.clear()
            return
        }

        val data = intent.getParcelableExtra<LiveRoomData>("live_room_data") ?: return
        var targetIndex = 0
        var existed = false
        for (i in roomList.indices) {
            if (roomList[i].roomID == data.roomID) {
                // LiveManager's cached data replaces the stored entry when it has one; otherwise
                // the old entry stays.
                val newItemData = LiveManager.getInstance().getRoomData(data.roomID)
                if (newItemData != null) {
                    LogUtils.logDebug("直播间没有初始化 跳转到指定的直播间新的数据替换旧数据")
                    roomList[i] = newItemData
                }
                LogUtils.logDebug("直播间没有初始化 跳转到指定的直播间 index=$i")
                binding.liveViewPager.currentItem = i
                existed = true
                break
            }
        }
        if (!existed) {
            // Size before the append, which equals the index the new room will take.
            targetIndex = roomList.size
            var exist = false
            val roomId = data.roomID
            if (roomId != null) {
                val itemData = LiveManager.getInstance().getRoomData(roomId)
                if (itemData != null) {
                    LogUtils.logDebug("parseData roomData=$itemData")
                    roomList.add(itemData)
                    exist = true
                }
            }
            if (!exist) {
                roomList.add(data)
            }

            val adapter = pagerAdapter
            adapter?.replaceData(roomList)
            binding.liveViewPager.currentItem = targetIndex
        }

        intent.extras?.clear()
    }

    /**
     * When finishing, listeners and rooms are released here, ahead of onDestroy.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
        if (isFinishing) {
            fragmentMap.clear()
            releaseLiveRoom()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * Unregisters again without checking eventsReleased, so the bus also lets go on a destroy that
     * did not pass through finish().
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logDebug("live room act onDestroy===========>")
        fragmentMap.clear()
        dismissP2pCallPop()
        EventBus.getInstance().unregister(this)
    }

    /**
     * Release happens before super.finish(), so events stop as soon as finishing starts; this path
     * is also taken on CLOSEROOM and when no room data arrives.
     */
    override fun finish() {
        releaseLiveRoom()
        super.finish()
        LogUtils.logDebug("live room act finish===========>")
    }

    /**
     * Events are ignored once finishing, destroyed or released. LIVE_CALLP2P_IN with empty params
     * is dropped, and a popup is shown only when resumed and none is already open.
     */
    override fun onEvent(eventID: EventID, params: String) {
        if (isFinishing || isDestroyed || eventsReleased) {
            return
        }
        when (eventID) {
            EventID.LIVE_CALLP2P_HANGUP -> dismissP2pCallPop()
            EventID.LIVE_CALLP2P_CLOSEROOM -> finish()
            EventID.LIVE_CALLP2P_IN -> if (TextUtils.isEmpty(params)) return else {
                LogUtils.logDebug("LIVE_CALLP2P_IN======>$params")
                if (resumed && p2pCallPop == null) {
                    p2pCallPop = JoinLiveRoomP2pCallPop(this, params)
                    p2pCallPop?.showPopupWindow()
                }
            }
            else -> {}
        }
    }

    fun onPrepareUi() {}

    /**
     * Order matters: events are registered, then the intent is parsed, and an empty list finishes
     * the activity. If room 0 belongs to the user as owner, paging and pull-up are disabled and
     * up-events are intercepted. Only non-owners load the server list. The adapter factory builds
     * each page's fragment from roomList[position].
     */
    override fun initData() {
        EventBus.getInstance().register(
            this, EventID.LIVE_CALLP2P_CLOSEROOM, EventID.LIVE_CALLP2P_HANGUP, EventID.LIVE_CALLP2P_IN
        )
        parseIntentRoomData()
        if (roomList.size > 0) {
            viewModel = ViewModelProvider(this)[LiveRoomViewModel::class.java]

            binding.liveViewPager.setEnableScrollEvent(!roomList[0].isOwner)
            binding.livePullUpLayout.setTouchEnabled(!roomList[0].isOwner)
            binding.livePullUpLayout.setNeedInterceptUpEvent(roomList[0].isOwner)
            pagerAdapter = LiveRoomFragmentAdapter(supportFragmentManager) { _, position ->
                LiveRoomNewFragment.newInstance().apply {
                    roomData = roomList[position]
                    this.position = position
                }
            }
            pagerAdapter?.replaceData(roomList)
            binding.liveViewPager.setAdapter(pagerAdapter)
            binding.liveViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    LogUtils.logDebug("onPageSelected currPosition=${currentPosition}; position=$position;state=${binding.liveViewPager.scrollState}")
                    // Only a selection that arrives while the pager is settling (state 2) switches
                    // pages. setFragmentActive(old, false) calls onConfirm on the old page, and
                    // (new, true) calls onDismiss on the new one.
                    if (binding.liveViewPager.scrollState == 2) {
                        if (currentPosition != position) {
                            setFragmentActive(currentPosition, false)
                        }
                        setFragmentActive(position, true)
                        currentPosition = position
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // On idle (state 0) the settled page's listener gets onCancel.
                    if (state == 0) {
                        val position = binding.liveViewPager.currentItem
                        LogUtils.logDebug("onPageSelected SCROLL_STATE_IDLE ===position=$position")
                        refreshFragment(position)
                    }
                }
            })
            binding.livePullUpLayout.setListener(object : PullUpLayout.OnPullUpListener {
                override fun canPullUp(): Boolean = currentPosition != roomList.size - 1

                // A load-more request is made only while the last page is current.
                override fun onPullUp() {
                    if (currentPosition == roomList.size - 1) {
                        loadLiveList(true)
                    }
                }
            })
            // Posted to run after the pager's pending work. activateFirstFragment rechecks
            // position and lifecycle because both may have changed by then.
            binding.liveViewPager.post { activateFirstFragment() }

            if (!roomList[0].isOwner) {
                loadLiveList(false)
            }
            setupPanelSwitch()
        } else {
            LogUtils.logDebug("parseLiveData no data==============>")
            finish()
        }

    }

    fun onAfterInit() {
    }

    private fun activateFirstFragment() {
        if (currentPosition == 0 && !isDestroyed && !isFinishing) {
            setFragmentActive(0, true)
            refreshFragment(0)
        }
    }

    /**
     * Prefers LiveManager's cached data for the intent's room and falls back to the parcel itself.
     * Without the extra, nothing is added, and initRoomPages then finishes.
     */
    private fun parseIntentRoomData() {
        val bundle = intent.extras ?: return
        val data = bundle.getParcelable<LiveRoomData>("live_room_data") ?: return
        LogUtils.logDebug("parseLiveData============>${data.roomID}")
        val roomId = data.roomID
        if (roomId != null) {
            val itemData = LiveManager.getInstance().getRoomData(roomId)
            if (itemData != null) {
                LogUtils.logDebug("parseData roomData=$itemData")
                roomList.add(itemData)
                return
            }
        }
        roomList.add(data)
    }

    /**
     * Finds the input views, hides the input and builds the panel helper. The onNone() callback
     * closes the current page's panel with layout id 0 and hides the input root; onKeyboard()
     * clears pendingPanelIndex.
     */
    private fun setupPanelSwitch() {
        //点击输入框层，防止点击穿透
        val inputScl = findViewById<View>(R.id.live_input_scl)
        // An empty click handler on the input layer keeps taps from reaching the pages below it.
        ViewClickHelper.setSingleClick(inputScl) { }
        sendButton = findViewById(R.id.live_input_send_iv)
        inputPanel = findViewById(R.id.live_input_scl)
        inputRoot = findViewById(R.id.live_input_root_psl)
        inputEdit = findViewById(R.id.live_input_edt)

        showHideInputLayout(false)

        panelSwitchHelper = PanelSwitchHelper.Builder(this).addPanelChangeListener(object : OnPanelChangeListener {
            override fun onPanelSizeChange(panel: IPanelView?, visible: Boolean, w: Int, h: Int, left: Int, top: Int) {
                LogUtils.logDebug("onPanelSizeChange--->")
            }

            override fun onKeyboard() {
                pendingPanelIndex = -1
                LogUtils.logDebug("PanelSwitchHelper onKeyboard onKeyboard===>")
            }

            override fun onNone() {
                LogUtils.logDebug("PanelSwitchHelper onNone===>")
                updateFragmentPanel(currentPosition, 0, currentRoomId, false)
                currentRoomId = null
                inputRoot?.visibility = View.GONE
            }

            override fun onPanel(panel: IPanelView?) {
                LogUtils.logDebug("onPanel===>")
            }
        }).addContentScrollMeasurer {
            // Only the first request while pendingPanelIndex is -1 is forwarded to the page, and
            // only when isKeyboardState() returns true; the layout id is returned unchanged either
            // way.
            getScrollDistance { layoutId ->
                if (pendingPanelIndex == -1) {
                    pendingPanelIndex = layoutId
                    if (panelSwitchHelper?.isKeyboardState() == true) {
                        updateFragmentPanel(currentPosition, pendingPanelIndex, currentRoomId, true)
                    }
                }
                layoutId
            }
            getScrollViewId {
                R.id.live_input_scl
            }
        }.build()

        // Checks the network first. The trimmed text is sent to the room captured from
        // currentRoomId, and blank input only clears the field.
        sendButton?.let { button ->
            ViewClickHelper.setSingleClick(button) {
                if (!LiveManager.getInstance().isNetworkActive) {
                    ToastUtils.showToast(getString(R.string.chat_network_error))
                    return@setSingleClick
                }

                val message = inputEdit?.text?.toString()?.trim()
                val targetRoomId = currentRoomId
                if (!TextUtils.isEmpty(message)) {
                    panelSwitchHelper?.resetState()
                    inputEdit?.setText("")
                    val result = LiveManager.getInstance().sendRoomText(message!!, targetRoomId)
                    LogUtils.logDebug("send  msg =======${message};result=${result};currShowInputRoomId=$targetRoomId")
                } else {
                    inputEdit?.setText("")
                }
            }
        }
    }

    /**
     * The panel stays INVISIBLE for 150 ms and is then shown and focused only if the root is still
     * visible, so hiding within that window stops it from appearing. Hiding does not clear
     * currentRoomId.
     */
    override fun showHideInputLayout(isShow: Boolean, roomId: String?) {
        inputRoot?.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            inputPanel?.visibility = View.INVISIBLE
            currentRoomId = roomId
            inputPanel?.postDelayed({
                if (inputRoot?.visibility == View.VISIBLE) {
                    inputPanel?.visibility = View.VISIBLE
                    inputEdit?.post {
                        inputEdit?.requestFocus()
                    }
                }
            }, 150)
            panelSwitchHelper?.toKeyboardState()
        }
    }

    /**
     * Closes the input only when the error concerns the room that currently owns it.
     */
    override fun onError(errorCode: Int, roomId: String?) {
        if (roomId != null && currentRoomId == roomId) {
            panelSwitchHelper?.resetState()
        }
    }

    /**
     * While the keyboard is up, paging and pull-up are disabled and up-events are intercepted;
     * hiding it restores all three.
     */
    override fun setKeyboardVisible(visible: Boolean) {
        binding.livePullUpLayout.setNeedInterceptUpEvent(visible)
        binding.liveViewPager.setEnableScrollEvent(!visible)
        binding.livePullUpLayout.setTouchEnabled(!visible)
    }

    /**
     * Example: call 1 takes reqId 1 and starts fetching; call 2 raises the counter to 2 and
     * returns early. When call 1's result arrives, 1 ≠ 2, so the pager does not jump even for a
     * load-more.
     */
    private fun loadLiveList(isLoadMore: Boolean) {
        val reqId = ++loadRequestCounter
        if (loadingLiveList) {
            return
        }
        loadingLiveList = true
        viewModel?.fetchLiveList(isLoadMore)?.observe(this) { result: RespResult<LiveHouseListBean> ->
            loadingLiveList = false
            if (!result.mIsSuccess) {
                return@observe
            }
            val beans = result.data as LiveHouseListBean? ?: return@observe
            val list = beans.list ?: return@observe
            if (list.isEmpty()) {
                return@observe
            }
            var needRefresh = false
            var preLastPos = -1
            for (bean in list) {
                // Each server entry becomes audience-side room data: userRole 3, the host as
                // BROADCAST and, when logged in, the current user as AUDIENCE.
                val data = LiveRoomData()
                data.liveId = bean.id
                data.dataParamsInit = false
                data.userRole = 3
                data.roomID = bean.channelName
                val owner = LiveRoomUser()
                owner.avatar = bean.icon
                owner.userId = bean.userId
                owner.userName = bean.userName
                owner.seatRole = LiveRoomSeatRole.BROADCAST

                data.ownerUser = owner
                val userInfo = AppRouter.getLoginService().getUserInfo()
                if (userInfo != null) {
                    val me = LiveRoomUser()
                    me.userId = userInfo.id
                    me.userName = userInfo.nickname
                    me.sex = userInfo.gender
                    me.avatar = userInfo.avatar
                    me.seatRole = LiveRoomSeatRole.AUDIENCE
                    data.meUser = me
                }
                // Duplicates are skipped through LiveRoomData equality. preLastPos records the
                // first appended index: with four rooms and two new ones it is 4, and a load-more
                // jumps to page 4.
                if (!roomList.contains(data)) {
                    if (!needRefresh) {
                        needRefresh = true
                        preLastPos = roomList.size
                    }
                    roomList.add(data)
                }
            }
            if (needRefresh) {
                LogUtils.logDebug("loadLiveListData ====>" + roomList.size + ": preLastPos=" + preLastPos)
                pagerAdapter?.replaceData(roomList)
                // only jump when no newer request was made meanwhile
                if (isLoadMore && reqId == loadRequestCounter) {
                    binding.liveViewPager.currentItem = preLastPos
                }
            } else if (isLoadMore) {
                if (roomList.size > 0) {
                }
            }
        }
    }

    /**
     * Keeps the first listener registered for an index and removes it on deactivation; a null
     * listener changes nothing.
     */
    override fun onPanelChanged(panelIndex: Int, actionListener: PanelActionListener?, isActive: Boolean) {
        synchronized(fragmentMap) {
            if (actionListener != null) {
                if (isActive) {
                    if (!fragmentMap.containsKey(panelIndex.toString())) {
                        fragmentMap[panelIndex.toString()] = actionListener
                    }
                } else {
                    fragmentMap.remove(panelIndex.toString())
                }
            }
        }
    }

    /**
     * Does nothing when no page has registered for the position.
     */
    private fun updateFragmentPanel(position: Int, layoutId: Int, roomId: String?, isOpen: Boolean) {
        synchronized(fragmentMap) {
            fragmentMap[position.toString()]?.onItemSelected(roomId, layoutId, isOpen)
        }
    }

    /**
     * true calls onDismiss and false calls onConfirm on the listener for that position.
     */
    private fun setFragmentActive(position: Int, isDismiss: Boolean) {
        synchronized(fragmentMap) {
            val listener = fragmentMap[position.toString()]
            if (isDismiss) {
                listener?.onDismiss()
            } else {
                listener?.onConfirm()
            }
        }
    }

    /**
     * Sends onCancel to the settled page's listener, if one is registered.
     */
    private fun refreshFragment(position: Int) {
        synchronized(fragmentMap) {
            fragmentMap[position.toString()]?.onCancel()
        }
    }
}
