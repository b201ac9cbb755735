/*
 * The groups page (/chat/TeamGroup): two tabs, my groups (/chat/team) and discover
 * (/chat/team_all); the chosen tab's list fills the page.
 */
package com.fenvanor.chat.group.act

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.R
import com.fenvanor.chat.TeamGroupFragment
import com.fenvanor.chat.group.fragment.RecommendGroupListFragment
import com.fenvanor.common.base.AppActivity
import com.fenvanor.ui.titlebar.TitleBar

@Route(path = "/chat/TeamGroup")
class TeamGroupActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.chat_activity_team_group

    override fun initView() {
        findViewById<TitleBar>(R.id.chat_team_group_title_bar)?.setTitle(getString(R.string.chat_groups))
        findViewById<TextView>(R.id.chat_team_group_mine_tv)?.setOnClickListener { show(0) }
        findViewById<TextView>(R.id.chat_team_group_discover_tv)?.setOnClickListener { show(1) }
        // Only an empty container gets the first tab; after a recreation the fragment manager has
        // already restored a fragment there, which replacing would throw away.
        if (supportFragmentManager.findFragmentById(R.id.chat_team_group_container_fl) == null) show(0)
    }

    /**
     * Tab 0 is my groups and any other value is discover; the matching label is selected and a new
     * fragment replaces whatever the container held, even when the same tab is tapped again.
     */
    private fun show(tab: Int) {
        findViewById<TextView>(R.id.chat_team_group_mine_tv)?.isSelected = tab == 0
        findViewById<TextView>(R.id.chat_team_group_discover_tv)?.isSelected = tab == 1
        val fragment: Fragment = if (tab == 0) TeamGroupFragment() else RecommendGroupListFragment()
        // commitNow runs the replace before returning, so the container's fragment matches the
        // selected label right away.
        supportFragmentManager.beginTransaction().replace(R.id.chat_team_group_container_fl, fragment).commitNow()
    }
}
