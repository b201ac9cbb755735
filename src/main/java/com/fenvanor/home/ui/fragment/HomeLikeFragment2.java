/*
 * Shows a two-column, paged grid of followed users, fetched from one of two endpoints chosen by
 * tabType, with pull-to-refresh and automatic load-more. refreshData resets currentPage to 1 and
 * calls loadData, which requests that page. Its callback then replaces or appends the list,
 * decides whether more pages exist and advances currentPage. Like and unlike events from the event
 * bus reload an empty list or drop the unfollowed user without a round trip.
 */
package com.fenvanor.home.ui.fragment;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import app.http.callback.RequestCallback2;
import app.route.AppRouter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.bean.RefreshLikeEvent;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.RecommenListdBean;
import com.fenvanor.home.ui.adapter.HomeMyCareAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/home/HomeMyCare")
public class HomeLikeFragment2 extends AppFragment {

    /**
     * Filled from the fragment arguments by the router injection in findViews; the initial 1 is
     * kept when the argument is absent.
     */
    @Autowired(name = "tab_type")
    int tabType = 1; // 1 请求 /user/anchor/follow，2、3 请求 /user/follow/useGreet

    private VpSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private HomeMyCareAdapter adapter;

    private LinearLayout emptyLayout;

    /**
     * Next 1-based page to request; it only advances after a successful response, so a failed page
     * is asked for again.
     */
    private int currentPage = 1;
    /**
     * Also the last-page threshold: a response shorter than this ends load-more.
     */
    private int pageSize = 20;
    /**
     * Bumped by refreshData so responses to requests sent before a refresh are ignored.
     */
    private int refreshGeneration = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.home_like_fragment_layout2;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new HomeMyCareAdapter();
        recyclerView.setAdapter(adapter);

        initEmptyView(recyclerView);

        // Only tabs 2 and 3 use the adapter's empty view; tab 1 toggles emptyLayout itself.
        if (tabType == 2 || tabType == 3) {
            adapter.setEmptyView(emptyView);
        }

        setListeners();

        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void initListeners() {
        // A tap on a row's child view opens the user page and a tap on the row itself opens user
        // detail, both keyed by the id at the clicked position.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                AppRouter.openUserDetail(adapter.getData().get(i).id);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                AppRouter.openUserDetail(adapter.getData().get(i).id);
            }
        });
    }

    @Override
    protected void findViews() {
        // Injection sets tabType from the arguments, so it has to run before initView reads
        // tabType.
        ARouter.getInstance().inject(this);
        refreshLayout = findViewById(R.id.home_like_refresh);
        recyclerView = findViewById(R.id.home_like_rv);
        emptyLayout = findViewById(R.id.home_like_ondata_ll);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the bus stops delivering events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object obj) {
        if (obj == null || isRemoving() || isDetached()) {
            return;
        }
        // Events can arrive before initView has created the adapter.
        if (adapter == null) {
            return;
        }
        // Every posted object arrives here; only RefreshLikeEvent is acted on.
        if (obj instanceof RefreshLikeEvent) {
            RefreshLikeEvent event = (RefreshLikeEvent) obj;
            // A new like only triggers a fetch when nothing is shown; a non-empty list is left as
            // it is.
            if (event.isLike) {
                if (adapter.getData().size() == 0) {
                    refreshData();
                }
            } else {
                if (adapter.getData().size() > 0) {
                    // Removes only the first row whose id matches the unfollowed user, then stops,
                    // because removal shifts the later indexes.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (TextUtils.equals(adapter.getData().get(i).id, event.getFollowedUserId())) {
                            adapter.removeAt(i);
                            break;
                        }
                    }
                    // Like updateEmptyView, this shows emptyLayout only for tab 1.
                    if (adapter.getData().size() == 0) {
                        updateEmptyView(false);
                    }
                }
            }
        }
    }

    private void updateEmptyView(boolean isEmpty) {
        // Only tab 1 uses emptyLayout: callers pass true when the first page had items, which
        // hides it, and false for an empty first page, which shows it.
        if (tabType == 1) {
            emptyLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    private void loadData(boolean showLoading) {
        final int generation = refreshGeneration;
        Map<String, Object> params = new HashMap<>();
        params.put("page.current", currentPage);
        params.put("page.size", pageSize);
        String url = "/user/anchor/follow";
        // Tabs 2 and 3 share the greet endpoint; tab 2 sends type 2 and tab 3 sends type 1.
        if (tabType == 2) {
            url = "/user/follow/useGreet";
            params.put("type", 2);
        } else if (tabType == 3) {
            url = "/user/follow/useGreet";
            params.put("type", 1);
        }
        HttpClient.request(this, HttpRequestBuilder.create(url)
                        .params(params),
                showLoading, new RequestCallback2<HttpData<RecommenListdBean>>() {
                    @Override
                    public void onSuccess(HttpData<RecommenListdBean> result) {
                        if (generation != refreshGeneration) {
                            return;
                        }
                        // Every outcome ends the refresh and re-enables load-more, undoing the
                        // disable done in refreshData.
                        refreshLayout.finishRefresh();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        // Page 1 replaces the list, which is how a refresh clears old rows; later
                        // pages append, and an empty later page adds nothing.
                        if (currentPage == 1) {
                            if (result.getData().list.size() > 0) {
                                adapter.setList(result.getData().list);
                                updateEmptyView(true);
                            } else {
                                adapter.setList(result.getData().list);
                                updateEmptyView(false);
                            }
                        } else {
                            if (result.getData().list.size() > 0) {
                                adapter.addData(result.getData().list);
                            }
                        }

                        // For example, 13 items against a page size of 20 marks the end, so no
                        // further page is requested, while exactly 20 allows one more request,
                        // which may come back empty.
                        if (result.getData().list.size() < pageSize) {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }

                        // Advanced even when the returned page was empty.
                        currentPage++;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (generation != refreshGeneration) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        // currentPage is left unchanged, so the next load-more retries the same
                        // page.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    private void setListeners() {
        refreshLayout.setRefreshListener(() -> {
            refreshData();
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Load-more fires on its own as the list end comes into view, but not while the loaded
        // rows fail to fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void loadMore() {
        loadData(false);
    }

    private void refreshData() {
        // Resetting to 1 makes the next successful response replace the list instead of appending
        // to it.
        currentPage = 1;
        refreshGeneration++;
        adapter.getLoadMoreModule().setEnableLoadMore(false);//刷新时禁止加载更多
        loadData(false);
    }
}
