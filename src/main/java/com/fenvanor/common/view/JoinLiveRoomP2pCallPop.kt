/*
 * Shown in a live room when a one-to-one call comes in (the call event's parameters, JSON with
 * the caller): who invites, a button that answers (CallManager takes the call on
 * LIVE_CALLP2P_START) and one that declines (LIVE_CALLP2P_HANGUP: CallManager quits the call and
 * the room closes this pop).
 */
package com.fenvanor.common.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import app.events.EventBus
import com.fenvanor.live.R
import com.fenvanor.ui.widget.BaseCenterPop
import com.fenvanor.websocket.utils.EventID

class JoinLiveRoomP2pCallPop(context: Context, params: String) : BaseCenterPop(context) {

    init {
        val caller = runCatching { JSON.parseObject(params) }.getOrNull()
        val name = caller?.getString("nickname") ?: caller?.getString("userName") ?: params
        contentView.requireViewById<TextView>(R.id.live_call_invite_tv).text = context.getString(R.string.live_call_invite, name)
        contentView.requireViewById<View>(R.id.live_call_decline_tv).setOnClickListener { EventBus.getInstance().post(EventID.LIVE_CALLP2P_HANGUP, params) }
        contentView.requireViewById<View>(R.id.live_call_accept_tv).setOnClickListener {
            dismiss()
            EventBus.getInstance().post(EventID.LIVE_CALLP2P_START, params)
        }
    }

    override fun onCreateContentView(): View =
        LayoutInflater.from(context).inflate(R.layout.live_pop_p2p_call, null)
}
