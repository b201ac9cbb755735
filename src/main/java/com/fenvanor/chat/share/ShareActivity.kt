/*
 * Share to a recent chat or a group (/chat/share_recent_group, extras jsonParams, type,
 * shareType): the shared content becomes a share card (a custom message of the share type
 * carrying jsonParams). Its tabs are the recent chats (MsgForwardFragment in share mode) and the
 * groups (ShareGroupFragment); each tells updateSelection what is picked, and Send shares the card
 * to every pick (groups as group chats) and closes the page.
 */
package com.fenvanor.chat.share

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.R
import com.fenvanor.chat.attachment.MsgGameShareAttachment
import com.fenvanor.chat.bean.ForwardItemData
import com.fenvanor.chat.session.fragment.MsgForwardFragment
import com.fenvanor.chat.session.fragment.MsgForwardViewModel
import com.fenvanor.common.base.AppActivity
import com.fenvanor.ui.titlebar.TitleBar
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import titlebar.TitleBarListener
import toast.ToastUtils

@Route(path = "/chat/share_recent_group")
class ShareActivity : AppActivity() {

    private var shareMessage: IMMessage? = null
    private val pages = ArrayList<Fragment>()
    /** The pick of each tab, by session id. */
    private val selections = ArrayList<Map<String, ForwardItemData>>()

    override fun getLayoutId(): Int = R.layout.chat_activity_share

    override fun initView() {
        val params = intent.getStringExtra("jsonParams") ?: return finish()
        val attachment = MsgGameShareAttachment(intent.getIntExtra("shareType", 0))
        attachment.tagMsg = params
        val message = MessageBuilder.createCustomMessage("", SessionTypeEnum.P2P, attachment)
        shareMessage = message
        findViewById<TitleBar>(R.id.chat_share_title_bar)?.apply {
            setTitle(getString(R.string.chat_share_to))
            setRightTitle(getString(R.string.chat_send))
            setOnTitleBarListener(object : TitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) = finish()
                override fun onRightClick(titleBar: TitleBar) = share()
            })
        }
        pages.add(MsgForwardFragment.newInstance(message))
        pages.add(ShareGroupFragment.newInstance())
        findViewById<android.view.View>(R.id.chat_share_recent_tv)?.setOnClickListener { showPage(0) }
        findViewById<android.view.View>(R.id.chat_share_groups_tv)?.setOnClickListener { showPage(1) }
        showPage(0)
    }

    private fun showPage(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        pages.forEachIndexed { i, page ->
            if (!page.isAdded) transaction.add(R.id.chat_share_fl, page)
            if (i == index) transaction.show(page) else transaction.hide(page)
        }
        transaction.commitNow()
    }

    /** A tab's pick changed; selected is whether it still has one. */
    fun updateSelection(selected: Map<String, ForwardItemData>, hasSelection: Boolean) {
        if (selections.none { it === selected }) selections.add(selected)
    }

    private fun share() {
        val message = shareMessage ?: return
        val picks = ArrayList<ForwardItemData?>(selections.flatMap { it.values }.filter { it.selected })
        if (picks.isEmpty()) return
        ViewModelProvider(this)[MsgForwardViewModel::class.java].shareMessageType(picks, message).observe(this) {
            ToastUtils.showRes(R.string.chat_shared)
            finish()
        }
    }
}
