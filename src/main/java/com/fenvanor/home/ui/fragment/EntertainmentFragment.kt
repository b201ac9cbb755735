/*
 * Shows a two-column grid of entries loaded page by page from /user/game/list, with
 * pull-to-refresh and load-more both feeding loadList. Paging state lives in pageInfo: a refresh
 * resets it, and every successful response advances it, so each request sends the page the last
 * success left behind. A first-page response fills the list and then loads banners, which go into
 * a header view that is inflated once and refilled on later refreshes. Tapping an item with a
 * non-empty link opens it through AppRouter.
 */
package com.fenvanor.home.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.RequestCallback2
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.BannerBean
import com.fenvanor.common.bean.PageInfo
import com.fenvanor.common.config.BannerType
import com.fenvanor.common.help.BannerHelp
import com.fenvanor.common.help.MomentsBannerAdapter
import com.fenvanor.common.http.model.HttpListData
import com.fenvanor.common.view.VpSwipeRefreshLayout
import com.fenvanor.home.R
import com.fenvanor.home.bean.EntertainmentBean
import com.fenvanor.home.ui.adapter.EntertainmentAdapter
import com.youth.banner.Banner
import app.filelog.LogUtils
import http.HttpClient
import request.HttpRequestBuilder
import app.route.AppRouter

class EntertainmentFragment : AppFragment() {
    companion object Factory {
        /**
         * Attaches an empty Bundle, so the fragment takes no parameters but still has an arguments
         * object.
         */
        fun create(): EntertainmentFragment {
            val args = Bundle()
            val fragment = EntertainmentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: EntertainmentAdapter? = null
    private var refreshLayout: VpSwipeRefreshLayout? = null
    private var banner: Banner<BannerBean, MomentsBannerAdapter>? = null
    /**
     * This is the shared paging cursor, read when each request is built and again when its result
     * is handled; only resetPage and increment change it here.
     */
    private val pageInfo = PageInfo()
    private var loadGeneration = 0

    override fun getLayoutId(): Int = R.layout.home_fragment_entertainment

    /**
     * Builds the adapter and gives it and a two-column GridLayoutManager to the view found in
     * initView; the ?. calls attach nothing if that lookup returned null.
     */
    override fun initData() {
        adapter = EntertainmentAdapter()
        adapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        val layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        initRecyclerView(recyclerView)
    }

    override fun initListener() {
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableAutoLoadMore(false)
        // The cursor is reset before loading, so the response is handled as a first page.
        refreshLayout?.setRefreshListener {
            loadGeneration++
            pageInfo.resetPage()
            loadList()
        }

        // Unlike refresh, this does not reset the cursor, so it continues from the page left by
        // the last success.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadList()
        }

        // Items that are missing or have an empty link are ignored.
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            if (item != null && !TextUtils.isEmpty(item.link)) {
                AppRouter.openWebView(item.link)
            }
        }

        // This starts the first load only after the listeners above are registered.
        refreshLayout?.autoRefresh()
    }

    override fun initView() {
        recyclerView = findViewById(R.id.home_frag_et_rv)
        refreshLayout = findViewById(R.id.home_frag_et_sl)
    }

    /**
     * Sends the current page number and size as page.current and page.size.
     */
    private fun loadList() {
        val params = HashMap<String, Any>()
        params["page.current"] = pageInfo.page
        params["page.size"] = pageInfo.pageSize
        val generation = loadGeneration

        HttpClient.request(
            this,
            HttpRequestBuilder.create("/user/game/list").params(params),
            false,
            object : RequestCallback2<HttpListData<EntertainmentBean>> {
                    override fun onSuccess(result: HttpListData<EntertainmentBean>?) {
                        LogUtils.logDebug("onSucceed===${result?.data}")
                        if (generation != loadGeneration) return
                        // This is read before increment, so it describes the page this response
                        // answers: a reply to page 2 counts as a bottom load even though pageInfo
                        // then moves on to 3.
                        val isBottomRefresh = pageInfo.page > 1
                        // The cursor advances even when the list comes back empty or null.
                        pageInfo.increment()
                        if (!isBottomRefresh) {
                            refreshLayout?.setRefreshing(false)
                        }
                        val list = result?.data?.list
                        if (result != null && list != null && list.isNotEmpty()) {
                            if (isBottomRefresh) {
                                adapter?.addData(list)
                            } else {
                                adapter?.setList(list)
                                // 首次加载banner 图片
                                loadBanner()
                            }
                            // A short page means no more data. With a page size of 20, a page of
                            // 12 items ends load-more, while a full later page of 20 only
                            // completes the current load.
                            if (list.size < pageInfo.pageSize) {
                                adapter?.loadMoreModule?.loadMoreEnd(true)
                            } else if (isBottomRefresh) {
                                adapter?.loadMoreModule?.loadMoreComplete()
                            }
                        } else if (list != null && isBottomRefresh) {
                            adapter?.loadMoreModule?.loadMoreEnd(true)
                        } else {
                            adapter?.setEmptyView(mNotDataView)
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        if (generation != loadGeneration) return
                        // The cursor is not advanced on failure, so the next load-more asks for
                        // the same page again.
                        if (pageInfo.page > 1) {
                            adapter?.loadMoreModule?.loadMoreFail()
                        } else {
                            refreshLayout?.setRefreshing(false)
                            adapter?.setEmptyView(mNotDataView)
                        }
                    }
                })
    }

    /**
     * Runs after every non-empty first page; null or empty banner results leave the list
     * unchanged.
     */
    private fun loadBanner() {
        val bannerHelp = BannerHelp(this)
        bannerHelp.loadBanners(this, BannerType.TOP_GAME
        ) { list: List<BannerBean>? ->
            // 先判断数据是否为空
            if (list != null && !list.isEmpty()) {
                // 再判断列表是否有头布局存在
                val hasHeader = adapter?.hasHeaderLayout()
                // When hasHeaderLayout() is true and a banner view is already held, that view is
                // refilled; otherwise a new header is inflated, filled and passed to addHeaderView.
                if (hasHeader == true && banner != null) {
                    bannerHelp.showBanner(requireContext(), list, banner)
                } else {
                    // 创建头布局
                    val view =
                        LayoutInflater.from(requireContext()).inflate(
                            R.layout.ui_banner_layout,
                            recyclerView, false
                        )
                    // The banner reference is kept so that later refreshes refill this view
                    // instead of inflating another one.
                    banner = view.findViewById(R.id.ui_cm_banner)
                    // 显示头布局
                    bannerHelp.showBanner(requireContext(), list, banner)
                    // 将头布局添加进去
                    adapter?.addHeaderView(view)
                }
            }
        }
    }
}
