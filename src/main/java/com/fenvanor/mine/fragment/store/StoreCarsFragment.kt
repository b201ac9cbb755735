/*
 * The store's cars, in a two-column grid loaded through MineApi.getStoreItems, each with its
 * price in coins. Tapping an item's price buys it: the backend takes the price off the user's
 * coins and puts the item in the backpack, the page reloads (the item reads "Owned") and the Me
 * card is told to refresh its coins. A user whose coins don't cover the price (status less_coin)
 * is offered the recharge page. StoreVipCardFragment is the same page over another kind of item.
 */
package com.fenvanor.mine.fragment.store

import androidx.recyclerview.widget.GridLayoutManager
import api.MineApi
import app.http.callback.RequestCallback2
import app.route.AppRouter
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.UserInfoRefresh
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.mine.R
import com.fenvanor.mine.adapter.StoreItemAdapter
import com.fenvanor.mine.bean.StoreItemBean
import com.fenvanor.mine.databinding.MineFragmentCarsCardBinding
import com.fenvanor.ui.click.ClickUtils
import dialog.DialogHelper
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

open class StoreCarsFragment : AppFragment() {

    private val binding by lazy { MineFragmentCarsCardBinding.bind(mRootView) }

    private val adapter = StoreItemAdapter()

    /** The kind of item the page sells, as the backend names it. */
    protected open val kind = "car"

    companion object {
        fun newInstance() = StoreCarsFragment()
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_cars_card

    override fun initView() {
        binding.c.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.c.adapter = adapter
        adapter.addChildClickViewIds(R.id.mTvGo)
        adapter.setOnItemChildClickListener { _, _, position ->
            if (!ClickUtils.isFastClick() && !adapter.data[position].owned) buy(adapter.data[position])
        }
        binding.b.setRefreshListener { loadItems() }
    }

    override fun initData() {
        loadItems()
    }

    private fun loadItems() {
        MineApi.getStoreItems(this, kind, object : RequestCallback2<HttpData<List<StoreItemBean>>> {
            override fun onFailure(code: Int, message: String?) {
                binding.b.isRefreshing = false
            }

            override fun onSuccess(response: HttpData<List<StoreItemBean>>?) {
                binding.b.isRefreshing = false
                if (response?.isRequestSucceed == true) adapter.setList(response.data)
            }
        })
    }

    private fun buy(item: StoreItemBean) {
        MineApi.buyStoreItem(this, item.id, object : RequestCallback2<HttpData<Any>> {
            override fun onSuccess(response: HttpData<Any>?) {
                if (response?.isRequestSucceed != true) return
                ToastUtils.show(getString(R.string.ui_successful_Purchase))
                EventBus.getDefault().post(UserInfoRefresh())
                loadItems()
            }

            override fun onFailureWithData(code: Int, message: String?, data: HttpData<Any>?) {
                if (data?.status == "less_coin") {
                    DialogHelper.showMessageDialog(getString(R.string.mine_store_less_coin)) { AppRouter.openRecharge() }
                }
            }
        })
    }
}
