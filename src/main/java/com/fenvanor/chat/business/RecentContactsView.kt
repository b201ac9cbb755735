/*
 * What the conversation list offers its loader: the raw sessions of a page as soon as they are
 * read (for the online-state subscription), and a visitor event naming one visitor.
 */
package com.fenvanor.chat.business

import com.netease.nimlib.sdk.msg.model.RecentContact

interface RecentContactsView {
    fun onContactsLoaded(contacts: List<RecentContact>)

    fun onVisitorEvent(id: String?)
}
