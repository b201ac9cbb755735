/*
 * The messages tab (/chat/contacts): a title bar with the group, visitor and "liked me" entries
 * and their unread marks, and a pager whose page is the conversation list. The liked-me count and
 * the visitor dot follow MsgHelper's visitor counts; the dot by the top-right icon follows the
 * tab's unread figure.
 */
package com.fenvanor.chat

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenvanor.chat.databinding.ChatFragmentSessionHome2Binding
import com.fenvanor.chat.session.help.MsgHelper
import com.fenvanor.ui.base.BaseFragment

@Route(path = "/chat/contacts")
class SessionHomeFragment2 : BaseFragment() {

    private var binding: ChatFragmentSessionHome2Binding? = null

    override fun getLayoutId(): Int = R.layout.chat_fragment_session_home2

    override fun initView() {
        val view = view ?: return
        val binding = ChatFragmentSessionHome2Binding.bind(view)
        this.binding = binding
        binding.messagePager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 1

            override fun createFragment(position: Int): Fragment = RecentContactsFragment2()
        }
        binding.messagePager.isUserInputEnabled = false
    }

    override fun initListener() {
        val binding = binding ?: return
        binding.likeMeIcon.setOnClickListener {
            ARouter.getInstance().build("/chat/likeme").withInt("love_page", 0).navigation()
        }
        binding.visitorEnterIcon.setOnClickListener { ARouter.getInstance().build("/chat/fans").navigation() }
        binding.chatGroupEnterIcon.setOnClickListener { ARouter.getInstance().build("/chat/GroupSession").navigation() }
    }

    override fun initData() {
        MsgHelper.getVisitorLikeLiveData().observe(this) { counts ->
            val binding = binding ?: return@observe
            val followed = counts?.getOrNull(0) ?: 0
            val visited = counts?.getOrNull(1) ?: 0
            binding.likeMeUnreadCount.visibility = if (followed > 0) View.VISIBLE else View.GONE
            binding.likeMeUnreadCount.text = if (followed > 99) "99+" else followed.toString()
            binding.visitorFlag.visibility = if (visited > 0) View.VISIBLE else View.GONE
        }
        MsgHelper.getUnreadCountLiveData().observe(this) { count ->
            binding?.unreadFlag?.visibility = if ((count ?: 0) > 0) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
