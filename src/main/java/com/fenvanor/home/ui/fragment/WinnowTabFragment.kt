/*
 * Hosts a two-page horizontal pager of RecommendNewFragment2 pages (channel 0 and 1) under a tab
 * indicator, with a gender filter toggle and a search icon whose visibility comes from a remote
 * switch config. initViews binds the layout and defers the indicator setup until the first layout
 * pass; initData then sets the filter icon, builds the pager and fetches the config. The gender
 * field is shared state: it seeds each child page when the adapter creates it, and the filter
 * click flips it and pushes it to the pages already created. The binding is cleared in
 * onDestroyView, so every view access goes through a null-safe call.
 */
package com.fenvanor.home.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.filelog.LogUtils
import app.http.callback.RequestCallback2
import http.HttpClient
import e6.UserManager
import route.PageRouter
import app.ui.adapter.FragmentCreator
import click.ViewClickHelper
import net.lucode.hackware.magicindicator.ViewPagerHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.AppConfigBean
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.home.R
import com.fenvanor.home.databinding.HomeWinnowTabFragmentBinding
import com.fenvanor.home.ui.adapter.CommonFragmentAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import ui.indicator.BoldTextAdapter

@Route(path = "/home/winnow_tab")
class WinnowTabFragment() : AppFragment() {

    companion object {
    }
    private var binding: HomeWinnowTabFragmentBinding? = null
    private var navigator: CommonNavigator? = null//导航器
    private var initIndex=0
    private var firstFragment: RecommendNewFragment2?=null
    private var secondFragment: RecommendNewFragment2?=null
    /**
     * Starts as the opposite of the user's stored gender: a stored 1 gives 0, and any other value
     * gives 1.
     */
    private var gender: Int = if (UserManager.getGender() == 1) 0 else 1
    var onChangeUiClick: () -> Unit = { }
    /**
     * Stays -1 until a config response with data arrives, then holds 1 or 0.
     */
    private var isShow=-1
    private fun updateFragments() {
        // 更新性别图标
        updateGenderIcon()

        // 通知所有子 Fragment 更新
        firstFragment?.setChannel(gender)
        secondFragment?.setChannel(gender)
    }


    override fun getLayoutId(): Int {
        return R.layout.home_winnow_tab_fragment
    }


    //初始化导航栏
    private  fun initNavigator() {
        // The two string ids give the tab titles, and their order must match pager positions 0 and
        // 1.
        val  messageName = intArrayOf(R.string.base_winnow, R.string.home_newcomer)
        binding?.msgMagicIndicator?.setBackgroundColor(Color.TRANSPARENT)
        //导航栏
        navigator = CommonNavigator(requireContext())
        navigator!!.setSkimOver(true) //设置是否开启滑出效果
        navigator!!.scrollPivotX=0.8f  //设置滑动的轴心
        val commonAdapter = BoldTextAdapter(requireContext(), messageName, 1.0f, navigator!!.resources.getDimensionPixelSize(R.dimen.dp_16),false,intArrayOf(
            ResourcesCompat.getColor(
                navigator!!.resources,
                R.color.color_333333, null
            )
        ))
        navigator!!.adapter = commonAdapter
        navigator!!.initIndex=initIndex
        navigator!!.isAdjustMode = true //自适应模式
        binding?.msgMagicIndicator?.setNavigator(navigator)
        // Tapping a tab moves the pager to the same index, since tabs and pages share positions.
        commonAdapter.setOnItemClickListener { index ->
            binding?.teamGroupPager?.setCurrentItem(index)
        }
        ViewPagerHelper.bind(binding?.msgMagicIndicator, binding?.teamGroupPager)

    }
    private fun fetchConfig() {
        HttpClient.request(
            this@WinnowTabFragment,
            "/user/common/switchConfig",
            false,
            object : RequestCallback2<HttpData<AppConfigBean?>> {
                override fun onSuccess(result: HttpData<AppConfigBean?>) {
                    LogUtils.logDebug("fetchConfig onSucceed==" + result.data)
                    result.data?.let {
                        // Combined with the xor below, this inverts the flag: isSearch true gives
                        // 1 and then 0, so the icon is GONE; isSearch false gives 0 and then 1, so
                        // the icon is VISIBLE.
                        isShow=if(  it.isSearch)1 else 0
                        isShow=isShow xor 1
                        binding?.searchIcon?.visibility=if(isShow==1)View.VISIBLE else View.GONE
                    }
                }

                // On failure the search icon keeps whatever visibility the layout gave it.
                override fun onFailure(code: Int, message: String?) {
                }
            })
    }
    override fun initViews() {
        binding = HomeWinnowTabFragmentBinding.bind(requireView())
        val vto = binding?.msgMagicIndicator?.viewTreeObserver

        // 使用 OnGlobalLayoutListener 来确保视图已经被布局
        vto?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // The listener removes itself first so the navigator is built only once, not on every
            // later layout pass.
            override fun onGlobalLayout() {
                // 移除监听器以避免重复调用
                binding?.msgMagicIndicator?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                // 初始化导航器
                initNavigator()
                // 将 ViewPager 的当前项设置为初始索引
                binding?.teamGroupPager?.setCurrentItem(initIndex,false)
            }
        })

    }

    override fun initData() {
        updateGenderIcon()
        initPager()
        fetchConfig()
    }
    override fun isLazyLoadEnabled(): Boolean {
        return true
    }
    override  fun initEvents() {
        binding?.teamGroupPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
            }
        }) //页面滑动事件监听


        binding?.titleBar?.leftView?.let {
            ViewClickHelper.bindClick(it) { _ ->
                onChangeUiClick.invoke()
            }
        }

        binding?.searchIcon?.let {
            ViewClickHelper.bindClick(it) { _ ->
                PageRouter.toSearch(2)
            }
        }
        binding?.filterIcon?.let {
            ViewClickHelper.bindClick(it) { _ ->
                gender = if (gender == 1) 0 else 1
                // Pages not yet created are skipped here through the null checks; they pick up the
                // new gender later, when the adapter constructs them.
                updateFragments()
            }
        }

    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }





    private fun initPager() {

        val  integerArrayList = arrayListOf(0, 1)




        // The creator keeps a reference to each page it builds so that updateFragments can reach
        // it. If a page is created again, the stored reference is replaced by the new instance.
        val fragmentStatePagerAdapter: CommonFragmentAdapter = CommonFragmentAdapter(this, integerArrayList, object : FragmentCreator {
            override fun createFragment(position: Int): Fragment {
                return if (position==0) {
                    LogUtils.logWarning("position-----" +position)
                    // The page is built with the gender value current at creation time, not the
                    // value from when the pager was set up.
                    firstFragment= RecommendNewFragment2(0, gender)
                    firstFragment!!
                } else {
                    LogUtils.logWarning("position-----" +position)
                    secondFragment= RecommendNewFragment2(1, gender)
                    secondFragment!!
                }
            }
        })
        binding?.teamGroupPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding?.teamGroupPager?.adapter = fragmentStatePagerAdapter
        // Setting the limit to the page count (2) keeps both pages alive once they are created, so
        // the stored references stay in use.
        binding?.teamGroupPager?.offscreenPageLimit = integerArrayList.size



    }


    /**
     * A gender of 1 shows the male filter icon, and any other value shows the female one.
     */
    private fun updateGenderIcon() {
        val iconResId = if (gender == 1) {
            R.drawable.ui_filter_male
        } else {
            R.drawable.ui_filter_female
        }
        binding?.filterIcon?.setImageResource(iconResId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the soft keyboard as soon as the view exists, using the view with id
        // chat_group_msg_top_fl.
        hideSoftInput(findViewById(R.id.chat_group_msg_top_fl))
    }
}
