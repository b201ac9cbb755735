/*
 * Shows a four-page ViewPager2 under a tab indicator, with a row of eight avatar images above
 * them. initData builds the pager and starts the avatar request, and initView binds the layout and
 * waits for the first global layout to build the indicator and move the pager to initIndex. The
 * avatar list starts as eight placeholder URLs, which the server's URLs overwrite in order before
 * the list is handed to headImgLayout. Clicks on that row call onChangeUiClick, which the owner
 * can replace.
 */
package com.fenvanor.moments

import android.graphics.Color
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.FragmentCreator
import http.HttpClient
import app.http.callback.RequestCallback2
import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.route.AppRouter
import app.util.TextUtil
import app.view.clickWithTrigger
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.http.HttpsConfig
import com.fenvanor.common.http.model.HttpData
import com.fenvanor.moments.adapter.CommonFragmentAdapter
import com.fenvanor.moments.databinding.MomentFagmentVisitorTabBinding
import com.fenvanor.moments.entity.HeadImgBean
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import ui.indicator.BoldTextAdapter

@Route(path = "/moments/Visitor_tab", name = "主页访客tab")
class VisitorTabFragment : AppFragment() {
    private var binding: MomentFagmentVisitorTabBinding? = null
    /**
     * Shared by the indicator's starting tab and the pager's starting page so both begin at the
     * same position.
     */
    private var initIndex = 0
    private var navigator: CommonNavigator? = null
    var onChangeUiClick: () -> Unit = {}

    /**
     * Position 0 gives VisitorFragment, and 1 to 3 route with the same number; any other position
     * also gets 3.
     */
    private class TabFragmentFactory : FragmentCreator {
        override fun createFragment(pos: Int): Fragment {
            return when (pos) {
                0 -> VisitorFragment()
                1 -> AppRouter.getHomeMyCareFragment(1)
                2 -> AppRouter.getHomeMyCareFragment(2)
                else -> AppRouter.getHomeMyCareFragment(3)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.moment_fagment_visitor_tab
    }

    override fun initData() {
        initPager()
        //默认头像占位，加载成功后替换
        val urlReses = mutableListOf<String>()
        // Exactly eight slots are made, matching the cap of eight in loadHeadImages, so the server
        // URLs can overwrite them by index without resizing.
        repeat(8) {
            urlReses.add("https://cdn.app.example/internal/pic/male.png")
        }
        loadHeadImages(urlReses)
    }

    override fun initEvents() {
        binding?.headImgLayout?.clickWithTrigger {
            onChangeUiClick.invoke()
        }
    }

    override fun initView() {
        binding = MomentFagmentVisitorTabBinding.bind(rootView)
        // The listener removes itself first, so initIndicator runs once even though global layout
        // fires many times.
        binding?.indicator?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding?.indicator?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                initIndicator()
                //设置初始位置
                binding?.viewPager?.setCurrentItem(initIndex, false)
            }
        })
    }

    /**
     * For example, a response holding three URLs fills slots 0 to 2 and leaves 3 to 7 as
     * placeholders, while one holding ten URLs uses only the first eight.
     */
    private fun loadHeadImages(urlReses: MutableList<String>) {
        // Declared outside the callback and counts the slots already replaced.
        var index = 0
        HttpClient.request(this, HttpsConfig.momentFindNewsPath, false, object :
            RequestCallback2<HttpData<HeadImgBean>?> {
            override fun onSuccess(result: HttpData<HeadImgBean>?) {
                if (result?.data != null) {
                    val urls = TextUtil.splitCsv(result.data?.headImg)
                    for (url in urls) {
                        if (index < 8) {
                            urlReses[index] = url
                        } else {
                            break
                        }
                        index++
                    }
                }
                binding?.headImgLayout?.setImages(urlReses)
            }

            override fun onFailure(errorCode: Int, error: String?) {
                // On failure the eight placeholders are shown unchanged.
                binding?.headImgLayout?.setImages(urlReses)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        navigator = null
    }

    private fun initIndicator() {
        // Four titles, one for each of the four pager positions 0 to 3.
        val mTitles =
            intArrayOf(R.string.base_mom_vistor, R.string.base_mom_care, R.string.base_mom_like_me, R.string.base_mom_me_like)
        binding?.indicator?.setBackgroundColor(Color.TRANSPARENT)
        navigator = CommonNavigator(requireContext())
        navigator?.isSkimOver = true
        navigator?.setScrollPivotX(0.8f)

        val adapter = BoldTextAdapter(
            requireContext(), mTitles, 1f,
            navigator!!.resources.getDimensionPixelSize(R.dimen.dp_14),
            false, intArrayOf(
                ResourcesCompat.getColor(navigator!!.resources, R.color.color_333333, null)
            )
        )
        navigator?.adapter = adapter
        // Starts the tab highlight at the same index that onGlobalLayout gives the pager.
        navigator?.setInitIndex(initIndex)
        navigator?.isAdjustMode = true
        binding?.indicator?.navigator = navigator

        // A tab click moves the pager, while the bind below makes pager scrolling move the
        // indicator.
        adapter.setOnItemClickListener { pos -> //设置tab点击事件
            binding?.viewPager?.currentItem = pos
        }

        ViewPagerHelper.bind(binding?.indicator, binding?.viewPager)
    }

    private fun initPager() {
        val items = arrayListOf<Int>(0, 1, 2,3)
        // Only takes effect if binding was already set in initView, since every access here is
        // null-safe.
        val adapter = CommonFragmentAdapter(this, items, TabFragmentFactory())
        binding?.viewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL//方向
        binding?.viewPager?.adapter = adapter
        // Equals the page count, so all four pages are kept alive once they have been created.
        binding?.viewPager?.offscreenPageLimit = items.count()
    }
}
