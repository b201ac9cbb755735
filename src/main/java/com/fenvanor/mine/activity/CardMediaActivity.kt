/*
 * Shows a four-page backpack screen: a horizontal ViewPager2 holds fragments that
 * CardMediaFragmentFactory builds for positions 0 to 3, and a MagicIndicator tab strip sits above
 * it. initData installs the pager adapter, but the indicator is built only after the first global
 * layout pass, when initIndicator runs. Tab clicks set the pager's current item, and
 * MagicIndicatorHelper.bind makes the strip follow page scrolls.
 */
package com.fenvanor.mine.activity

import android.graphics.Color
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppActivity
import com.fenvanor.mine.R
import com.fenvanor.moments.adapter.CommonFragmentAdapter
import com.fenvanor.mine.databinding.MineActivityMedieCardBinding
import com.fenvanor.mine.fragment.bag.AvatarCardFragment
import com.fenvanor.mine.fragment.bag.MediaCardFragment
import app.ui.adapter.FragmentCreator as FragmentFactory
import app.route.AppRouter
import ui.indicator.CommIndicatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

@Route(path = "/mine/CardMedia")
class CardMediaActivity : AppActivity() {

    /**
     * The first access runs findViewById, so the binding works only once the layout from
     * getLayoutId has been set.
     */
    private val binding by lazy { MineActivityMedieCardBinding.bind(findViewById(R.id.cl_root_view_card)) }

    override fun getLayoutId(): Int = R.layout.mine_activity_medie_card

    private var navigator: CommonNavigator? = null

    // 指示器条目点击时切换页面
    private fun selectPage(position: Int) {
        binding.viewPager.currentItem = position
    }

    override fun initData() {
        setTitle(R.string.mine_backpack)
        // These values are passed to the factory as fragment types, so position n shows type n.
        val list = arrayListOf(0, 1, 2, 3)
        // 创建ViewPager适配器
        val adapter = CommonFragmentAdapter(this, list, CardMediaFragmentFactory())
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.adapter = adapter
        // A limit equal to the page count keeps all four fragments created once the pager is laid
        // out.
        binding.viewPager.offscreenPageLimit = list.size
    }


    // 布局完成后再初始化指示器
    override fun setupLayoutListener() {
        binding.magicIndicator.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // onGlobalLayout fires on every layout pass, so the listener removes itself first
                // to make initIndicator run only once.
                binding.magicIndicator.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                initIndicator()
            }
        })

    }

    private fun initIndicator() {
        // Titles are matched by index to factory types: 0 avatar cards, 1 media cards, 2 gifts, 3
        // the second media-card page.
        val titles = intArrayOf(
            R.string.mine_card_avatar,
            R.string.mine_card_video_text,
            R.string.mine_gift,
            R.string.mine_card_mac_text,
        )

        binding.magicIndicator.setBackgroundColor(Color.TRANSPARENT)
        navigator = CommonNavigator(this)
        navigator?.apply {
            isSkimOver = true
            leftPadding = resources.getDimension(R.dimen.dp_15).toInt()
            titleMarginEnd = resources.getDimension(R.dimen.dp_30).toInt()
            scrollPivotX = 0.8f
            // 创建Magic Indicator适配器
            val indicatorAdapter =
                CommIndicatorAdapter(this@CardMediaActivity, titles, R.dimen.dp_16)
            adapter = indicatorAdapter
        }

        binding.magicIndicator.navigator = navigator
        (navigator!!.adapter as CommIndicatorAdapter).setOnItemClickListener {
            selectPage(it)
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})

        // 伴随ViewPager滚动
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }
}


/**
 * Maps a page position to its fragment: 0 gives the avatar-card page, 1 and anything above 2 give
 * media-card pages with arguments 1 and 2, and 2 comes from the router.
 */
class CardMediaFragmentFactory : FragmentFactory {
    override fun createFragment(type: Int): Fragment {
        return when (type) {
            0 -> AvatarCardFragment.newInstance()
            1 -> MediaCardFragment.newInstance(1)
            2 -> {
                AppRouter.getBackpackFragment()
            }
            else -> MediaCardFragment.newInstance(2)
        }
    }
}
