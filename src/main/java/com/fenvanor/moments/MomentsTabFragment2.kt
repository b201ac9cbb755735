/*
 * The moments tab of the main screen (/moments/tab): two MomentsListFragment pages, the follow
 * feed and the square, under a tab strip, opening on the square. The gender button narrows the
 * square to the other gender; the notice button shows a red dot while moment notices are unread
 * (MomentUnreadServiceImpl, refreshed on every resume), and opens them; the group button opens
 * the group chats.
 */
package com.fenvanor.moments

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.route.AppRouter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.router.services.IMomentUnreadService
import com.fenvanor.moments.adapter.CommonFragmentAdapter
import com.fenvanor.moments.adapter.FragmentProvider
import com.fenvanor.moments.databinding.MomentsTabFmLayout2Binding
import com.fenvanor.moments.services.MomentUnreadServiceImpl
import com.fenvanor.ui.click.SafeClickListener
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import ui.indicator.CommIndicatorAdapter
import user.MatchRoleProvider

@Route(path = "/moments/tab")
class MomentsTabFragment2 : AppFragment() {

    private var binding: MomentsTabFmLayout2Binding? = null

    /** Page 0 is the follow feed, page 1 the square. */
    private var currentPage = MomentsListFragment.TYPE_SQUARE

    /** The page the tab opens on; the pager reports page 0 before its first layout is over. */
    private val startPage = MomentsListFragment.TYPE_SQUARE

    /** Built once, so the filter button always reaches the square that the pager shows. */
    private val squareFragment: MomentsListFragment by lazy {
        MomentsListFragment.newInstanceWithTopic(
            "", MomentsListFragment.TYPE_SQUARE, true,
            binding?.momentsFilterIv?.filterType ?: -1, 0
        )
    }

    private val unreadService: MomentUnreadServiceImpl?
        get() = ARouter.getInstance().navigation(IMomentUnreadService::class.java) as? MomentUnreadServiceImpl

    override fun getLayoutId(): Int = R.layout.moments_tab_fm_layout2

    override fun initView() {
        binding = MomentsTabFmLayout2Binding.bind(requireView())
        binding?.momentsFilterIv?.setUserGender(MatchRoleProvider.getGender())

        val pages = arrayListOf(MomentsListFragment.TYPE_FOLLOW, MomentsListFragment.TYPE_SQUARE)
        binding?.chatTeamGroupVp?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding?.chatTeamGroupVp?.adapter = CommonFragmentAdapter(this, pages, object : FragmentProvider {
            override fun createFragment(position: Int): Fragment {
                return if (position == MomentsListFragment.TYPE_SQUARE) squareFragment
                else MomentsListFragment.newInstance("", MomentsListFragment.TYPE_FOLLOW, true)
            }
        })
        binding?.chatTeamGroupVp?.offscreenPageLimit = pages.size

        // The tabs are built after the strip's first layout, then the pager jumps there too.
        binding?.chatMsgMagicIndicator?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding?.chatMsgMagicIndicator?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                initNavigator()
                binding?.chatTeamGroupVp?.setCurrentItem(startPage, false)
            }
        })
    }

    private fun initNavigator() {
        val indicator = binding?.chatMsgMagicIndicator ?: return
        indicator.setBackgroundColor(Color.TRANSPARENT)
        val navigator = CommonNavigator(requireContext())
        navigator.setSkimOver(true)
        navigator.scrollPivotX = 0.8f
        val adapter = CommIndicatorAdapter(
            requireContext(),
            intArrayOf(R.string.detail_care, R.string.moments_square),
            0.9f,
            resources.getDimensionPixelSize(R.dimen.dp_20),
            true,
            intArrayOf(ResourcesCompat.getColor(resources, R.color.color_6E3EFF, null))
        )
        navigator.adapter = adapter
        navigator.setInitIndex(startPage)
        indicator.navigator = navigator
        adapter.setOnItemClickListener { binding?.chatTeamGroupVp?.currentItem = it }
        ViewPagerHelper.bind(indicator, binding?.chatTeamGroupVp)
    }

    override fun initEvents() {
        binding?.chatTeamGroupVp?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                // The gender filter only applies to the square.
                binding?.momentsFilterIv?.visibility =
                    if (position == MomentsListFragment.TYPE_SQUARE) View.VISIBLE else View.GONE
            }
        })
        binding?.momentsFilterIv?.setOnFilterChangeListener { squareFragment.setFilterType(it) }
        binding?.momentsFilterIv?.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View) {
                binding?.momentsFilterIv?.toggleFilter()
            }
        })
        binding?.momentsMessageFl?.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View) {
                unreadService?.clearUnread()
                AppRouter.openMomentNotice()
            }
        })
        binding?.momentsGroupIv?.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View) {
                AppRouter.openTeamGroup()
            }
        })
        unreadService?.getUnreadLiveData()?.observe(viewLifecycleOwner) { updateLikeDots(it ?: 0) }
    }

    override fun onResume() {
        super.onResume()
        unreadService?.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows the notice button's red dot while count > 0. */
    fun updateLikeDots(count: Int) {
        binding?.momentsMessageDotsView?.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}
