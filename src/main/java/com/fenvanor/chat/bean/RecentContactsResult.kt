/*
 * One page of the conversation list as RecentContactsLoader hands it to the list: whether it is the
 * first page, whether the query succeeded, whether it was the last page, and the sessions.
 */
package com.fenvanor.chat.bean

import com.netease.nimlib.sdk.msg.model.RecentContact

data class RecentContactsResult(
    val firstLoad: Boolean,
    val success: Boolean,
    val noMore: Boolean = true,
    val contacts: List<RecentContact> = emptyList()
)
