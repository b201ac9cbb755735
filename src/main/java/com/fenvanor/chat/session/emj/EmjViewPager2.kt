/*
 * Splits an emoji list into pages sized to the available area and shows them in a ViewPager2 with
 * a line indicator. buildEmjViews works out how many items fit on a page from the item dimension.
 * It then slices the list into one EmjFragment per page, all sharing one RecycledViewPool and the
 * same EditText, and binds a MagicIndicator whose width grows with the page count. The last width
 * and height are kept so that a repeat call with the same size does nothing, and isSizeChanged
 * lets callers check this first.
 */
package com.fenvanor.chat.session.emj

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenvanor.chat.R
import com.fenvanor.chat.bean.Emotion
import com.fenvanor.chat.session.emj.adapter.EmjFragmentPagerAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlin.jvm.internal.Ref
import logger.logDebug
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView
import util.StringUtils

class EmjViewPager2(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    /**
     * A value of -1 means nothing has been built yet, so the first real measurement passes the
     * same-size check.
     */
    private var width: Int = -1
    private var height: Int = -1

    private var columns: Int = 0
    private val viewPager: ViewPager2 = ViewPager2(context)
    private var pagerAdapter: EmjFragmentPagerAdapter? = null

    init {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        viewPager.layoutParams = layoutParams
        addView(viewPager)
    }

    /**
     * Returns the number of items per page and also stores the column count used by every
     * fragment. For example, a width of 1000, a height of 520, an item size of 100 and 20dp equal
     * to 20px give 10 columns and 5 rows, which is 50 items.
     */
    private fun calcColumns(context: Context, width: Int, height: Int): Int {
        val itemSize = context.resources.getDimensionPixelSize(R.dimen.chat_msg_emj_size)
        // 20f是保留的距离，
        val realHeight = height - StringUtils.dp2px(context, 20f)
        columns = width / itemSize
        val rows = realHeight / itemSize
        return columns * rows
    }

    @SuppressLint("WrongConstant")
    fun buildEmjViews(
        context: FragmentActivity, emjIndicatorView: MagicIndicator?,
        editText: EditText?, list: ArrayList<Emotion>?,
        width: Int, height: Int, useUnicode: Boolean) {
        if (editText == null || list == null) {
            return
        }
        // 如果size相同就不用再创建了
        if (this.width == width && this.height == height) {
            return
        }
        // The size is recorded before the zero-capacity check, so an area too small for one item
        // is not retried until the size changes.
        this.height = height
        this.width = width
        val calSize = calcColumns(context, width, height)
        "buildEmjViews calSize=$calSize".logDebug()
        if (calSize == 0) {
            return
        }
        // The count is held in an IntRef because IndicatorAdapter reads it through this same
        // object.
        val pagerCount = Ref.IntRef()
        // 先计算页数
        pagerCount.element = list.size / calSize
        // Rounds up: 23 items at 10 per page give 2 full pages plus a third page for the last 3.
        if (list.size % calSize != 0) {
            pagerCount.element++
        }
        "buildEmjViews pagerCount=${pagerCount.element}".logDebug()
        val fragmentList = ArrayList<Fragment>()
        // 创建一个recycler view pool
        val pool = RecyclerView.RecycledViewPool()
        for (i in 0 until pagerCount.element) {
            // 计算当前的emijFragment
            val emjFragment = EmjFragment()
            val startIndex = i * calSize
            // The last page is clipped to the end of the list. subList is a view onto the caller's
            // list, not a copy.
            var endIndex = (i + 1) * calSize
            endIndex = if (endIndex > list.size) {
                list.size
            } else {
                endIndex
            }
            val subList = list.subList(startIndex, endIndex)
            emjFragment.setData(useUnicode, subList, editText, columns, pool)
            fragmentList.add(emjFragment)
        }
        pagerAdapter = EmjFragmentPagerAdapter(context, fragmentList)
        viewPager.adapter = pagerAdapter
        if (pagerCount.element >= 1) {
            // Sets the offscreen limit to the page count, so every page stays alive and all grids
            // are built up front.
            viewPager.offscreenPageLimit = pagerCount.element
        }
        emjIndicatorView?.setBackgroundResource(R.drawable.chat_msg_emj_indicator_bg)
        // One dp_12 dimension per page, so the indicator widens as pages are added.
        val indicatorWidth = context.resources.getDimensionPixelSize(
            R.dimen.dp_12) * pagerCount.element
        emjIndicatorView?.let {
            (it.layoutParams as ConstraintLayout.LayoutParams).width = indicatorWidth
        }
        val commentNavigator = CommonNavigator(context)
        commentNavigator.isAdjustMode = true
        val commentAdapter = IndicatorAdapter(pagerCount)
        commentNavigator.adapter = commentAdapter
        emjIndicatorView?.setNavigator(commentNavigator)
        ViewPagerHelper.bind(emjIndicatorView, viewPager)
    }

    /**
     * Supplies one rounded line indicator and a placeholder title view per page, and reads the
     * page count from the shared IntRef on each call.
     */
    class IndicatorAdapter(private val pagerCount: Ref.IntRef) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return pagerCount.element
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val linePagerIndicator = LinePagerIndicator(context)
            linePagerIndicator.roundRadius = context.resources.getDimensionPixelSize(
                R.dimen.dp_2).toFloat()
            linePagerIndicator.lineHeight = context.resources.getDimension(R.dimen.dp_4)
            linePagerIndicator.setColors(Color.parseColor("#FF6FBE"))
            return linePagerIndicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return DummyPagerTitleView(context)
        }
    }

    /**
     * Lets the caller skip buildEmjViews when the width and height match the last build.
     */
    fun isSizeChanged(width: Int, height: Int): Boolean {
        return this.width != width || this.height != height
    }
}
