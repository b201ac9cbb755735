/*
 * Shown in a live room when a one-to-one call comes in (the call message: its msg holds the call,
 * with the caller under other): who invites, a button that answers (the backend is told, as a
 * callee's join tells it, then CallManager takes the call on LIVE_CALLP2P_START) and one that
 * declines (LIVE_CALLP2P_HANGUP: CallManager quits the call and the room closes this pop).
 */
package com.fenvanor.common.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import app.events.EventBus
import app.http.callback.HttpCallback
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.http.lifecycle.ApplicationLifecycle
import http.HttpClient
import request.HttpRequestBuilder
import com.fenvanor.live.R
import com.fenvanor.ui.widget.BaseCenterPop
import com.fenvanor.websocket.utils.EventID

class JoinLiveRoomP2pCallPop(context: Context, params: String) : BaseCenterPop(context) {

    init {
        val call = runCatching { JSON.parseObject(JSON.parseObject(params).getString("msg")) }.getOrNull()
        val caller = call?.getJSONObject("other")
        contentView.requireViewById<TextView>(R.id.live_call_invite_tv).text = context.getString(R.string.live_call_invite, caller?.getString("nickname") ?: "")
        contentView.requireViewById<View>(R.id.live_call_decline_tv).setOnClickListener { EventBus.getInstance().post(EventID.LIVE_CALLP2P_HANGUP, params) }
        contentView.requireViewById<View>(R.id.live_call_accept_tv).setOnClickListener {
            dismiss()
            val answer = HttpRequestBuilder.create("/im/media/join").param("channelName", call?.getString("channelName")).param("toUserId", caller?.getString("userId"))
            HttpClient.request(ApplicationLifecycle(), answer, object : HttpCallback<HttpData<Void>?> {
                override fun onSuccess(data: HttpData<Void>?) {
                    EventBus.getInstance().post(EventID.LIVE_CALLP2P_START, params)
                }
            })
        }
    }

    override fun onCreateContentView(): View =
        LayoutInflater.from(context).inflate(R.layout.live_pop_p2p_call, null)
}
