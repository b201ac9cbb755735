/*
 * Shows a store screen as a horizontally swiping pager with a matching tab indicator, both built
 * from the tab list delivered through ARouter. loadData creates one page per entry in
 * tabStoreData, and StoreTabFragmentFactory picks the fragment for each position. initIndicator
 * waits for the first layout pass, then makes one tab title per entry and links the indicator to
 * the pager. If tabStoreData is null, neither the pager nor the indicator is set up.
 */
package com.fenvanor.mine.activity

import android.graphics.Color
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenvanor.common.base.AppActivity
import com.fenvanor.common.bean.TabStoreBean
import com.fenvanor.mine.R
import com.fenvanor.moments.adapter.CommonFragmentAdapter
import com.fenvanor.mine.databinding.MineActivityStoreInfoBinding
import com.fenvanor.mine.fragment.store.StoreCarsFragment
import com.fenvanor.mine.fragment.store.StoreVipCardFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import indicator.TabTitleAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import app.ui.adapter.FragmentCreator as FragmentFactory

@Route(path = "/mine/StoreInfo")
class StoreInfoActivity : AppActivity() {

    /**
     * ARouter.inject fills this from the extra named "tab_store_data". If that extra is absent, it
     * stays null.
     */
    @Autowired(name = "tab_store_data")
    @JvmField
    var tabStoreData: ArrayList<TabStoreBean>? = null

    /**
     * Lazy, so the bind runs on first use, and the view with id cl_root_view_card must already be
     * in the content view by then.
     */
    private val mBinding by lazy {
        MineActivityStoreInfoBinding.bind(findViewById(R.id.cl_root_view_card))
    }

    private var commonNavigator: CommonNavigator? = null

    /**
     * Position 0 gets StoreCarsFragment. Every other position, such as 1 or 2, gets
     * StoreVipCardFragment.
     */
    class StoreTabFragmentFactory : FragmentFactory {
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    StoreCarsFragment.newInstance()
                }

                else -> {
                    StoreVipCardFragment.newInstance()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_store_info

    override fun initView() {
        // Injection has to happen before loadData or initIndicator reads tabStoreData, or both see
        // null.
        ARouter.getInstance().inject(this)
        // Build the indicator once the first layout pass has run
        val observer = mBinding.magicIndicator.getViewTreeObserver()
        observer?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val observer = mBinding.magicIndicator.getViewTreeObserver()
                // The listener removes itself first, so initIndicator runs once and not on every
                // later layout pass.
                observer?.removeOnGlobalLayoutListener(this)
                initIndicator()
            }
        })
    }

    override fun loadData() {
        setTitle(R.string.mine_fenvanor_shop)
        if (tabStoreData != null) {
            val fragmentIndexList = ArrayList<Int>()
            // Fills the index list from 0 to size minus one, so three tabs give [0, 1, 2]. An
            // empty list gives an empty range and a pager with no pages.
            for (i in 0..(tabStoreData!!.size - 1)) {
                fragmentIndexList.add(i)
            }
            val fragmentAdapter = CommonFragmentAdapter(this, fragmentIndexList, StoreTabFragmentFactory())
            // 设置滑动的方向
            mBinding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // 开始绑定到 Adapter
            mBinding.viewPager.adapter = fragmentAdapter
            // 预加载，不然它默认只会加载当前页面
            mBinding.viewPager.offscreenPageLimit = fragmentIndexList.size
        }
    }

    private fun initIndicator() {
        if (tabStoreData != null) {
            val tabList = ArrayList<String?>()
            // Titles are taken in list order, so tab i names page i.
            for (item in tabStoreData!!) {
                tabList.add(item.name)
            }
            mBinding.magicIndicator.setBackgroundColor(Color.TRANSPARENT)
            commonNavigator = CommonNavigator(this)
            commonNavigator!!.isSkimOver = true
            // toInt truncates the pixel size converted from the dimension resources.
            commonNavigator!!.leftPadding =
                commonNavigator!!.resources.getDimension(R.dimen.dp_15).toInt()
            commonNavigator!!.titleMarginEnd =
                commonNavigator!!.resources.getDimension(R.dimen.dp_25).toInt()
            commonNavigator!!.scrollPivotX = 0.8f
            val tabTitleAdapter = TabTitleAdapter(this, tabList, R.dimen.dp_16)
            commonNavigator!!.adapter = tabTitleAdapter
            mBinding.magicIndicator.navigator = commonNavigator
            // Tapping a title moves the pager to that page.
            tabTitleAdapter.setOnItemClickListener { position ->
                mBinding.viewPager.currentItem = position
            }
            mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
            // Runs last, after the navigator is attached, so the helper links a fully configured
            // indicator to the pager.
            ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
        }
    }
}
