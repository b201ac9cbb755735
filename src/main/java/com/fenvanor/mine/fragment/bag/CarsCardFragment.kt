/*
 * Shows the user's car cards in a two-column grid, loads them from MineApi, and lets the user make
 * one card the main card through a confirmation dialog. initView builds the grid, initData
 * requests the cards, and initListener registers the reload. Tapping a card opens the shared
 * dialog, and its confirm button sends the new master state to the server. The master flags in the
 * in-memory list are rewritten and the grid redrawn only after the server reports success.
 */
package com.fenvanor.mine.fragment.bag

import androidx.recyclerview.widget.GridLayoutManager
import api.MineApi
import app.http.callback.RequestCallback2
import com.fenvanor.ui.click.ClickUtils
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.common.view.GridSpacingItemDecoration
import com.fenvanor.mine.R
import com.fenvanor.mine.adapter.CarsCardAdapter
import com.fenvanor.mine.bean.AvatarCardBean
import com.fenvanor.mine.databinding.MineFragmentCarsCardBinding
import com.fenvanor.ui.dialog.MyCommonIconDialog
import user.MatchRoleProvider
import util.StringUtils

class CarsCardFragment : AppFragment() {

    private val binding by lazy { MineFragmentCarsCardBinding.bind(mRootView) }

    private var adapter = CarsCardAdapter()

    /**
     * One dialog is built on first use and then reused; showAvatarMenu resets its content and
     * listeners on every showing, so confirm always acts on the most recently tapped position.
     */
    private val commonDialog by lazy { MyCommonIconDialog(activity).builder() }

    companion object {}

    override fun getLayoutId(): Int = R.layout.mine_fragment_cars_card

    override fun initView() {
        setupRecyclerView()
    }

    override fun initData() {
        loadCars()
    }

    override fun initListener() {
        // b starts disabled, but loadData is still registered as its refresh listener.
        binding.b.isEnabled = false
        binding.b.setRefreshListener {
            loadCars()
        }
    }

    private fun setupRecyclerView() {
        binding.c.run {
            layoutManager = GridLayoutManager(requireContext(), 2)
            addItemDecoration(
                GridSpacingItemDecoration(
                    2, StringUtils.dp2px(requireContext(), 10f), false
                )
            )
            hasFixedSize()
            adapter = this@CarsCardFragment.adapter
            setupRecyclerView(this)
            this@CarsCardFragment.adapter.addChildClickViewIds(R.id.mTvGo)
            this@CarsCardFragment.adapter.setEmptyView(mNotDataView)
            this@CarsCardFragment.adapter.setOnItemChildClickListener { _, _, position ->
                if (ClickUtils.isFastClick()) return@setOnItemChildClickListener
                showAvatarMenu(position)
            }
        }
    }


    private fun showAvatarMenu(position: Int) {
        commonDialog.run {
            // The tapped card being master already gives mine_avatar_down. Otherwise a VIP user
            // who has no master card yet gets mine_avatar_vip_up, and everyone else gets
            // mine_avatar_up. With VIP and masters [0,0], tapping either card gives vip_up; with
            // [1,0], tapping index 1 gives up.
            setMessage(
                getString(
                    if (adapter.data[position].master == 1) {
                        R.string.mine_avatar_down
                    } else {
                        if (MatchRoleProvider.getUser().vip && adapter.data.none { it.master == 1 }) {
                            R.string.mine_avatar_vip_up
                        } else {
                            R.string.mine_avatar_up
                        }

                    }
                )
            )
            setCancelVisible(true)
            setCancelListener {}
            setConfirmListener {
                setMaster(position)
            }
            show()
        }

    }


    private fun loadCars() {
        // Both callbacks clear isRefreshing on b, so every reload ends that state. A failed or
        // unsuccessful response leaves the current list as it was.
        MineApi.getCarsCards(this, object : RequestCallback2<HttpData<List<AvatarCardBean>>> {

            override fun onFailure(statusCode: Int, errorMessage: String?) {
                binding.b.isRefreshing = false
            }

            override fun onSuccess(response: HttpData<List<AvatarCardBean>>?) {
                binding.b.isRefreshing = false
                if (response?.isRequestSucceed == true && response.data != null) {
                    val data = response.data
                    // A non-empty list is cast to MutableList and passed to setList; an empty one
                    // passes null and sets mNotDataView again.
                    if (data.isNullOrEmpty().not()) {
                        adapter.setList(response.data as MutableList<AvatarCardBean>)
                    } else {
                        adapter.setList(null)
                        adapter.setEmptyView(mNotDataView)
                    }
                }
            }
        })
    }

    private fun setMaster(position: Int) {
        // The flag sent is true when the card is not master yet and false when it already is.
        MineApi.setCarsCardMaster(
            this,
            adapter.data[position].id,
            adapter.data[position].master != 1,
            object : RequestCallback2<HttpData<Any>> {
                override fun onSuccess(response: HttpData<Any>?) {
                    if (response?.isRequestSucceed == true) {
                        // Mirrors the change locally: the tapped card flips, and every other card
                        // becomes 0, so at most one master remains. With [0,1,0], tapping index 2
                        // gives [0,0,1], and tapping index 1 gives [0,0,0].
                        adapter.data.forEachIndexed { index, item ->
                            item.master = if (index == position && item.master != 1) {
                                1
                            } else {
                                0
                            }
                        }
                        // The whole list is redrawn because up to two rows change.
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }

}
