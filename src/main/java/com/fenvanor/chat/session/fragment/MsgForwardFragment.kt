/*
 * Lets the user pick recent conversations to forward one instant message to, or to share it when
 * it carries a game-share or live-room attachment. newInstance puts the message in the arguments.
 * initData builds the view model and adapter, observes paged contact results and starts the first
 * load. initListener wires row taps, load-more and the title bar onto that adapter, so it takes
 * effect only after initData has created it. Taps fill selectedMaps by session id, and a confirmed
 * action passes the selected entries to the view model and closes the page when its result
 * arrives.
 */
package com.fenvanor.chat.session.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.fenvanor.chat.R
import com.fenvanor.chat.adapter.MsgForwardAdapter
import com.fenvanor.chat.attachment.MsgGameShareAttachment
import com.fenvanor.chat.attachment.ShareLiveRoomAttachment
import com.fenvanor.chat.bean.ForwardItemData
import com.fenvanor.chat.databinding.ChatMsgForwardLayoutBinding
import com.fenvanor.chat.share.ShareActivity
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.viewbindingdelegate.viewBinding
import com.fenvanor.ui.dialog.MyCommonIconDialog
import com.fenvanor.ui.titlebar.TitleBar
import com.gyf.immersionbar.ImmersionBar
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.user.UserInfoObserver
import com.netease.nimlib.sdk.msg.model.IMMessage
import titlebar.TitleBarListener
import toast.ToastUtils as ToastHelper
import java.io.Serializable

open class MsgForwardFragment : AppFragment() {

    companion object ForwardFactory {

        /**
         * Stores the message under the "message" key that forwardMsg reads back; a null or
         * non-IMMessage value makes initData close the page at once.
         */
        fun newInstance(message: Serializable?): MsgForwardFragment {
            val args = Bundle()
            args.putSerializable("message", message)
            return MsgForwardFragment().apply {
                arguments = args
            }
        }
    }

    protected val binding: ChatMsgForwardLayoutBinding by viewBinding(ChatMsgForwardLayoutBinding::bind)

    protected var viewModel: MsgForwardViewModel? = null

    /**
     * Null when the argument is missing or is not an IMMessage; it is resolved once, on first
     * access.
     */
    protected val forwardMsg: IMMessage? by lazy {
        val seri = arguments?.getSerializable("message")
        if (seri is IMMessage) seri else null
    }

    /**
     * Keyed by sessionId, so tapping the same conversation again removes its entry instead of
     * adding a duplicate.
     */
    protected val selectedMaps: MutableMap<String, ForwardItemData> by lazy { HashMap<String, ForwardItemData>() }

    /**
     * True whenever at least one row is selected; it picks the title-bar icon and gates the left
     * button.
     */
    protected var allSelected: Boolean = false
    /**
     * When true, the left button asks for confirmation before forwarding; initView clears it for
     * share messages so they go out directly.
     */
    protected var confirmEnabled: Boolean = true

    protected var adapter: MsgForwardAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.chat_msg_forward_layout
    }

    override fun initListener() {
        // item点击
        adapter?.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as ForwardItemData
            // A new selection always leaves at least one entry, while after a removal the flag
            // follows whether any remain. Example: select A, select B, deselect B leaves {A}, so
            // the flag stays true.
            var selectedAll = true
            val isNew = data.selected.not()
            data.selected = isNew
            adapter.notifyItemChanged(position)
            if (isNew) {
                selectedMaps[data.sessionId] = data
            } else {
                selectedMaps.remove(data.sessionId)
                selectedAll = selectedMaps.isNotEmpty()
            }
            // The icon is reset only when the flag actually flips, not on every tap.
            if (selectedAll != allSelected) {
                allSelected = selectedAll
                binding.titleBar.setActionIcon(if (allSelected) R.drawable.ui_apply_confirm else R.drawable.ui_apply_confirm_dark)
            }
            // In share mode the hosting ShareActivity mirrors the selection; isAdded skips this
            // for a tap that arrives after detachment.
            if (isShareMessage() && activity is ShareActivity && isAdded) {
                val shareActivity = (activity as ShareActivity)
                shareActivity.updateSelection(selectedMaps, allSelected)
            }
        }
        // 上滑加载更多
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            if (adapter?.data?.isNotEmpty() == true) {
                // The last loaded row's recent contact is the anchor for the next page; index size
                // - 1 is valid because emptiness was checked above.
                val contactData = adapter?.data?.get(adapter?.data?.size?.minus(1) ?: 0)
                viewModel?.loadRecentContactData(false, contactData?.recentContact, forwardMsg?.sessionId)
            }
        }
        // Unregistered in onDestroyView with the false flag, so rows repaint on user info changes
        // only while the view exists.
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true)
        binding.titleBar.setOnTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(v: TitleBar?) {
                super.onLeftClick(v)
                // The left button does nothing until at least one row is selected.
                if (allSelected) {
                    if (confirmEnabled) confirmShowTip() else forwardMessage()
                }
            }

            override fun onRightClick(v: TitleBar?) {
                finishPage()
            }

        })
    }

    override fun initData() {
        viewModel = ViewModelProvider(this)[MsgForwardViewModel::class.java]
        adapter = MsgForwardAdapter().apply {
            this.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        }
        binding.recyclerView.adapter = adapter
        // First-page results replace the list or show the empty view. Load-more results append,
        // then always either end or complete paging, so the load-more state never stays pending.
        viewModel?.resultLiveData?.observe(this) {
            if (!it.isLoadMore) {
                if (it.data != null && (it.data as List<*>).isNotEmpty()) {
                    adapter?.setList(it.data as MutableCollection<out ForwardItemData>)
                } else {
                    adapter?.setEmptyView(mNotDataView)
                }
                if (it.isNoMoreData) {
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                }
            } else {
                if (null != it.data && (it.data as Collection<*>).isNotEmpty()) {
                    adapter?.addData(it.data as MutableCollection<out ForwardItemData>)
                }
                if (it.isNoMoreData) {
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                } else {
                    adapter?.loadMoreModule?.loadMoreComplete()
                }
            }
        }
        // Without a valid message there is nothing to forward, so the page closes instead of
        // loading contacts.
        if (forwardMsg == null) {
            finishPage()
        } else {
            viewModel?.loadRecentContactData(true, fromSessionId = forwardMsg?.sessionId)
        }
    }

    override fun initView() {
        if (isShareMessage()) {
            confirmEnabled = false
            binding.titleBar.setTitle(getString(R.string.chat_share))
        }
        // Starts with the dark icon, matching allSelected being false.
        binding.titleBar.setActionIcon(R.drawable.ui_apply_confirm_dark)
        initRecyclerView(binding.recyclerView)
        // With no item animator, notifyItemChanged on each tap redraws the row without a change
        // animation.
        binding.recyclerView.itemAnimator = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Selections and the view model reference are dropped with the view, so none of them
        // outlive it.
        selectedMaps.clear()
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false)
        viewModel = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.setTitleBar(this, binding.titleBar)
    }

    ///获取待分享的渠道
    private fun getSelectedItems(): ArrayList<ForwardItemData>? {
        // Keeps only entries whose selected flag is still set and returns null rather than an
        // empty list, which forwardMessage treats as nothing to send.
        val list = ArrayList<ForwardItemData>()
        selectedMaps.values.let {
            it.forEach { data ->
                if (data.selected) {
                    list.add(data)
                }
            }
        }
        return if (list.isEmpty()) null else list
    }

    /**
     * Either attachment type switches the page into share mode: share title, no confirmation
     * dialog and a success toast.
     */
    private fun isShareMessage(): Boolean {
        val msgAttachment = forwardMsg?.attachment
        return msgAttachment is MsgGameShareAttachment
                || msgAttachment is ShareLiveRoomAttachment
    }

    private fun confirmShowTip() {
        val tip = getString(R.string.chat_forward_msg_tips)
        MyCommonIconDialog(requireContext()).builder()
            .setIcon(R.drawable.ui_icon_com_tip)
            .setMessage(tip)
            .setTitle("")
            .setCancelListener {
            }.setConfirmListener {
                // Loading is shown before forwarding starts; the negative button does nothing
                // beyond closing the dialog.
                showLoading()
                forwardMessage()
            }.show()
    }

    private fun forwardMessage() {
        // Both guards close the page instead of calling the view model with nothing to send.
        if (forwardMsg == null) {
            finishPage()
            return
        }
        val selectedItems = getSelectedItems()
        if (selectedItems == null) {
            finishPage()
            return
        }
        viewModel?.forwardMessage(selectedItems, forwardMsg!!)
            ?.observe(viewLifecycleOwner) {
                if (isShareMessage()) {
                    ToastHelper.show(getString(R.string.chat_share_success))
                }
                finishPage()
            }
    }

    // Refresh the visible rows when contact user info changes
    private val userInfoObserver = UserInfoObserver {
        // Any user info change repaints every row, since the changed user may appear anywhere in
        // the list.
        if (adapter?.data?.size ?: 0 > 0) {
            adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0)
        }
    }
}
