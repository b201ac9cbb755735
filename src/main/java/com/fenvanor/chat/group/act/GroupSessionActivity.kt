/*
 * The group session list (/chat/GroupSession): the user's own groups as GroupListFragment shows
 * them (/chat/team): the ones with recent messages first, with the last message and the unread
 * count. A tap opens the group chat.
 */
package com.fenvanor.chat.group.act

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.R
import com.fenvanor.chat.TeamGroupFragment
import com.fenvanor.common.base.AppActivity
import com.fenvanor.ui.titlebar.TitleBar

@Route(path = "/chat/GroupSession")
class GroupSessionActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.chat_activity_group_session

    override fun initView() {
        findViewById<TitleBar>(R.id.chat_group_session_title_bar)?.setTitle(getString(R.string.chat_group_sessions))
        if (supportFragmentManager.findFragmentById(R.id.chat_group_session_container_fl) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.chat_group_session_container_fl, TeamGroupFragment()).commitNow()
        }
    }
}
