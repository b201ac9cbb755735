/*
 * Implements the live room service for other modules. It remembers the room the user entered
 * through it (channel, where it was opened from, and the screen that hosts it), so isInLiveRoom
 * holds only while that screen is alive. enterLiveRoom opens the live room page "/live/main" with
 * the channel; the room counts as entered only once the page has opened. logout closes the live
 * room page and forgets the room.
 */
package com.fenvanor.live.services

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.fenvanor.common.bean.LiveSource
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

    override fun init(context: Context?) {

    }

    override fun isInLiveRoom(): Boolean {
        val screen = roomScreen ?: return false
        if (ActivityStack.getInstance().isActivityActive(screen)) {
            return true
        }
        // The live room page closed on its own, so the room was left.
        LogUtils.logDebug("直播间已关闭 channelName=$channelName")
        clearRoom()
        return false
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
        ARouter.getInstance().build("/live/main")
            .withString("channel_name", channelName)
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

    private fun clearRoom() {
        channelName = null
        liveSource = LiveSource.PRELOAD
        roomScreen = null
    }
}
