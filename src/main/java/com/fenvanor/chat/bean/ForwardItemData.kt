/*
 * One recent conversation in the forward / invite pickers: its session id and the IM recent
 * contact it came from. selected follows the row's tick; disabled marks a user who is already in
 * the group, whose row can't be picked.
 */
package com.fenvanor.chat.bean

import com.netease.nimlib.sdk.msg.model.RecentContact

class ForwardItemData(
    val sessionId: String,
    var selected: Boolean = false,
    var disabled: Boolean = false,
    val recentContact: RecentContact? = null
)
