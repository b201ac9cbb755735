/*
 * Runs the PK display for one live room. It takes room and PK callbacks from liveManager and
 * events from the event bus, builds a LivePkView when a PK seat is added, and releases it when the
 * seat goes away, the room is left or the camera changes. Incoming invites are queued and shown
 * one popup at a time. Anchor-side actions such as answering invites, ending, closing or starting
 * a random PK go through PkRequestApi. When a PK stops but its end message does not arrive, a
 * counter drives repeated PK-detail queries until the end arrives or the view stops running.
 */
package com.fenvanor.live.ui.module

import analytics.AnalyticsTracker
import analytics.EventNames
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.fenvanor.common.bean.LivePkMessageData
import com.fenvanor.common.bean.LivePkToastBean
import com.fenvanor.common.bean.LiveRoomSeat
import com.fenvanor.common.bean.LiveUserinfoBean
import com.fenvanor.common.bean.PKState
import com.fenvanor.common.bean.PkDetailBean
import com.fenvanor.common.bean.RefreshLikeEvent
import com.fenvanor.common.bean.UserInfoRefresh
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.http.model.HttpExtraData
import com.fenvanor.live.bean.LiveUserInfoEvent
import com.fenvanor.live.bean.PkExtraBean
import com.fenvanor.live.bean.PkStatusBean
import com.fenvanor.live.bean.StreamExtraBean
import com.fenvanor.live.business.LiveManager
import com.fenvanor.live.config.PkStartConfig
import com.fenvanor.live.dialog.pk.PkInviteBottomPop
import com.fenvanor.live.dialog.pk.PkOtherBreakBottomPop
import com.fenvanor.live.ui.module.view.LivePkView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.filelog.LogUtils
import app.http.callback.RequestCallback2
import http.HttpClient
import request.HttpRequestBuilder
import app.live.PkListener
import app.live.RoomEventListener
import org.greenrobot.eventbus.ThreadMode
import pkapi.PkRequestApi
import razerdp.basepopup.BasePopupWindow
import task.TaskScheduler
import toast.ToastUtils

/**
 * Registers itself on the event bus and with liveManager while it is being built, and only
 * onDestroy drops both registrations. Most callbacks ignore events for another roomId and do
 * nothing while mIsActive is false.
 */
class LivePkModule(
    roomId: String?, private val isAnchor: Boolean,
    rootView: View, lifecycleOwner: LifecycleOwner, activity: FragmentActivity,
    private val fragmentManager: FragmentManager, container: ViewGroup, pkCallback: RoomEventListener?
) : BaseLiveLifecycleModule(roomId, lifecycleOwner, activity, rootView, container), PkListener {

    /**
     * Host listener, told when the PK view closes (onRefresh), when a PK stream starts (onMessage)
     * and when seat scores arrive (onSeatsUpdated).
     */
    private val pkCallback: RoomEventListener?

    private var pkView: LivePkView? = null
    /**
     * The invite popup now on screen. isShowPop stays true from creation until its onClosed, so
     * only one invite popup is open at a time.
     */
    private var pkInvitePop: PkInviteBottomPop? = null
    private var isShowPop = false
    /**
     * Anchor-only popup shown when the other side cancels. dismissOtherBreakPop is the single
     * place that clears it.
     */
    private var otherBreakPop: PkOtherBreakBottomPop? = null

    /**
     * Queue of pending invites, oldest first. Element 0 is the one shown, and onPkInvite keeps at
     * most one entry per userId.
     */
    private val pkInviteUserInfo = ArrayList<LiveUserinfoBean>()

    /**
     * -1 means no missing end message is being waited for. A value of 1 or more means waiting, and
     * each onRoomClosed tick adds one. Every terminal PK event, an accepted detail response and
     * resetPkView set it back to -1.
     */
    @Volatile
    private var isNotReceiverPkEndEvent = -1

    /**
     * Registering here means events can reach the module before any PK view exists, which is why
     * handlers null-check pkView.
     */
    init {
        this.pkCallback = pkCallback
        EventBus.getDefault().register(this)
        liveManager.addListener(this)
    }


    /**
     * Gives the end message 3000 ms to arrive. If the view is still running after that, the
     * counter is armed at 1 and one detail query is sent. Later retries come from
     * checkPkEndNotReceived.
     */
    private fun delayRefreshPkInfo() {
        TaskScheduler.getInstance().postDelayed({
            if (mIsDestroyed || !mIsActive) {
                return@postDelayed
            }
            if (pkView?.isPkRunning() == true) {
                isNotReceiverPkEndEvent = 1
                refreshPkInfo()
            } else {
                LogUtils.logDebug("delayRefreshPkInfo 已收到 pkEnd 消息 或 pk已结束===>")
            }
        }, 3000)
    }

    /**
     * Called on every room-close tick while armed. Example: armed at 1, the ticks raise it to 2,
     * 3, 4 and 5, and at 5 a refresh is sent. The next refreshes come at 10, 15 and so on.
     */
    private fun checkPkEndNotReceived() {
        if (pkView != null && isNotReceiverPkEndEvent > 0) {
            isNotReceiverPkEndEvent++
            LogUtils.logDebug("isNotReceiverPkEndEvent=========>$isNotReceiverPkEndEvent")
            // every fifth tick, re-query the PK info if the end event still hasn't arrived
            if (isNotReceiverPkEndEvent % 5 == 0) {
                // If the view already left the running state, the end was handled elsewhere, so
                // waiting stops.
                if (pkView?.isPkRunning() != true) {
                    isNotReceiverPkEndEvent = -1
                    return
                }
                LogUtils.logDebug("isNotReceiverPkEndEvent=========>")
                // With no network the query is skipped, but the counter keeps rising, so the next
                // multiple of five tries again.
                if (liveManager.isNetworkActive) {
                    refreshPkInfo()
                }
            }
        }
    }

    /**
     * Shows the head of the queue, using that invite's own duration. A popup that closes removes
     * its invite and calls this method again, so the queue drains one popup at a time.
     */
    private fun showPkInvitePop() {
        LogUtils.logDebug("pkInviteUserInfo========>$pkInviteUserInfo; isShowPop = $isShowPop")
        if (pkInviteUserInfo.isNotEmpty() && !isShowPop) {
            pkInvitePop = PkInviteBottomPop(context, pkInviteUserInfo[0], roomId, pkInviteUserInfo[0].duration)
            isShowPop = true
            pkInvitePop!!.setInviteListener(object : PkInviteBottomPop.InviteResultListener {
                override fun onAccepted() {
                    // Accepting answers with 1 and then empties the whole queue, so the other
                    // pending invites are dropped without an answer and the following onClosed
                    // shows nothing more.
                    if (pkInviteUserInfo.isNotEmpty()) {
                        sendPkInviteResponse(pkInviteUserInfo[0], 1)
                    }
                    pkInviteUserInfo.clear()
                }

                // Rejecting answers with -1 but leaves the invite at the head of the queue.
                // onClosed removes it and moves on to the next one.
                override fun onRejected(isCancel: Boolean) {
                    if (pkInviteUserInfo.isNotEmpty()) {
                        sendPkInviteResponse(pkInviteUserInfo[0], -1)
                    }
                }

                // isShowPop is cleared before recursing. Otherwise the guard in showPkInvitePop
                // would block the next popup.
                override fun onClosed() {
                    isShowPop = false
                    if (pkInviteUserInfo.isNotEmpty()) {
                        pkInviteUserInfo.removeAt(0)
                        showPkInvitePop()
                    }
                }
            })
        }
    }

    /**
     * result is 1 for accept and -1 for reject, as the popup listener passes it. The response body
     * is not used.
     */
    private fun sendPkInviteResponse(userBean: LiveUserinfoBean, result: Int) {
        PkRequestApi.respondPkInvite(
            lifecycleOwner, roomId,
            userBean.pkId, userBean.lastLogId,
            result,
            object : RequestCallback2<HttpData<Any>> {
                override fun onSuccess(data: HttpData<Any>?) {}
            }
        )
    }

    /**
     * Finds the PK seat whose streamId matches the updated stream. For an anchor, it mirrors the
     * quality on the view and broadcasts it to the room as extra info. Audiences only log here and
     * take the quality from onUserMuted.
     */
    override fun onSeatUpdated(eventRoomId: String?, streamId: String, isPoorQuality: Boolean) {
        if (eventRoomId == null || roomId != eventRoomId || !mIsActive || pkView == null) {
            return
        }
        val roomData = liveManager.getRoomData(roomId)
        if (roomData != null) {
            for (seatInfo in roomData.roomPkList.values) {
                if (seatInfo.streamId == streamId) {
                    if (isPoorQuality) {
                        if (isAnchor) {
                            pkView?.setStreamQualityBad(true)
                            pkView?.setOverlayVisible(true)
                            // Extra info of eventType 800 with streamQualityGood false. The
                            // good-quality branch below sends the same type with true.
                            val eventInfo = StreamExtraBean()
                            eventInfo.eventType = 800
                            eventInfo.streamQualityGood = false
                            liveManager.setExtraInfo(roomId, JSON.toJSONString(eventInfo))
                            LogUtils.logDebug("主播 拉取对方主播流质量差===>")
                        } else {
                            LogUtils.logDebug("观众 拉取对方主播流质量差===>")
                        }
                    } else {
                        if (isAnchor) {
                            pkView?.setStreamQualityBad(false)
                            pkView?.setOverlayVisible(false)
                            LogUtils.logDebug("主播 拉取对方主播流质量正常===>")

                            val eventInfo = StreamExtraBean()
                            eventInfo.eventType = 800
                            eventInfo.streamQualityGood = true
                            val extraInfo = JSON.toJSONString(eventInfo)
                            liveManager.setExtraInfo(roomId, extraInfo)
                        } else {
                            LogUtils.logDebug("观众 拉取对方主播流质量正常===>")
                        }
                    }
                }
            }
        }
    }

    /**
     * Only invites whose channelName equals this room are taken, and only while active.
     */
    override fun onPkInvite(pkBean: LiveUserinfoBean) {
        LogUtils.logDebug("onReceiverPkInviteEvent========>$roomId; mIsActive = $mIsActive ;userBean=$pkBean")
        if (roomId == pkBean.channelName && mIsActive) {
            // The flag stays true unless an invite from the same userId is already queued, so a
            // repeated invite does not add a second entry.
            var hasSameId = true
            for (inviteUserInfo in pkInviteUserInfo) {
                if (inviteUserInfo.userId == pkBean.userId) {
                    hasSameId = false
                }
            }
            if (hasSameId) {
                pkInviteUserInfo.add(pkBean)
            }
            // Called even for a duplicate; it does nothing while a popup is already showing.
            showPkInvitePop()
        }
    }

    /**
     * An avatar tap with a non-empty uid asks, through the event bus, for that user's info panel
     * in this room.
     */
    override fun onPkTitle(uid: String) {
        LogUtils.logDebug("头像点击事件=====>userId=$uid")
        if (!TextUtils.isEmpty(uid)) {
            EventBus.getDefault().post(LiveUserInfoEvent(uid, roomId))
        }
    }

    /**
     * Audience-only handling of the anchor stream quality: false marks the stream bad and shows
     * the overlay, true clears both. Anchors take this path in onSeatUpdated instead.
     */
    override fun onUserMuted(roomId: String, isQualityGood: Boolean) {
        if (mIsActive && this.roomId == roomId) {
            pkView?.let { pk ->
                if (!isAnchor) {
                    LogUtils.logDebug("onPkAnchorStreamStateChange streamQualityGood=$isQualityGood")
                    pk.setStreamQualityBad(!isQualityGood)
                    pk.setOverlayVisible(!isQualityGood)
                }
            }
        }
    }

    /**
     * The listeners are cleared before dismiss. The dismiss listener set in onPkCancel calls back
     * into this method, and clearing it first stops that re-entry.
     */
    private fun dismissOtherBreakPop() {
        otherBreakPop?.run {
            setOnDismissListener(null)
            setListener(null)
            dismiss()
            otherBreakPop = null
        }
    }



    /**
     * Each room-close callback also counts as one tick of the missing-end-message counter.
     */
    override fun onRoomClosed() {
        if (mIsActive) {
            pkView?.clearRoomState()
            checkPkEndNotReceived()
        }
    }

    override fun onRoomLeft(roomId: String) {
        if (this.roomId == roomId) {
            resetPkView()
        }
    }

    /**
     * Needs both a view and a pkId from liveManager. If either is missing, no request is made.
     */
    private fun refreshPkInfo() {
        if (pkView == null) {
            return
        }
        val pkId = liveManager.getPkId(roomId)
        pkId?.let {
            LogUtils.logDebug("refreshPkInfo===pkId = $it")
            requestPkDetail(it)
        }
    }

    /**
     * Applies the detail only if the response succeeded, the module is still active and
     * liveManager.checkRoomFlag accepts its stateSeq. Applying it disarms the counter, because the
     * server state is now known.
     */
    private fun requestPkDetail(pkId: String) {
        PkRequestApi.requestPkInfo(lifecycleOwner, roomId, pkId, 1, object : RequestCallback2<HttpData<PkDetailBean>> {
            override fun onSuccess(data: HttpData<PkDetailBean>?) {
                val response = data ?: return
                if (!response.isRequestSucceed() || !mIsActive) return
                val pkInfoBean = response.data
                if (liveManager.checkRoomFlag(roomId, pkInfoBean.stateSeq)) {
                    LogUtils.logDebug("getPkInfo checkPkMessageSeq success=====>$pkInfoBean")

                    isNotReceiverPkEndEvent = -1
                    pkView?.updatePkDetail(pkInfoBean)
                }
            }
        }, false)
    }

    /**
     * Starts a random PK. On success the extra payload's duration is passed to liveManager as a
     * PkStatusBean. A null response or extra changes nothing.
     */
    private fun requestRandomPk() {
        PkRequestApi.startRandomPk(
            lifecycleOwner, roomId,
            PkStartConfig.RANDOM.type, "",
            object : RequestCallback2<HttpExtraData<Void?, PkExtraBean>> {
                override fun onSuccess(data: HttpExtraData<Void?, PkExtraBean>?) {
                    val response = data

                    if(response != null){
                        val bean = response.extra
                        if(bean != null){
                            liveManager.updatePkStatus(PkStatusBean(bean.duration))
                        }
                    }
                }
            }
        )
    }

    /**
     * Stops the room in liveManager first, then tears down the view and tells the host.
     */
    private fun notifyPkClose() {
        LogUtils.logDebug("notifyPkClose========>")
        liveManager.stopRoom(roomId)
        closePkView()
    }

    /**
     * A reconnect brings the view back in line with the server by re-querying the current PK.
     */
    override fun onNetworkChanged(isActive: Boolean) {
        if(isActive && mIsActive && roomId != null){
            refreshPkInfo()
        }
    }

    /**
     * The host is told to refresh only when a view really existed, so repeated close paths notify
     * once per view.
     */
    private fun closePkView() {
        if (pkView == null) {
            return
        }
        pkCallback?.onRefresh()
        resetPkView()
    }

    /**
     * Disarms the counter and drops the view reference, so the next startPkView can build a new
     * one. It does not notify the host.
     */
    private fun resetPkView() {
        isNotReceiverPkEndEvent = -1
        pkView?.release()
        pkView = null
    }

    /**
     * A seat being added starts the view. A seat being removed closes any open invite popup and
     * the view.
     */
    override fun onSeatLinkChanged(roomId: String, seat: LiveRoomSeat, isAdd: Boolean) {
        if (roomId == this.roomId && mIsActive) {
            LogUtils.logDebug("onLiveRoomPkStreamChange roomId=$roomId; seat=$seat; add=$isAdd")
            if (isAdd) {
                startPkView(seat)
            } else {
                if (isShowPop) {
                    isShowPop = false
                    pkInvitePop?.dismiss()
                    pkInvitePop = null
                }
                closePkView()
            }
        }
    }

    /**
     * A camera switch rebuilds nothing here. It only releases the view without notifying the host.
     */
    override fun onTrtcCameraTypeChangeEvent(roomId: String, isFront: Boolean) {
        if (this.roomId == roomId) {
            resetPkView()
        }
    }

    /**
     * Does nothing if the room has no data or a view already exists, so a repeated seat-add event
     * cannot create a second view.
     */
    private fun startPkView(seat: LiveRoomSeat) {
        if (liveManager.getRoomData(roomId) == null || pkView != null) {
            return
        }
        pkView = LivePkView(container, isAnchor, roomId, fragmentManager, lifecycleOwner, this)
        pkView!!.setStreamId(seat.streamId)
        // The anchor shows only the opponent avatar. The audience sees both the room owner and the
        // opponent, plus the PK player.
        if (isAnchor) {
            pkView?.setAvatars(otherAvatar = seat.avatar)
            pkView?.setOverlayVisible(true)
        } else {
            pkView?.setAvatars(
                liveManager.getRoomData(roomId)?.ownerUser?.avatar, seat.avatar
            )
            pkView?.setPkPlayerVisible(true)
            pkView?.setOverlayVisible(true)
        }

        // Hands the opponent stream id to the host before the view is shown.
        pkCallback?.onMessage(seat.streamId)

        if (isAnchor) {
            LogUtils.logDebug("主播端 收到pk 开始消息 ==>$seat")
            // The remote anchor picture is pulled only if the view is not already showing it, so
            // the stream is not attached twice.
            if (pkView?.isRemoteShown(false) == false) {
                val pkView = pkView
                val remoteView = liveManager.getRoomView(roomId,context, seat.streamId, false)
                LogUtils.logDebug("主播端 收到pk 开始消息 拉取远端pk主板画面==$remoteView")
                pkView?.setRemoteView(remoteView, seat.streamId)
            }
        } else {
            LogUtils.logDebug("观众端 收到pk 开始消息 ==>$seat")
        }

        pkView?.show()
        // The first detail request fills in the state when the seat already carries a pkId.
        seat.pkId?.let { requestPkDetail(it) }
    }

    /**
     * Marks the PK as running. A pending break popup is dismissed, and a status with duration -1
     * goes to the shared LiveManager instance.
     */
    override fun onPkUpdate(pkMessageData: LivePkMessageData) {
        // When own or its channelName is null, the nullable equals here passes only if roomId is
        // also null.
        if (!pkMessageData.own?.channelName.equals(roomId) || !mIsActive ) {
            return
        }
        dismissOtherBreakPop()
        val bean = PkStatusBean()
        bean.duration = -1
        LiveManager.instance.updatePkStatus(bean)
        pkView?.updatePkState(PKState.PK_RUNNING, pkMessageData.duration)
    }

    /**
     * On the anchor side the break popup offers a restart: denying it starts a random PK. For both
     * roles the room is stopped and the view closed right away.
     */
    override fun onPkCancel() {
        if (isAnchor) {
            dismissOtherBreakPop()
            otherBreakPop = PkOtherBreakBottomPop(activity, roomId)
            otherBreakPop?.setListener(object : PkOtherBreakBottomPop.OtherBreakListener {
                override fun onCancel() {}

                override fun onDenied() {
                    requestRandomPk()
                }
            })
            otherBreakPop?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    dismissOtherBreakPop()
                }
            })
        }
        notifyPkClose()
    }

    /**
     * Shows the message text while active; null data is ignored. The two handlers below behave the
     * same way.
     */
    override fun onPkRandomMatch(msgData: LivePkToastBean?) {
        if (msgData != null && mIsActive) {
            ToastUtils.show(msgData.msg)
        }
    }

    override fun onPkBlacklisted(msgData: LivePkToastBean?) {
        if (msgData != null && mIsActive) {
            ToastUtils.show(msgData.msg)
        }
    }

    override fun onPkInviteRejected(msgData: LivePkToastBean?) {
        LogUtils.logDebug("onPkInviteRejected========>$roomId=====$msgData")
        if (msgData != null && mIsActive) {
            ToastUtils.show(msgData.msg)
        }
    }

    /**
     * Writes the same state into every PK seat of this room, whether or not the module is active.
     */
    override fun onPkState(pkState: PKState) {
        val roomData = liveManager.getRoomData(roomId)
        if(roomData != null){
            for (seatInfo in roomData.roomPkList.values) {
                seatInfo.pkState = pkState
            }
        }
    }

    /**
     * Passes live score data to the view, but only for this room and only while active.
     */
    override fun onPkResult(pkMessageData: LivePkMessageData) {
        if (pkMessageData.channelName.equals(roomId)) {
            LogUtils.logDebug("onReceiverPkUpdataEvent pkMessageData=$pkMessageData")
            if (mIsActive) {
                pkView?.updatePkData(pkMessageData)
            }
        }
    }

    override fun onPkStart() {
        notifyPkClose()
    }

    /**
     * Hides the overlay when a link-mic change concerns the PK stream in view: the remote stream
     * for an anchor, the owner stream for the audience.
     */
    override fun onLinkMicChanged(streamId: String, fromType: Int, roomType: Int) {
        if (isAnchor) {
            if (pkView?.getRemoteStreamId(false) == streamId) {
                pkView?.setOverlayVisible(false)
            }
        } else {
            if (pkView?.getOwnerStreamId() == streamId) {
                pkView?.setPkPlayerVisible(false)
                pkView?.setOverlayVisible(false)
            }
        }
    }

    /**
     * Sends a follow request for the tapped PK anchor. On success it posts a RefreshLikeEvent with
     * true, which comes back to onPkFollowLike, and a general user-info refresh.
     */
    override fun onNameChanged(followUserId: String) {
        LogUtils.logDebug("关注pk主播点击事件==========followUserId==>$followUserId")
        if (TextUtils.isEmpty(followUserId)) {
            return
        }
        val params: MutableMap<String, Any> = HashMap()
        params["followedUserId"] = followUserId
        params["status"] = 1
        params["source"] = 3
        val builder = HttpRequestBuilder
            .create("/user/follow/collect")
            .params(params)
        HttpClient.request(lifecycleOwner, builder, object : RequestCallback2<HttpData<String>> {
            override fun onSuccess(data: HttpData<String>?) {
                EventBus.getDefault().post(RefreshLikeEvent(true, followUserId, roomId))
                EventBus.getDefault().post(UserInfoRefresh())
            }
        })
    }

    /**
     * Runs on the main thread. It reacts only when the followed user is the room's first PK seat,
     * and then updates both the seat model and the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPkFollowLike(followEvent: RefreshLikeEvent) {
        if (mIsActive) {
            val data = liveManager.getFirstPkSeat(roomId)
            if (TextUtils.equals(data?.userId, followEvent.followedUserId)) {
                val firstPkSeat = liveManager.getFirstPkSeat(roomId)
                firstPkSeat?.followed = followEvent.isLike
                pkView?.setFollowed(followEvent.isLike)
                if (followEvent.isLike) {
                    AnalyticsTracker.trackEventWithoutParams(EventNames.LIVE_FOLLOW_CLICK_EVENT)
                }
            }
        }
    }

    /**
     * The expected end message. It disarms the counter whether or not the module is active, so no
     * late re-queries follow.
     */
    override fun onPkEnd(msgData: LivePkMessageData) {
        if (roomId == msgData.channelName) {
            if (isAnchor) {
                val paramsMap = HashMap<String, String>()
                // The result is mapped to one of three labels: -1, 1, and any other value, which
                // falls into the third.
                val pkResultStr = when(msgData.result){
                    -1-> "负"
                    1->"胜"
                    else->"平局"
                }

                paramsMap["PKResult"] = pkResultStr
                AnalyticsTracker.trackEventWithParams(EventNames.PK_RESULT_EVENT, paramsMap)
            }
            LogUtils.logDebug("onReceiverPkEndEvent pkMessageData=$msgData")
            isNotReceiverPkEndEvent = -1
            if (mIsActive) {
                pkView?.updatePkState(PKState.PK_END, msgData.closeTime, msgData)
            }
        }
    }


    override fun onPkScores(pos: IntArray) {
        pkCallback?.onSeatsUpdated(pos)
    }



    /**
     * The early-break path: the anchor reports a fixed label and the view moves to the error-end
     * state with a time of 0.
     */
    override fun onPkCanceled(msgData: LivePkMessageData) {
        if (roomId == msgData.channelName) {
            if (isAnchor) {
                val paramsMap = HashMap<String, String>()
                paramsMap["PKResult"] = "逃跑"
                AnalyticsTracker.trackEventWithParams(EventNames.PK_RESULT_EVENT, paramsMap)
            }
            isNotReceiverPkEndEvent = -1
            LogUtils.logDebug("onReceiverPkBreakEvent==>$msgData")
            if (mIsActive) {
                pkView?.updatePkState(PKState.PK_ERROR_END, 0, msgData)
            }
        }
    }

    /**
     * Countdown end. For an anchor, a successful endPk schedules the delayed check, while a failed
     * one arms the counter at 1 so that room-close ticks drive the retries. An audience just
     * schedules the delayed check.
     */
    override fun onPkStop() {
        LogUtils.logDebug("onCountDownEndPk request ========>")
        val currentRoomId = roomId
        if (currentRoomId != null) {
            if (isAnchor) {
                val pkId = liveManager.getPkId(currentRoomId)
                if (pkId != null) {
                    PkRequestApi.endPk(
                        lifecycleOwner, currentRoomId,
                        pkId, false,
                        object : RequestCallback2<HttpData<Any>> {
                            override fun onSuccess(data: HttpData<Any>?) {
                                LogUtils.logDebug("onCountDownEndPk request onSucceed========$pkId")
                                delayRefreshPkInfo()
                            }

                            override fun onFailure(code: Int, msg: String?) {
                                super.onFailure(code, msg)
                                isNotReceiverPkEndEvent = 1
                            }
                        }
                    )
                }
            } else {
                delayRefreshPkInfo()
            }
        }
    }

    /**
     * The anchor sends closePk and ignores the result. notifyPkClose runs at once for both roles
     * without waiting for the response.
     */
    override fun onPkEnd() {
        LogUtils.logDebug("onCountDownClosePk request ========>")
        if (isAnchor) {
            val currentRoomId = roomId
            if (currentRoomId != null) {
                val pkId = liveManager.getPkId(currentRoomId)
                if (pkId != null) {
                    PkRequestApi.closePk(
                        false,
                        lifecycleOwner, currentRoomId, pkId,
                        object : RequestCallback2<HttpData<Any>> {
                            override fun onSuccess(data: HttpData<Any>?) {
                                LogUtils.logDebug("onCountDownClosePk request onSucceed========>$pkId")
                            }
                        })
                }
            }
        }
        notifyPkClose()
    }

    override fun onPkPunish() {}

    /**
     * The view is released and both registrations made in init are dropped, so no later events
     * reach this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logDebug("onDestroy========>")
        pkView?.release()
        EventBus.getDefault().unregister(this)
        liveManager.removeListener(this)
    }

}
