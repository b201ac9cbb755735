/*
 * Implements the live room service for other modules. It remembers the room the user entered
 * through it (channel, where it was opened from, and the screen that hosts it). enterLiveRoom
 * opens the live room page "/live/main" with the room (the channel, this user as viewer);
 * openLiveRoom opens it with a room the server answered (the host's own after going live). The
 * room counts as entered once the
 * router has started that page, and as left when the page finishes. logout closes the live room
 * page and forgets the room.
 */
package com.fenvanor.live.services

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.fenvanor.common.bean.LiveDataResp
import com.fenvanor.common.bean.LiveRoomData
import com.fenvanor.common.bean.LiveRoomSeatRole
import com.fenvanor.common.bean.LiveRoomState
import com.fenvanor.common.bean.LiveRoomUser
import com.fenvanor.common.bean.LiveSource
import app.route.AppRouter
import com.fenvanor.common.router.services.ILiveRoomService
import app.filelog.LogUtils
import stack.ActivityStack
import task.TaskScheduler

@Route(path = "/live_service/live", name = "直播")
class LiveRoomServiceImpl : ILiveRoomService {

    /**
     * Channel of the room entered through this service; null while the user is in no room.
     */
    @Volatile
    private var channelName: String? = null

    private var liveSource: LiveSource = LiveSource.PRELOAD

    /**
     * Class name of the screen that opened for the room; the room lasts as long as that screen.
     */
    @Volatile
    private var roomScreen: String? = null

    /**
     * Watches the live room page: when it finishes (not when it is only recreated), the room was
     * left.
     */
    private val roomScreenWatcher = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(activity: Activity) {
            if (activity.isFinishing && activity.javaClass.name == roomScreen) {
                LogUtils.logDebug("直播间已关闭 channelName=$channelName")
                clearRoom()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /**
     * The router calls this once, with the application context, when the service is first found.
     */
    override fun init(context: Context?) {
        (context?.applicationContext as? Application)?.registerActivityLifecycleCallbacks(roomScreenWatcher)
    }

    override fun isInLiveRoom(): Boolean {
        return channelName != null
    }

    /** Off while the home screen's start is pending; opening the preview turns it on again. */
    @Volatile
    private var liveEntryEnabled = true

    override fun canStartLive(): Boolean = liveEntryEnabled && !isInLiveRoom

    override fun setLiveEntryEnabled(enabled: Boolean) {
        liveEntryEnabled = enabled
    }

    override fun isLiveShowing(): Boolean = isInLiveRoom

    override fun openLive() {
        ARouter.getInstance().build("/live/preview").navigation()
        liveEntryEnabled = true
    }

    /**
     * An empty channel opens nothing. Entering the room the user is already in opens the page
     * again with the same channel, which brings that room forward.
     */
    override fun enterLiveRoom(channelName: String?, source: Int) {
        if (TextUtils.isEmpty(channelName)) {
            return
        }
        val liveSource = LiveSource.generateLiveSource(source)
        LogUtils.logDebug("enterLiveRoom channelName=$channelName; source=$liveSource")
        val data = LiveRoomData()
        data.roomID = channelName
        data.userRole = 3
        data.meUser = me(LiveRoomSeatRole.AUDIENCE)
        openRoomPage(data, liveSource)
    }

    /**
     * The host's own room as /im/live/on answered it, or a room the server described; the page
     * takes it whole, so it joins without asking again.
     */
    override fun openLiveRoom(info: LiveDataResp, isOwner: Boolean) {
        val data = LiveRoomData()
        data.roomID = info.channelName
        data.liveId = info.liveId
        data.chatRoomId = info.chatRoomId
        data.roomToken = info.token
        data.userRole = if (isOwner) 1 else 3
        data.dataParamsInit = true
        data.startBroadcastPreviewMode = isOwner
        data.ownerUser = LiveRoomUser().apply {
            userId = info.userId
            userName = info.nickname
            avatar = info.avatar
            seatRole = LiveRoomSeatRole.BROADCAST
        }
        data.meUser = me(if (isOwner) LiveRoomSeatRole.BROADCAST else LiveRoomSeatRole.AUDIENCE)
        openRoomPage(data, LiveSource.PRELOAD)
    }

    private fun me(role: LiveRoomSeatRole): LiveRoomUser? {
        val info = AppRouter.getLoginService().getUserInfo() ?: return null
        return LiveRoomUser().apply {
            userId = info.id
            userName = info.nickname
            avatar = info.avatar
            seatRole = role
        }
    }

    private fun openRoomPage(data: LiveRoomData, liveSource: LiveSource) {
        val channelName = data.roomID
        ARouter.getInstance().build("/live/main")
            .withParcelable("live_room_data", data)
            .withInt("source", liveSource.keyVal)
            .navigation(ActivityStack.getInstance().getTopActivity(), object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    this@LiveRoomServiceImpl.channelName = channelName
                    this@LiveRoomServiceImpl.liveSource = liveSource
                    roomScreen = postcard.destination?.name
                }

                override fun onLost(postcard: Postcard?) {
                    LogUtils.logDebug("直播间页面不可用 channelName=$channelName")
                }
            })
    }

    /**
     * Runs on the logout worker thread; the page is closed on the main thread.
     */
    override fun logout() {
        val screen = roomScreen
        LogUtils.logDebug("logout live room channelName=$channelName; source=$liveSource")
        clearRoom()
        if (screen != null) {
            TaskScheduler.get().mainExecutor().execute {
                ActivityStack.getInstance().finishActivity(screen)
            }
        }
    }

    companion object {
        /**
         * The room's state after a server answer: a room the server no longer has live (status
         * other than 1) has ended; otherwise it keeps the state it had.
         */
        @JvmStatic
        fun resolveLiveRoomState(resp: LiveDataResp, current: LiveRoomState): LiveRoomState {
            return if (resp.status != 1) LiveRoomState.END else current
        }
    }

    private fun clearRoom() {
        channelName = null
        liveSource = LiveSource.PRELOAD
        roomScreen = null
    }
}
