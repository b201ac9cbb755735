/*
 * Lists the user's avatar frames in a three-column grid loaded through MineApi.getAvatarCards.
 * Tapping a frame opens a shared confirm dialog whose text depends on that frame's master flag, on
 * whether any frame is worn, and on VIP status. Confirming sends the opposite master state through
 * MineApi.updateAvatarCard. On success the local list is rewritten so that at most one frame has
 * master 1. The companion helpers take the fragment as an explicit argument and forward to its
 * private methods.
 */
package com.fenvanor.mine.fragment.bag

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import api.MineApi
import app.http.callback.RequestCallback2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.view.GridSpacingItemDecoration
import com.fenvanor.mine.R
import com.fenvanor.mine.adapter.AvatarCardAdapter
import com.fenvanor.mine.bean.AvatarCardBean
import com.fenvanor.mine.databinding.MineFragmentAvatarCardBinding
import com.fenvanor.ui.dialog.MyCommonIconDialog
import util.StringUtils
import user.MatchRoleProvider
import com.fenvanor.ui.click.ClickUtils

/**
 * 头像框
 */
class AvatarCardFragment : AppFragment() {
    /**
     * The binding is built lazily from mRootView on the first requireBinding call, so mRootView
     * must already exist when initViews or initListeners runs.
     */
    private val bindingDelegate = lazy { MineFragmentAvatarCardBinding.bind(mRootView) }

    companion object {
        fun newInstance() = AvatarCardFragment().apply {
            arguments = Bundle()
        }

        private fun onRefresh(fragment: AvatarCardFragment) {
            fragment.loadAvatarCards()
        }

        private fun onDialogCancel(v: View) {
        }

        private fun onDialogConfirm(fragment: AvatarCardFragment, position: Int, v: View) {
            fragment.toggleMaster(position)
        }

        private fun onItemClick(
            fragment: AvatarCardFragment,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // Taps that ClickUtils treats as too fast are dropped, so a burst of taps opens the
            // dialog once.
            if (ClickUtils.isFastClick()) return
            fragment.showItemActionDialog(position)
        }
    }

    private val adapter = AvatarCardAdapter()
    /**
     * The dialog is created once on first use and then reused. Each showItemActionDialog call
     * replaces its content and listeners.
     */
    private val commonDialog = lazy {
        MyCommonIconDialog(activity).builder()
    }

    private val commonDialog_delegate get() = commonDialog.value

    private fun requireBinding() = bindingDelegate.value


    /**
     * The text is chosen like this: if the tapped frame has master 1, it is mine_avatar_down.
     * Otherwise, a VIP user with no worn frame gets mine_avatar_vip_up, and everyone else gets
     * mine_avatar_up. For example, three unworn frames and a VIP user give mine_avatar_vip_up.
     */
    private fun showItemActionDialog(position: Int) {
        commonDialog_delegate.apply {
            setMessage(
                getString(
                    if (adapter.data[position].master == 1) {
                        R.string.mine_avatar_down
                    } else {
                        var noMaster = true
                        adapter.data.forEach {
                            if (it.master == 1) {
                                noMaster = false
                                // return@forEach only moves on to the next element, so the loop
                                // keeps going, but noMaster stays false once set.
                                return@forEach
                            }
                        }
                        if (MatchRoleProvider.getUserInfo().vip && noMaster) {
                            R.string.mine_avatar_vip_up
                        } else {
                            R.string.mine_avatar_up
                        }
                    }
                )
            )
            setCancelVisible(true)
            setCancelListener { v -> onDialogCancel(v) }
            // The position is captured when the dialog is shown and reused when the user confirms.
            setConfirmListener { v -> onDialogConfirm(this@AvatarCardFragment, position, v) }
            show()
        }
    }

    private fun toggleMaster(position: Int) {
        MineApi.updateAvatarCard(
            this,
            adapter.data[position].id,
            !(adapter.data[position].master == 1),
            object : RequestCallback2<HttpData<Any?>> {

                override fun onSuccess(result: HttpData<Any?>?) {
                    if (result != null && result.isRequestSucceed()) {
                        // Only the tapped frame can become 1, and only if it was not already. For
                        // example, [1,0,0] at position 1 becomes [0,1,0], and [1,0,0] at position
                        // 0 becomes [0,0,0].
                        adapter.data.forEachIndexed { index, avatarCardBean ->
                            if (index == position && avatarCardBean.master != 1) {
                                avatarCardBean.master = 1
                            } else {
                                avatarCardBean.master = 0
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            })

    }

    private fun loadAvatarCards() {
        MineApi.getAvatarCards(
            this,
            object : RequestCallback2<HttpData<List<AvatarCardBean>?>> {

                override fun onSuccess(result: HttpData<List<AvatarCardBean>?>?) {
                    // The refresh spinner is stopped on every success and failure, before the
                    // result is checked.
                    requireBinding().refreshLayout.isRefreshing = false
                    if (result != null && result.isRequestSucceed() && result.data != null) {
                        // A non-null but empty list clears the adapter and shows mNotDataView.
                        // Null data or a failed request changes nothing.
                        if (!result.data.isNullOrEmpty()) {
                            // The cast relies on the list object delivered at runtime being
                            // mutable.
                            adapter.setList(result.data as MutableList<AvatarCardBean>)
                        } else {
                            adapter.setList(null)
                            adapter.setEmptyView(mNotDataView)
                        }
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    requireBinding().refreshLayout.isRefreshing = false
                }
            }
        )

    }

    override fun getLayoutId() = R.layout.mine_fragment_avatar_card

    override fun initViews() {
        initRecyclerView()
    }

    override fun initListeners() {
        // Pull-to-refresh is disabled here. The listener wired next reloads the list through
        // loadAvatarCards whenever a refresh fires.
        requireBinding().refreshLayout.isEnabled = false
        requireBinding().refreshLayout.setRefreshListener { onRefresh(this) }
    }

    override fun initData() {
        loadAvatarCards()
    }

    private fun initRecyclerView() = requireBinding().recyclerView.apply {
        // The span count of 3 matches the 3 passed to the spacing decoration, which adds 10dp
        // gaps.
        layoutManager = GridLayoutManager(requireContext(), 3)
        addItemDecoration(
            GridSpacingItemDecoration(
                3,
                StringUtils.dp2px(requireContext(), 10f),
                false
            )
        )
        hasFixedSize()
        adapter = this@AvatarCardFragment.adapter
        setupRecyclerView(this)
        // The empty view is set up front so that an empty adapter shows mNotDataView before the
        // first load finishes.
        this@AvatarCardFragment.adapter.setEmptyView(mNotDataView)
        this@AvatarCardFragment.adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(this@AvatarCardFragment, adapter, view, position)
        }
    }

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }
}
