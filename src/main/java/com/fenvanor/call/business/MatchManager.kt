/*
 * Runs the app-wide speed-dating match: it sends start, stop and status requests, counts wait time
 * with a one-second timer, and tells listeners when a match starts, fails or ends. A successful
 * start sets matching, registers MatchManager as the call service's state listener and starts the
 * timer. endMatch and stopMatching undo this through resetState, which also drops every listener.
 * Match errors pushed over the event bus, or a server status that disagrees with matching, end the
 * match locally.
 */
package com.fenvanor.call.business

import android.os.Handler
import android.text.TextUtils
import callback.RequestCallback
import call.CallStateListener
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.base.livedatabus.LiveDataWrapper
import com.fenvanor.chat.R
import com.fenvanor.common.bean.chat.bean.MatchBean
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.plugin.CallTimerListener
import com.fenvanor.common.plugin.FreeMatchListener
import com.fenvanor.common.plugin.MatchEventListener
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import com.fenvanor.websocket.bean.WsResponeMsgBean
import com.fenvanor.websocket.utils.EventID
import app.events.EventBus
import app.events.EventListener
import app.filelog.LogUtils
import http.HttpClient
import json.GsonHolder
import databus.LiveDataBus
import request.HttpRequestBuilder
import user.MatchRoleProvider
import app.route.AppRouter
import task.TaskScheduler
import app.socket.netty.ImsWebSocketClient
import toast.ToastUtils

object MatchManager : EventListener, CallStateListener {
    var matching = false
        private set
    private var elapsedSeconds = 0
    /**
     * Timeout limit in seconds; 0 turns off the timeout check in timerRunnable.
     */
    private var maxWaitSeconds = 0

    private val eventListeners = ArrayList<MatchEventListener>()
    private var timerListener : CallTimerListener? = null
    private var matchListener : FreeMatchListener? = null

    /**
     * While true, timerRunnable stops reposting itself. resetState sets it, a successful start
     * clears it, and visibility changes copy the visible flag into it.
     */
    private var idle = true

    /**
     * Built with no looper argument, so it uses the looper of the thread that first initializes
     * MatchManager; timerRunnable runs there.
     */
    private val handler = Handler()

    init {
        EventBus.getInstance().register(this, EventID.MSG_QUICK_MATCH_ERROR)
        LogUtils.logDebug(" WS---注册配速异常的监听--EventID.MSG_QUICK_MATCH_ERROR")
    }

    private val timerRunnable: Runnable = object : Runnable {
        override fun run() {
            elapsedSeconds++
            timerListener?.onTimerTick(elapsedSeconds)
            //超时处理
            if (maxWaitSeconds != 0 && elapsedSeconds == maxWaitSeconds) {
                ToastUtils.show(BaseApplication.getInstance()
                    .getString(R.string.chat_no_match_person))
                endMatch(false, true, true)
            }
            LogUtils.logDebug("count------------$elapsedSeconds")
            if (!idle) {
                handler.postDelayed(this, 1000)
                // On ticks 30, 60, 90 and so on, the server status is checked, which can end the
                // match.
                if(elapsedSeconds != 0 && elapsedSeconds % 30 == 0){
                    requestMatchStatus()
                }
            }
        }
    }

    /**
     * Returns timer and listener state to idle and unregisters from call-state changes. matching
     * and matchListener are left as they are, so callers set matching themselves.
     */
    private fun resetState() {
        maxWaitSeconds = 0
        idle = true
        elapsedSeconds = 0
        handler.removeCallbacks(timerRunnable)
        ImsWebSocketClient.getInstance().setInBackground(false)
        clearEventListeners()
        clearTimerListener()
        AppRouter.getCallService().registerCallStateListener(this,false)
    }


    private fun startMatchRequest(showDialog: Boolean) {
        val map = HashMap<String, Any>()
        val request = HttpRequestBuilder.create(HttpsConfig.speedDatingStartPath)
            .params(map)
        HttpClient.request(
            ApplicationLifecycle(),
            request, showDialog,
            StartMatchCallback()
        )
    }

    private fun stopMatchRequest(showDialog: Boolean) {
        val map = HashMap<String?, Any?>()
        val request = HttpRequestBuilder.create(HttpsConfig.speedDatingStopPath)
            .params(map)
        HttpClient.request(
            ApplicationLifecycle(),
            request, showDialog,
            StopMatchCallback()
        )
    }

    fun requestMatchStatus(showDialog: Boolean = false) {
        val map = HashMap<String?, Any?>()
        val request = HttpRequestBuilder.create(HttpsConfig.speedDatingStatusPath)
            .params(map)
        HttpClient.request(
            ApplicationLifecycle(),
            request, showDialog, MatchStatusCallback()
        )
    }

    class MatchStatusCallback :
        RequestCallback<HttpData<MatchBean?>?> {
        override fun onSuccess(result: HttpData<MatchBean?>?) {
            super.onSuccess(result)
            LogUtils.logDebug("getMatchStatusRequest----onSucceed--videoStatus==" + result?.getData()?.videoStatus)
            if (result != null) {
                if (result.isRequestSucceed() && result.getData() != null) {
                    matchListener?.onFreeMatch(result.getData()!!.hasFree)
                    // videoStatus 1 counts as matching. A mismatch either way, for example
                    // matching true with videoStatus 0, ends the match locally with no stop
                    // request and reports a timeout to the timer listener.
                    val isMatching: Boolean = result.getData()!!.videoStatus == 1
                    // 后台查询出来的可能和app内部状态不一样
                    if (matching != isMatching) {
                        LogUtils.logDebug("getMatchStatusRequest----查询到与后台速配状态不一致，关闭速配")
                        endMatch(false, false, true)
                    }
                }
            }
        }

        override fun onFailureWithData(code: Int, msg: String?, result: HttpData<MatchBean?>?) {
            super.onFailureWithData(code, msg, result)
            LogUtils.logDebug("stopMatchRequest-----onFail---msg==" + msg)
        }
    }

    class StopMatchCallback :
        RequestCallback<HttpData<Void?>?> {
        override fun onSuccess(result: HttpData<Void?>?) {
            super.onSuccess(result)
            LogUtils.logDebug("stopMatchRequest----onSucceed")
        }

        override fun onFailureWithData(code: Int, msg: String?, result: HttpData<Void?>?) {
            super.onFailureWithData(code, msg, result)
            LogUtils.logDebug("stopMatchRequest-----onFail---msg==" + msg)
        }
    }

    class StartMatchCallback :
        RequestCallback<HttpData<MatchBean?>?> {
        override fun onSuccess(result: HttpData<MatchBean?>?) {
            super.onSuccess(result)
            // Only a successful response changes state; a failed body here notifies no listener.
            if (result != null && result.isRequestSucceed()) {
                maxWaitSeconds = 0
                matching = true
                idle = false
                LogUtils.logDebug("startMatchRequest----onSucceed")
                AppRouter.getCallService().registerCallStateListener(MatchManager,true)
                ImsWebSocketClient.getInstance().setInBackground(true)
                for (listener in eventListeners) {
                    listener.onMatchStarted()
                }
                //启动读秒任务
                scheduleTimerStart()
            }
        }

        override fun onFailureWithData(code: Int, msg: String?, result: HttpData<MatchBean?>?) {
            super.onFailureWithData(code, msg, result)
            // matching is left as it was; listeners get the failure message.
            ImsWebSocketClient.getInstance().setInBackground(false)
            for (listener in eventListeners) {
                listener.onMatchFailed(msg)
            }
            LogUtils.logDebug("startMatchRequest-----onFail---msg==" + msg)
        }
    }

    private fun scheduleTimerStart() {
        // Runs through the TaskScheduler executor and then posts to handler after 100 ms. Removing
        // pending callbacks first keeps a single timer chain running when this is called again,
        // and the count restarts at 0.
        val timeTaskHandler = TaskScheduler.getInstance()
        timeTaskHandler.getExecutor().execute(Runnable {
            elapsedSeconds = 0
            handler.removeCallbacks(timerRunnable)
            handler.postDelayed(timerRunnable, 100)
        })
    }

    fun clearEventListeners() {
        eventListeners.clear()
    }

    fun removeEventListener(event: MatchEventListener) {
        eventListeners.remove(event)
    }

    fun clearMatchListener() {
        this.matchListener = null
    }

    fun clearTimerListener() {
        this.timerListener = null
    }

    override fun onEvent(id: EventID, msg: String) {
        if (id != EventID.MSG_QUICK_MATCH_ERROR) {
            return
        }
        // A non-empty payload is parsed as WsResponeMsgBean, its msg is shown as a toast, and the
        // match ends locally without a stop request; an empty payload is ignored.
        if (!TextUtils.isEmpty(msg)) {
            val wsResponeMsgBean = GsonHolder.getGson().fromJson(msg, WsResponeMsgBean::class.java)
            ToastUtils.show(wsResponeMsgBean.msg)
            endMatch(false, false, true)
        }
    }

    override fun onCallStateChanged(visible: Boolean) {
        // idle follows visibility, so the timer reposts only while the app is hidden. For role 1,
        // becoming visible ends the match with a stop request. For role 0, going to the background
        // restarts the count at 0.
        idle = visible
        if (visible && matching && MatchRoleProvider.getRole() == 1) {
            endMatch(false, true)
        } else if (!visible && matching && MatchRoleProvider.getRole() == 0) {
            scheduleTimerStart()
        }
    }


    /**
     * Ends locally with no listener callbacks and no server request.
     */
    fun stopMatching() {
        matching = false
        resetState()
    }

    fun endMatch(open: Boolean, showDialog: Boolean = true, isTimeout:Boolean = false) {
        if (open) {
            startMatchRequest(false)
        } else {
            // open is false in this branch, so matching becomes false. Listeners are told
            // before resetState clears them; reversing the order would lose onTimerStop and
            // onMatchEnd.
            matching = open
            timerListener?.onTimerStop(isTimeout)
            for (l in eventListeners) {
                l.onMatchEnd()
            }
            // showDialog here decides whether the stop request is sent at all; the request's own
            // flag is always false.
            if (showDialog) stopMatchRequest(false)
            resetState()
        }
    }

    fun addEventListener(event: MatchEventListener) {
        // A listener added twice is kept once, so it gets one callback per event.
        if (eventListeners.contains(event)) return
        eventListeners.add(event)
    }

    fun setMatchListener(event: FreeMatchListener) {
        matchListener = event
    }

    fun setTimerListener(event: CallTimerListener) {
        timerListener = event
    }


    fun getMatchMoveEvent(): LiveDataWrapper<String> {
        return LiveDataBus.getInstance().with<String>("match_move_event")
    }
}
