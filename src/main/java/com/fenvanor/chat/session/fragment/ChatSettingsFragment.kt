/*
 * Settings screen for a one-to-one session that toggles whether the session is stuck to the top
 * and opens a report for the other user. The current state is read from SessionStore on load. A
 * tap sends the opposite value through ConversationManager, and only on success is the new value
 * saved to SessionStore and shown on the switch. When the hosting activity is finishing, a change
 * made since load is posted once on the message event LiveData.
 */
package com.fenvanor.chat.session.fragment

import android.os.Bundle
import android.view.View
import click.clickNoRepeat
import com.fenvanor.chat.R
import com.fenvanor.chat.bean.MsgEventData
import com.fenvanor.chat.databinding.ChatFragmentSettingsLayoutBinding
import com.fenvanor.chat.session.help.ConversationManager
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.viewbindingdelegate.viewBinding
import com.fenvanor.ui.titlebar.TitleBar
import com.gyf.immersionbar.ImmersionBar
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import logger.logDebug
import app.route.AppRouter
import session.SessionStore
import titlebar.TitleBarListener as OnTitleBarListener

class ChatSettingsFragment : AppFragment() {
    /*会话Id*/
    private val sessionId by lazy { arguments?.getString("session_id") ?: "" }
    /**
     * Holds the state confirmed by the last successful request, while lastStickTop holds the value
     * already reported outward.
     */
    private var stickTop = false

    private var lastStickTop = false

    /**
     * 是否正在请求置顶
     */
    private var requestPending = false

    private val viewBinding: ChatFragmentSettingsLayoutBinding by viewBinding(ChatFragmentSettingsLayoutBinding::bind) {
        "onViewDestroyed------------->".logDebug()
    }

    override fun getLayoutId() = R.layout.chat_fragment_settings_layout

    override fun initViews() {
        viewBinding.chatFragSettingsTitleBar.montageListener(object : OnTitleBarListener {
            override fun onLeftClick(bar: TitleBar) {
                finish()
            }
        })
    }

    override fun initData() {
        stickTop = SessionStore.isStickTop(sessionId, SessionTypeEnum.P2P)
        viewBinding.chatFragSettingsTopSwitch.isSelected = stickTop
        lastStickTop = stickTop
    }

    override fun initEvents() {
        viewBinding.chatFragSettingsTopCl.clickNoRepeat {
            // Taps are ignored while a request is in flight, so two opposite toggles cannot race
            // each other.
            if (requestPending) return@clickNoRepeat
            requestPending = true
            // This local value shadows the field, so the field changes only after the result
            // reports success.
            val stickTop = !stickTop
            "addStickTopSession sessionId ------------>$sessionId".logDebug()
            ConversationManager.addStickTopSession(stickTop, sessionId, SessionTypeEnum.P2P)
                .observe(this@ChatSettingsFragment) { result ->
                    requestPending = false
                    // A null result leaves the state unchanged but still clears requestPending.
                    if (result != null) {
                        if (result.mIsSuccess) {
                            this@ChatSettingsFragment.stickTop = stickTop
                            SessionStore.setStickTop(sessionId, SessionTypeEnum.P2P, this@ChatSettingsFragment.stickTop)
                            viewBinding.chatFragSettingsTopSwitch.isSelected = this@ChatSettingsFragment.stickTop
                            "addStickTopSession success ------------>".logDebug()
                        } else {
                            "addStickTopSession fail ------------>$result".logDebug()
                        }
                    }
                }
        }

        viewBinding.chatFragSettingsReportCl.clickNoRepeat {
          AppRouter.openReportUser(sessionId)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.setTitleBar(this, viewBinding.chatFragSettingsTitleBar)
    }

    companion object Factory {
        /**
         * Passes the session id as an argument; without it, sessionId falls back to an empty
         * string.
         */
        fun newInstance(sessionId: String): ChatSettingsFragment {
            val args = Bundle()
            args.putString("session_id", sessionId)
            val fragment = ChatSettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports only when the activity is finishing, so a pause that does not finish it keeps
        // the change pending.
        if (requireActivity().isFinishing) {
            if (lastStickTop != stickTop) {
                lastStickTop = stickTop
                // Posts 1 when the session is stuck to the top and 0 otherwise. Setting value
                // directly requires the main thread.
                MsgHelper.getMsgEventLiveData().value = MsgEventData(
                    4, if (stickTop) 1 else 0, sessionId = sessionId)
            }
        }
    }
}
