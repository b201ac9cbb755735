/*
 * Hosts the moments screen as three ViewPager2 pages (follow, square, group) under a
 * MagicIndicator tab strip, with a filter header and unread-like badge. After the indicator's
 * first layout, initNavigator builds the tabs and the pager jumps to currentPage. Tab clicks drive
 * the pager, and page changes toggle the like and group entries. Separately, onResume schedules a
 * 10-second delayed popup check and onPause cancels it, so the speed-match request only goes out
 * after ten uninterrupted seconds in the resumed state.
 */
package com.fenvanor.moments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.filelog.LogUtils
import app.http.callback.RequestCallback2
import service.RegionService
import app.route.AppRouter
import task.TaskScheduler
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.SpeedInfoPopBean
import com.fenvanor.common.http.model.HttpData
import speedmatch.SpeedMatchManager
import com.fenvanor.moments.adapter.CommonFragmentAdapter
import com.fenvanor.moments.adapter.FragmentProvider
import com.fenvanor.moments.databinding.MomentsTabFmLayoutBinding
import com.fenvanor.ui.click.SafeClickListener
import click.ViewClickHelper
import com.gyf.immersionbar.ImmersionBar
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import io.reactivex.disposables.Disposable
import ui.indicator.CommIndicatorAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper

class MomentsTabFragment : AppFragment() {

    /**
     * Cleared in onDestroyView, so every view access goes through a null-safe call and silently
     * does nothing once the view is gone.
     */
    private var binding: MomentsTabFmLayoutBinding? = null

    private var navigator: CommonNavigator? = null

    /**
     * Kept apart from the view so a count set before the binding exists is reapplied by
     * initViewPager.
     */
    private var likeCount: Int = 0
    /**
     * Index 1 is the square page, used for both the tab strip's initial index and the pager's
     * first item.
     */
    private var currentPage = 1

    private var countdownDisposable: Disposable? = null

    /**
     * Exits without a request if the fragment is no longer resumed or SpeedMatch.showState is 1.
     */
    private val speedMatchRunnable = Runnable {
        if (isResumed) {
            if (SpeedMatchManager.matchState == 1) {
                return@Runnable
            }
            LogUtils.logDebug("speedMatchDialogRunnable running=========>")
            requestMatchDialogInfo()
        }
    }

    /**
     * Built on first access and then reused, so the pager's position 1 always gets this one
     * instance; the header's filter type is read only at that moment, falling back to 0 when the
     * binding is null.
     */
    val squareFragment: MomentsListFragment by lazy {
        val filterType = binding?.titleHeadLayout?.getFilterType() ?: 0
        MomentsListFragment.newInstanceWithFilter(1, filterType)
    }

    companion object

    /**
     * 取消已有计时，10秒后请求匹配弹窗信息
     */
    private fun scheduleSpeedMatchDialog() {
        // Clearing any pending run first keeps repeated resumes from queueing more than one
        // delayed request.
        cancelAnswerCountdown()
        TaskScheduler.getInstance().postDelayed(speedMatchRunnable, 10 * 1000L)
    }

    private fun requestMatchDialogInfo() {
        LogUtils.logDebug("toNetGetMatchDialogInfo======>")
        RegionService.getSpeedInfoPop(this, object : RequestCallback2<HttpData<SpeedInfoPopBean>> {
            override fun onSuccess(data: HttpData<SpeedInfoPopBean>?) {
                // Only acts on a succeeded response with non-null data, and then only if the
                // server sets popUp.
                data?.takeIf { it.isRequestSucceed() && it.getData() != null }?.let {
                    val info = it.getData()!!
                    // Checked again because the fragment may have paused while the request was in
                    // flight.
                    if (info.popUp && isResumed) {
                        SpeedMatchManager.showSpeedMatchDialog(info.duration)
                    }
                }
            }
        })
    }

    private fun cancelAnswerCountdown() {
        LogUtils.logDebug("cancelAnswerCountdown======>")
        TaskScheduler.getInstance().removeCallbacks(speedMatchRunnable)
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    /**
     * Runs once from the indicator's first global layout, after the pager adapter is already set
     * by initViewPager.
     */
    private fun initNavigator() {
        binding?.magicIndicator?.setBackgroundColor(Color.TRANSPARENT)

        navigator = CommonNavigator(requireContext()).also { navigator ->
            navigator.setSkimOver(true)
            navigator.leftPadding = navigator.resources.getDimension(R.dimen.dp_15).toInt()
            navigator.setTitleMarginEnd(navigator.resources.getDimension(R.dimen.dp_3).toInt())
            navigator.scrollPivotX = 0.8f
            // The three titles follow the pager order: position 0 follow, 1 square, 2 group.
            val adapter = CommIndicatorAdapter(
                requireContext(),
                intArrayOf(
                    R.string.detail_care,
                    R.string.moments_square,
                    R.string.moments_group
                ),
                0.9f,
                navigator.resources.getDimensionPixelSize(R.dimen.dp_20),
                true,
                intArrayOf(
                    ResourcesCompat.getColor(navigator.resources, R.color.color_6E3EFF, null)
                )
            )

            navigator.adapter = adapter
            navigator.setInitIndex(currentPage)
        }
        binding?.magicIndicator?.navigator = navigator

        // The adapter was assigned just above, so the cast cannot yield null here.
        val adapter: CommIndicatorAdapter = (navigator?.adapter as CommIndicatorAdapter?)!!
        adapter.setOnItemClickListener {
            selectPage(it)
        }
        // Links the tab strip to the pager, so page changes and scrolling also update the
        // indicator, not only tab clicks.
        ViewPagerHelper.bind(binding?.magicIndicator, binding?.chatMsgContentVp)
    }

    private fun selectPage(position: Int) {
        binding?.chatMsgContentVp?.currentItem = position
    }

    /**
     * 初始化用户信息监听（用于获取用户性别更新筛选按钮）
     */
    private fun initUserInfo() {
        // Applies the already-known gender immediately, then keeps the header in step with later
        // user-info updates for as long as the fragment's lifecycle allows.
        AppRouter.getLoginService().getUserInfo()?.let {
            binding?.titleHeadLayout?.setUserGender(it.gender)
        }
        AppRouter.getLoginService().getUserInfoLiveData().observe(this) { userInfo ->
            userInfo?.let {
                binding?.titleHeadLayout?.setUserGender(it.gender)
            }
        }
        binding?.titleHeadLayout?.setOnClickListener(object : SafeClickListener() {
            override fun onClickEvent(v: View) {
                binding?.titleHeadLayout?.toggleFilter()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.moments_tab_fm_layout
    }

    /**
     * Creates pages lazily by position; with offscreenPageLimit equal to the page count (3), all
     * pages are kept alive once created.
     */
    override fun initViewPager() {
        updateLikeDots(likeCount)
        initUserInfo()

        val pages = arrayListOf(0, 1, 2)
        val adapter = CommonFragmentAdapter(this, pages, object : FragmentProvider {
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> MomentsListFragment.newInstance(position)
                    1 -> squareFragment
                    else -> AppRouter.getTeamAllFragment()
                }
            }
        })
        binding?.chatMsgContentVp?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding?.chatMsgContentVp?.adapter = adapter
        binding?.chatMsgContentVp?.offscreenPageLimit = pages.size
    }

    override fun initEvents() {
        binding?.chatMsgContentVp?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Example: selecting position 1 shows the like entry and hides the group entry;
            // position 0 hides both.
            override fun onPageSelected(position: Int) {
                // 点赞入口只在广场页显示
                binding?.momentLikeLayout?.visibility = if (position == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // 群组入口只在群组页显示
                binding?.llGroupBuyUnread?.visibility = if (position == 2) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        })

        binding?.rlReceiveMomentLike?.let {
            ViewClickHelper.setOnClick(it) {
                // Clears the badge locally before opening the notice screen.
                updateLikeDots(0)
                AppRouter.openMomentNotice()
            }
        }

        binding?.llGroupBuyUnread?.let {
            ViewClickHelper.setOnClick(it) {
                AppRouter.getNimService().openGroupPage()
            }
        }
    }

    override fun initView() {
        binding = MomentsTabFmLayoutBinding.bind(rootView)

        // Tab setup waits for the indicator's first layout; removing the listener first ensures it
        // runs only once.
        binding?.magicIndicator?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding?.magicIndicator?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                initNavigator()

                // Jumps without animation so the pager starts on the same page the navigator was
                // initialized to.
                binding?.chatMsgContentVp?.setCurrentItem(this@MomentsTabFragment.currentPage, false)
            }
        })
    }

    override fun isLazyLoadEnabled() = true

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        LogUtils.logDebug("moment-onPause")
        // Together with onResume, a pause within the 10-second window drops the pending popup
        // request.
        cancelAnswerCountdown()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logDebug("moment-onResume")
        scheduleSpeedMatchDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.setTitleBar(this, findViewById(R.id.chat_group_msg_top_fl))
    }

    /**
     * 点赞小红点显示页面
     */
    fun updateLikeDots(dots: Int) {
        LogUtils.logJson("showLikeDots===count===$dots")
        likeCount = dots
        // With no binding the count is still stored, and initViewPager shows it later.
        val redDot = binding?.llMomentUnread ?: return

        // Zero or negative counts hide the dot.
        redDot.visibility = if (dots > 0) View.VISIBLE else View.GONE
    }
}
