/*
 * Shows a three-tab profile editor: a ViewPager2 with profile, album and video pages from
 * PersonInfoFragmentFactory, plus a MagicIndicator strip built after the first layout pass. The
 * routed type extra picks the page that opens once the indicator is wired up. Tab clicks move the
 * pager, and MagicIndicatorHelper keeps the strip following scrolls.
 */
package com.fenvanor.mine.activity

import android.graphics.Color
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.fenvanor.common.base.AppActivity
import com.fenvanor.mine.R
import com.fenvanor.moments.adapter.CommonFragmentAdapter
import com.fenvanor.mine.databinding.MineActivityCommonTabBinding
import com.fenvanor.mine.fragment.personal.AlbumPhotoFragment as AlbumFragment
import com.fenvanor.mine.fragment.personal.ProfileInfoFragment as ProfileFragment
import com.fenvanor.mine.fragment.personal.VideoFragment
import app.ui.adapter.FragmentCreator as FragmentFactory
import ui.indicator.CommIndicatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import com.alibaba.android.arouter.launcher.ARouter

@Deprecated("")
class PersonInfoActivity: AppActivity() {
    /**
     * With the default 0, the profile tab opens.
     */
    @JvmField
    @Autowired(name = "type")
    var type: Int = 0

    private val binding by lazy { MineActivityCommonTabBinding.bind(findViewById(R.id.cl_root_view_common)) }

    override fun getLayoutId(): Int = R.layout.mine_activity_common_tab

    private var navigator: CommonNavigator? = null

    // 指示器条目点击时切换页面
    private fun selectPage(position: Int) {
        binding.viewPager.currentItem = position
    }

    override fun initData() {
        val list = arrayListOf(0, 1, 2)
        // 创建ViewPager适配器
        val adapter = CommonFragmentAdapter(this, list, PersonInfoFragmentFactory())
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.adapter = adapter
        // Keeps all three pages created.
        binding.viewPager.offscreenPageLimit = list.size
    }

    // 布局完成后再初始化指示器
    override fun setupLayoutListener() {
        // Injecting before the listener is added means type is filled by the time initIndicator
        // reads it.
        ARouter.getInstance().inject(this)
        binding.magicIndicator.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so the indicator is set up only on the first layout
                // pass.
                binding.magicIndicator.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                initIndicator()
            }
        })
    }

    private fun initIndicator() {

        // Title order matches the factory: 0 profile, 1 album, 2 video.
        val titles = intArrayOf(
            R.string.mine_Edit_Profile,
            R.string.mine_Edit_Album,
            R.string.mine_Edit_Video,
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
                CommIndicatorAdapter(this@PersonInfoActivity, titles, R.dimen.dp_18)
            // Unselected titles use the transparent color from the ui module, passed as a
            // one-element color array.
            indicatorAdapter.setIndicatorColors(intArrayOf(navigator?.context!!.resources.getColor(com.fenvanor.ui.R.color.color_transparent)))
            adapter = indicatorAdapter
        }

        binding.magicIndicator.navigator = navigator
        (navigator!!.adapter as CommIndicatorAdapter).setOnItemClickListener {
            selectPage(it)
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})

        // 伴随ViewPager滚动
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        // ViewPager2 clamps the index to the valid range, so a type of 5 opens page 2 and a
        // negative type opens page 0.
        binding.viewPager.setCurrentItem(type)
    }


}


/**
 * Position 0 gives the profile page, 1 the album page, and any other value the video page with a
 * fixed argument of 2.
 */
class PersonInfoFragmentFactory : FragmentFactory {
    override fun createFragment(type: Int): Fragment {
        return when (type) {
            0 -> ProfileFragment.newInstance(type)
            1 -> AlbumFragment.newInstance(type)
            else -> VideoFragment.newInstance(2)
        }
    }
}
