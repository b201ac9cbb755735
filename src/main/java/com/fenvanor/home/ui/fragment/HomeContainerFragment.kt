/*
 * Hosts two child fragments in R.id.mContainer and switches between them by showing one and hiding
 * the other. Each child is created through AppRouter the first time it is needed and then kept.
 * Each child's click listener calls showTab to flip to the other one. dispatchHomeTab forwards a
 * tab index to the home child once it exists.
 */
package com.fenvanor.home.ui.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppFragment
import com.fenvanor.home.R
import app.route.AppRouter

@Route(path = "/home/container")
class HomeContainerFragment : AppFragment() {

    private var homeFragment: HomeFragment2? = null
    private var winnowTabFragment: WinnowTabFragment? = null

    /**
     * Position 0 selects the home child, and any other value selects the winnow child.
     */
    private fun showTab(position: Int) {
        val ft = childFragmentManager.beginTransaction()
        if (homeFragment == null) {
            homeFragment = childFragmentManager.fragments.filterIsInstance<HomeFragment2>().firstOrNull()
            homeFragment?.setHiClickListener {
                showTab(1)
            }
        }
        if (winnowTabFragment == null) {
            winnowTabFragment = childFragmentManager.fragments.filterIsInstance<WinnowTabFragment>().firstOrNull()
            winnowTabFragment?.onChangeUiClick={
                showTab(0)
            }
        }
        if (position == 0) {
            // 显示主页
            if (homeFragment == null) {
                // Created only once, so later switches just show the same instance with its state
                // intact.
                homeFragment = AppRouter.getHomeTabFragment() as HomeFragment2
                homeFragment?.setHiClickListener {
                    showTab(1)
                }
                ft.add(R.id.mContainer, homeFragment!!)
            } else {
                ft.show(homeFragment!!)
            }

            winnowTabFragment?.let { ft.hide(it) }
        } else {
            // 显示精选
            if (winnowTabFragment == null) {
                winnowTabFragment = AppRouter.getWinnowTabFragment() as WinnowTabFragment
                winnowTabFragment?.onChangeUiClick={
                    showTab(0)
                }
                ft.add(R.id.mContainer, winnowTabFragment!!)
            } else {
                ft.show(winnowTabFragment!!)
            }
            homeFragment?.let { ft.hide(it) }
        }
        // A single commit applies both the add or show step and the hide step together.
        ft.commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_container
    }

    override fun initData() {}

    override fun initListener() {}

    override fun initView() {
        showTab(0)
    }

    fun dispatchHomeTab(position: Int){
        // This does nothing while homeFragment is null; initView creates it through showTab(0).
        homeFragment?.selectTab(position)
    }
}
