/*
 * Builds the screen for sending a diamond red packet into a team chat. It has two modes: team
 * mode, where the sender types a packet count and a total, and single mode, where one picked
 * member receives it. initData resolves the group id from an observed team and starts watching the
 * user's coin balance. initViews binds the layout and reworks its fields for single mode, and
 * initEvents wires the picker and send buttons. The member picker answers through
 * onActivityResult, which fills selectedUserId; the send handler checks it, posts to the view
 * model and closes the page on success.
 */
package com.fenvanor.chat.group.fragment

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import click.ViewClickHelper
import com.fenvanor.chat.R
import com.fenvanor.chat.databinding.ChatFragmentRedPacketLayoutBinding
import com.fenvanor.chat.group.fragment.viewmodel.RedPacketViewModel
import com.fenvanor.chat.session.help.SessionHelper
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.RespResult
import com.fenvanor.common.bean.UserCoinBean
import com.fenvanor.common.bean.UserInfoRefresh
import com.fenvanor.ui.titlebar.TitleBar
import com.gyf.immersionbar.ImmersionBar
import com.netease.nimlib.sdk.team.model.Team
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import image.ImageLoader
import app.filelog.LogUtils
import app.route.AppRouter
import titlebar.TitleBarListener
import toast.ToastUtils

class RedPacketFragment : AppFragment() {
    companion object {
        /**
         * The arguments are read back lazily by teamId and isTeamMode, so the keys here must match
         * those lookups.
         */
        fun newInstance(teamId: String?, teamMode: Boolean): RedPacketFragment {
            val bundle = Bundle()
            bundle.putString("teamId", teamId)
            bundle.putBoolean("teamMode", teamMode)
            val fragment = RedPacketFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var binding: ChatFragmentRedPacketLayoutBinding? = null
    private var viewModel: RedPacketViewModel? = null
    /**
     * Filled asynchronously by the team observer in initData and null until the team arrives; both
     * click handlers refuse to go on while it is empty.
     */
    private var groupId: String? = null
    /**
     * Set only by a successful member-picker result; a non-null value makes the send request use a
     * count of one.
     */
    private var selectedUserId: String? = null
    private val teamId by lazy { arguments?.getString("teamId") }
    /**
     * Falls back to team mode when the arguments or the flag are absent.
     */
    private val isTeamMode by lazy { arguments?.getBoolean("teamMode", true) ?: true }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_red_packet_layout
    }

    override fun initData() {
        // Must run before observeUserCoin, which does nothing while viewModel is null.
        viewModel = ViewModelProvider(this)[RedPacketViewModel::class.java]
        observeUserCoin()
        val safeTeamId = teamId
        // Without a team id there is no group to send to, so the page closes.
        if (safeTeamId == null) {
            finishPage()
        } else {
            SessionHelper.observeTeam(safeTeamId)
                .observe(this) { team: Team? -> groupId = SessionHelper.getServerGroupId(team) }
        }
        // This registration is undone in onDestroyView.
        EventBus.getDefault().register(this)
    }

    override fun initEvents() {
        // In single mode the count field is not focusable and acts as the tap target that opens
        // the member picker.
        if (!isTeamMode) {
            binding?.numberEdit?.let {
                ViewClickHelper.setOnClick(it) {
                    if (TextUtils.isEmpty(groupId)) {
                        ToastUtils.show("groupId = " + groupId)
                    } else {
                        // Request code 1001 is matched again in onActivityResult.
                        AppRouter.openGroupMembersShielded(requireActivity(), groupId, 1001, true)
                    }
                }
            }
        }
        binding?.sendText?.let {
            ViewClickHelper.setOnClick(it) {
                // Team mode needs a packet count, single mode a selected member
                if (isTeamMode) {
                    val str = binding?.numberEdit?.text?.toString()
                    if (TextUtils.isEmpty(str)) {
                        ToastUtils.show(binding?.numberEdit?.hint?.toString())
                        return@setOnClick
                    }
                } else {
                    if (TextUtils.isEmpty(selectedUserId)) {
                        ToastUtils.show(getString(R.string.chat_unselect_gives_member))
                        return@setOnClick
                    }
                }
                val diamondText = binding?.totalDiamondEdit?.text?.toString()?.trim()
                if (isTeamMode) {
                    if (TextUtils.isEmpty(diamondText)) {
                        ToastUtils.show(binding?.totalDiamondEdit?.hint?.toString())
                        return@setOnClick
                    }
                } else {
                    if (TextUtils.isEmpty(diamondText)) {
                        ToastUtils.show(getString(R.string.chat_none_input_diamonds))
                        return@setOnClick
                    }
                    // Example: an entry of 100000 passes, while 100001 or 0 shows the
                    // invalid-amount toast; team mode applies no such bound here.
                    val diamonds = diamondText!!.toLongOrNull() ?: 0L
                    if (diamonds > 100000 || diamonds <= 0) {
                        ToastUtils.show(getString(R.string.chat_input_diamonds_invalid))
                        return@setOnClick
                    }
                }
                if (TextUtils.isEmpty(groupId)) {
                    ToastUtils.show("groupId = " + groupId)
                    return@setOnClick
                }
                groupId?.let { groupId ->
                    val number = if (selectedUserId != null) "1" else {
                        binding?.numberEdit?.text.toString()
                    }
                    viewModel?.sendRedPacket(
                        groupId, binding?.totalDiamondEdit?.text.toString(),
                        number, binding?.remarkEdit?.text?.toString()?.trim(), userId = selectedUserId
                    )?.observe(this@RedPacketFragment) { respResult: RespResult<*> ->
                        run {
                            LogUtils.logDebug("==>" + respResult.data + "  " + respResult.mIsSuccess)
                            // Only a successful result closes the page; after a failure the form
                            // stays open for another try.
                            if (respResult.mIsSuccess) {
                                finishPage();
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initViews() {
        // binding is cleared in onDestroyView, so every view access goes through a safe call.
        binding = ChatFragmentRedPacketLayoutBinding.bind(rootView)
        binding?.titleBar?.setTitle(getString(R.string.chat_send_red_packet))
        binding?.titleBar?.setOnTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                finishPage()
            }
        })
        // Single mode relabels the count row as a member selector and shows the avatar slot, which
        // is kept non-clickable itself.
        if (!isTeamMode) {
            binding?.numberText?.text = getString(R.string.chat_select_gives_member)
            binding?.numberEdit?.isFocusable = false
            binding?.numberEdit?.hint = getString(R.string.ps_please_select)
            binding?.selectAvatar?.visibility = View.VISIBLE
            binding?.selectAvatar?.isClickable = false
            binding?.totalDiamondEdit?.hint = getString(R.string.chat_input_diamonds_hint)
        }
    }

    private fun observeUserCoin() {
        viewModel?.let { model->
            model.userCoin()?.observe(this) { bean -> showActiveAmount(bean) }
        }
    }

    /**
     * A null balance leaves the previously shown amount unchanged.
     */
    private fun showActiveAmount(bean: UserCoinBean?){
        if (bean != null) {
            binding?.diamondText?.text = bean.activeAmount.toString()
        }
    }

    @Subscribe
    fun changeUserInfoUi(event: UserInfoRefresh) {
        LogUtils.logDebug("changeUserInfoUi")
        // Subscribes to the coin balance again so the shown amount follows the refreshed user
        // info.
        observeUserCoin()
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker launched from the count field in single mode is handled; other results
        // are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            selectedUserId = data?.getStringExtra("userId")
            val selectName = data?.getStringExtra("nickname")
            val avatar = data?.getStringExtra("avatar")
            // Member details are shown only when an id came back; the name and avatar extras are
            // used exactly as returned.
            if (!TextUtils.isEmpty(selectedUserId)) {
                binding?.selectIdText?.visibility = View.VISIBLE
                binding?.selectIdText?.text = "ID:$selectedUserId"
                binding?.selectMemberIcon?.visibility = View.VISIBLE
                binding?.selectNameText?.visibility = View.VISIBLE
                binding?.numberEdit?.hint = ""
                ImageLoader.loadImage(requireContext(), avatar, binding?.selectMemberIcon, R.drawable.error)
                binding?.selectNameText?.text = selectName
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model reference is released here, after the view is gone, whereas binding is
        // dropped earlier in onDestroyView.
        viewModel = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.setTitleBar(
            this, findViewById(
                R.id.chat_frag_team_rp_tb
            )
        )
    }
}
