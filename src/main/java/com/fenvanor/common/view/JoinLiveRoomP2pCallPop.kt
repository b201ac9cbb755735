/*
 * Shown in a live room when a one-to-one call comes in (the call event's parameters, JSON with
 * the caller): who invites, and a button that declines by closing it.
 */
package com.fenvanor.common.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenvanor.live.R
import com.fenvanor.ui.widget.BaseCenterPop

class JoinLiveRoomP2pCallPop(context: Context, params: String) : BaseCenterPop(context) {

    init {
        val caller = runCatching { JSON.parseObject(params) }.getOrNull()
        val name = caller?.getString("nickname") ?: caller?.getString("userName") ?: params
        contentView.requireViewById<TextView>(R.id.live_call_invite_tv).text = context.getString(R.string.live_call_invite, name)
        contentView.requireViewById<View>(R.id.live_call_decline_tv).setOnClickListener { dismiss() }
    }

    override fun onCreateContentView(): View =
        LayoutInflater.from(context).inflate(R.layout.live_pop_p2p_call, null)
}
