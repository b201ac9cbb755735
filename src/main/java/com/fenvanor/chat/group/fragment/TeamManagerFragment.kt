/*
 * Offers mute and admin actions on one member of a team, for a screen opened with a team id and
 * that member's user id. initData uses SessionHelper to observe both the target member and the
 * team. The team yields appTeamId, which every request needs. The member starts a second
 * observation of the current user's own membership, which decides which menu rows appear. A tap
 * sends the matching request through TeamViewModel, and the fragment closes when it succeeds. A
 * missing teamId or appTeamId closes it at once.
 */
package com.fenvanor.chat.group.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.filelog.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvanor.chat.R
import com.fenvanor.chat.bean.CommItemData
import com.fenvanor.chat.databinding.ChatFragmentTeamManagerBinding
import com.fenvanor.chat.group.adapter.CommItemAdapter
import com.fenvanor.chat.group.fragment.viewmodel.TeamViewModel
import com.fenvanor.chat.session.help.SessionHelper
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.RespResult
import com.fenvanor.ui.titlebar.TitleBar
import com.gyf.immersionbar.ImmersionBar
import com.netease.nimlib.sdk.team.constant.TeamMemberType
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamMember
import app.user.UserPrefs
import titlebar.TitleBarListener as OnTitleBarListener

class TeamManagerFragment : AppFragment() {
    companion object {
        fun newInstance(teamId: String?, userId: String?): TeamManagerFragment {
            val fragment = TeamManagerFragment()
            val args = Bundle()
            args.putString("teamId", teamId)
            args.putString("userId", userId)
            fragment.arguments = args
            return fragment
        }
    }

    private val teamId: String? by lazy { arguments?.getString("teamId") }

    private val userId: String? by lazy { arguments?.getString("userId") }

    private var viewModel: TeamViewModel? = null

    private var binding: ChatFragmentTeamManagerBinding? = null

    private val adapter: CommItemAdapter by lazy { CommItemAdapter() }

    /**
     * Set from the loaded team; setMuteMode and setAdminRole dereference it with !!.
     */
    private var appTeamId: String? = null

    /* 是否禁言 */
    private var mute = false

    /* 是否管理员 */
    private var admin = false

    override fun getLayoutId() = R.layout.chat_fragment_team_manager

    override fun initData() {
        viewModel = ViewModelProvider(this)[TeamViewModel::class.java]
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            onItemClick(baseQuickAdapter, view, position)
        }
        // binding is only set in initView, so the list attaches only if initView ran before
        // initData.
        binding?.recyclerView?.adapter = adapter
        val tid = teamId
        // Without a team id nothing can be loaded, so the screen logs and closes.
        if (tid != null) {
            SessionHelper.getTeamMember(tid, userId).observe(this) { member ->
                onMemberLoaded(tid, member)
            }
            SessionHelper.observeTeam(tid).observe(this) { team ->
                onTeamLoaded(team)
            }
        } else {
            LogUtils.logDebug("teamId =$teamId")
            finish()
        }
    }

    override fun initListener() {
    }

    override fun initView() {
        binding = ChatFragmentTeamManagerBinding.bind(mRootView)
        binding?.titleBar?.setTitle(getString(R.string.chat_manager))
        binding?.titleBar?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                finish()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is no longer referenced.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleBar: View? = findViewById(R.id.chat_frag_team_m_tb)
        ImmersionBar.setTitleBar(this, titleBar)
    }

    /**
     * 更新禁言或管理员的UI
     */
    private fun observeMemberInfo(member: TeamMember, s: String) {
        // Looks up the current user's own membership in the same team, because only the owner gets
        // the admin row.
        SessionHelper.getTeamMember(s, UserPrefs.getUserId())
            .observe(this) { memInfo -> updateMenuItems(member, memInfo) }
    }

    /**
     * Mute and manager flags come from the target member, the owner check from the current user.
     * Example: an owner viewing a muted non-manager gets an unmute row and a set-admin row.
     */
    private fun updateMenuItems(member: TeamMember, memInfo: TeamMember) {
        val dataList = buildMenuItems(
            member.isMute,
            member.type == TeamMemberType.Manager,
            memInfo.type == TeamMemberType.Owner
        )
        adapter.setList(dataList)
    }

    /**
     * 群成员信息获取回调
     */
    private fun onMemberLoaded(tid: String, member: TeamMember?) {
        // A null member leads to no menu being built.
        member?.let {
            observeMemberInfo(it, tid)
        }
    }

    /**
     * 群信息获取回调
     */
    private fun onTeamLoaded(team: Team?) {
        // appTeamId keeps its earlier value when the team arrives as null, so the screen closes
        // only if no team has yet supplied an id.
        team?.let {
            appTeamId = SessionHelper.getServerGroupId(it)
        }
        if (appTeamId == null) {
            LogUtils.logDebug("appTeamId =$appTeamId")
            finish()
        }
    }

    /** 设置禁言/开启说话 */
    private fun setMuteMode(muteMode: Int) {
        // Sends the 0 or 1 chosen in onItemClick, and the returned LiveData delivers the outcome;
        // the !! throws if appTeamId or userId is null.
        viewModel?.setMemberMute(appTeamId!!, userId!!, muteMode, true)?.let {
            it.observe(this) { res -> onMuteUpdated(res) }
        }
    }

    /**
     * 设置或取消禁言的请求回调
     */
    private fun onMuteUpdated(result: RespResult<*>) {
        // On failure the fragment stays open and the menu is unchanged.
        if (result.mIsSuccess) {
            finish()
        }
    }

    /**
     * 设置/取消管理员
     */
    private fun setAdminRole(b: Boolean) {
        // b is the new manager state, the inverse of the current one as chosen in onItemClick.
        viewModel?.setMemberManager(appTeamId!!, userId!!, b, true)?.let {
            it.observe(this) { onAdminUpdated(it) }
        }
    }

    /**
     * 设置或取消管理员的请求回调
     */
    private fun onAdminUpdated(result: RespResult<*>) {
        if (result.mIsSuccess) {
            finish()
        }
    }

    private fun buildMenuItems(mute: Boolean, admin: Boolean, owner: Boolean): List<CommItemData> {
        // Stores the flags that onItemClick reads to pick the direction of each toggle.
        this.mute = mute
        this.admin = admin
        // Type ids 1 and 2 are what onItemClick dispatches on; non-owners get only row 1.
        return if (owner) {
            arrayListOf(
                CommItemData(1, getString(if (mute) R.string.chat_unmute else R.string.chat_mute)),
                CommItemData(
                    2,
                    getString(if (admin) R.string.chat_cancel_admin else R.string.chat_team_set_admin)
                )
            )
        } else {
            arrayListOf(
                CommItemData(1, getString(if (mute) R.string.chat_unmute else R.string.chat_mute)),
            )
        }
    }

    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.getItem(position)
        // Unknown types do nothing. Example: with mute true, row 1 sends 0, which lifts the mute.
        when (data.type) {
            1 -> setMuteMode(if (mute) 0 else 1)//禁言或取消禁言
            2 -> setAdminRole(!admin)//设置管理员或取消管理员
            else -> {}
        }
    }
}
