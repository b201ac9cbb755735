/*
 * Shows a two-column grid of followed users fetched page by page, 20 per page, from
 * "/user/anchor/follow". A cached first page keyed by user id fills the grid before the network
 * answers. A non-empty first page replaces that cache and triggers a banner header, while an empty
 * one shows the empty layout. Taps either start a call once the camera and record-audio
 * permissions are granted or open the user's detail page. RefreshLikeEvent messages either reload
 * an empty list or remove an unfollowed user.
 */
package com.fenvanor.home.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.bean.BannerBean;
import com.fenvanor.common.bean.RefreshLikeEvent;
import com.fenvanor.common.bean.TriggerScene;
import com.fenvanor.common.config.BannerType;
import com.fenvanor.common.help.BannerHelp;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.RecommenListdBean;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.home.ui.adapter.FeaturedAdapter;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

import n8.j_2;
import n8.q0_2;

import org.greenrobot.eventbus.ThreadMode;

import user.MatchRoleProvider;

import app.http.callback.RequestCallback2;

import app.route.AppRouter;

/**
 * Marked deprecated; the grid uses a GridLayoutManager with a span count of 2.
 */
@Deprecated
public class HomeLikeFragment extends AppFragment {

    private Banner bannerView;
    private VpSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FeaturedAdapter featuredAdapter;
    /**
     * One-based page counter. refreshList resets it to 1 and every successful load advances it by
     * one.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private LinearLayout emptyLayout;
    /**
     * Bumped by refreshList so responses to requests sent before a refresh are ignored.
     */
    private int refreshGeneration = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.home_like_fragment_layout;
    }

    @Override
    protected void initData() {
        // Paired with the unregister(this) call in onDestroy, which is also where onMsgEvent stops
        // being targeted.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        featuredAdapter = new FeaturedAdapter();
        recyclerView.setAdapter(featuredAdapter);
        setupRecyclerView(recyclerView);
        setupRefresh();
        // The cached list is shown before any request, then the refresh indicator is switched on.
        loadCachedList();
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void bindListeners() {
        featuredAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Both click listeners read the tapped item by position from the adapter's current
                // list.
                RecommendBean info = featuredAdapter.getData().get(i);
                // needPay is passed along but the call path uses only the user id.
                checkCallPermission(info.id, info.needPay);
            }
        });
        featuredAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                RecommendBean info = featuredAdapter.getData().get(i);
                AppRouter.openUserDetailById(info.id);

            }
        });
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.home_like_refresh);
        recyclerView = findViewById(R.id.home_like_rv);
        emptyLayout = findViewById(R.id.home_like_ondata_ll);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * A like event loads a page only when the grid is empty. An unlike event removes the first
     * item whose id matches the followed user id, then shows the empty layout if nothing remains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object event) {
        if (event == null) {
            return;
        }
        if (isRemoving() || isDetached()) {
            return;
        }
        if (featuredAdapter == null) {
            return;
        }

        if (event instanceof RefreshLikeEvent) {
            RefreshLikeEvent refreshLikeEvent = (RefreshLikeEvent) event;
            if (refreshLikeEvent.isLike) {
                if (featuredAdapter.getData().size() == 0) {
                    refreshList();
                }
            } else {
                if (featuredAdapter.getData().size() > 0) {
                    for (int i = 0; i < featuredAdapter.getData().size(); i++) {
                        RecommendBean bean =  featuredAdapter.getData().get(i);
                        // TextUtils.equals treats two nulls as equal and a null and a non-null as
                        // different, so a null id never throws here.
                        if (TextUtils.equals(bean.id, refreshLikeEvent.getFollowedUserId())) {
                            featuredAdapter.removeAt(i);
                            break;
                        }
                    }
                    if (featuredAdapter.getData().size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Sets the empty layout from isShow before the banners arrive, so it follows the list size
     * even when no banners come back.
     */
    private void loadBanner(boolean isShow) {
        if (!isShow) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        BannerHelp helper = new BannerHelp(this);
        helper.loadBanners(this, BannerType.TOP_FOLLOW, new BannerHelp.BannerCallback() {
            @Override
            public void onBannersLoaded(List<BannerBean> banners) {
                if (banners != null && !banners.isEmpty()) {

                    // Inflates and adds a new banner header only when the adapter's
                    // hasHeaderLayout() check fails or no banner view exists yet; otherwise it
                    // refills the banner already shown, so repeated refreshes don't stack headers.
                    if (!featuredAdapter.hasHeaderLayout() || bannerView == null) {
                        View headerView = LayoutInflater.from(requireActivity()).inflate(R.layout.ui_banner_layout, recyclerView, false);
                        bannerView = headerView.findViewById(R.id.ui_cm_banner);
                        helper.showBanner(requireContext(), banners, bannerView);
                        featuredAdapter.addHeaderView(headerView);
                        // Scrolls back to the top so a newly added header is visible.
                        recyclerView.scrollToPosition(0);
                    } else {
                        helper.showBanner(requireContext(), banners, bannerView);
                    }
                }
            }
        });
    }


    private void setupRefresh() {
        refreshLayout.setRefreshListener(() -> refreshList());
        // Reaching the end of the list calls loadMore, which requests page pageIndex.
        featuredAdapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                HomeLikeFragment.this.loadMore();
            }
        });
        featuredAdapter.getLoadMoreModule().setAutoLoadMore(true);
        featuredAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Reads the list cached under the user id followed by "home_care_first_local_data", so user 42
     * reads "42home_care_first_local_data". Nothing is read when there is no user id.
     */
    private void loadCachedList() {
        MMKV mmkv = MMKV.defaultMMKV();
        String userId = MatchRoleProvider.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            String key = userId + "home_care_first_local_data";
            RecommenListdBean local = mmkv.decodeParcelable(key, RecommenListdBean.class);
            if (local != null) {
                featuredAdapter.setList(local.list);
            }
        }
    }

    private void loadMore() {
        loadFollowList(false);
    }

    /**
     * Restarts at page 1. The setEnableLoadMore(false) call here is matched by
     * setEnableLoadMore(true) in both request callbacks.
     */
    private void refreshList() {
        pageIndex = 1;
        refreshGeneration++;
        featuredAdapter.getLoadMoreModule().setEnableLoadMore(false);
        loadFollowList(false);
    }


    private void checkCallPermission(String userId, boolean needPay) {
        q0_2.m(this)
                .f("android.permission.CAMERA")
                .f("android.permission.RECORD_AUDIO")
                .j(new j_2() {
                    @Override
                    public void b(List<String> list, boolean all) {
                        // The permission result can arrive after the fragment has left, so the
                        // call is started only while it is attached and has an activity.
                        if (isDetached() || isRemoving() || getActivity() == null) {
                            return;
                        }
                        // The call starts only when all requested permissions were granted.
                        if (all) {
                            AppRouter.getCallService().startCall(userId, 3, TriggerScene.HOME_FOLLOW_PAGE);
                        }
                    }
                });
    }


    /**
     * Sends page.current and page.size. isload is handed to HttpClient unchanged, and both callers
     * pass false.
     */
    private void loadFollowList(boolean isload) {
        final int generation = refreshGeneration;
        Map<String, Object> map = new HashMap<>();
        map.put("page.current", pageIndex);
        map.put("page.size", pageSize);
        HttpClient.request(this, HttpRequestBuilder.create("/user/anchor/follow").params(map), isload, new RequestCallback2<HttpData<RecommenListdBean>>() {
            @Override
            public void onSuccess(HttpData<RecommenListdBean> data) {
                if (generation != refreshGeneration) {
                    return;
                }
                refreshLayout.stopRefreshing();
                featuredAdapter.getLoadMoreModule().setEnableLoadMore(true);
                // Page 1 replaces the whole list; a non-empty page 1 also overwrites the cached
                // copy and asks for the banner header.
                if (pageIndex == 1) {
                    if (data.getData().list.size() > 0) {
                        MMKV mmkv = MMKV.defaultMMKV();
                        String userId = MatchRoleProvider.getUserId();
                        if (!TextUtils.isEmpty(userId)) {
                            String key = userId + "home_care_first_local_data";
                            mmkv.encode(key, data.getData());
                        }
                        featuredAdapter.setList(data.getData().list);
                        loadBanner(true);
                    } else {
                        featuredAdapter.setList(data.getData().list);
                        loadBanner(false);
                    }
                } else {
                    // Later pages are appended only when they contain items.
                    if (data.getData().list.size() > 0) {
                        featuredAdapter.addData(data.getData().list);
                    }
                }

                // Splits on whether the page came back full. With pageSize 20, a page of 12 takes
                // the loadMoreEnd(true) branch and a page of 20 takes loadMoreComplete().
                if (data.getData().list.size() < pageSize) {
                    featuredAdapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    featuredAdapter.getLoadMoreModule().loadMoreComplete();
                }
                // Advances after every success, so a refresh that loaded page 1 leaves pageIndex
                // at 2 for the next loadMore.
                pageIndex += 1;

            }

            @Override
            public void onFailure(int code, String message) {
                if (generation != refreshGeneration) {
                    return;
                }
                // On failure the spinner stops and pageIndex stays as it was, so the next try asks
                // for the same page.
                refreshLayout.stopRefreshing();
                featuredAdapter.getLoadMoreModule().setEnableLoadMore(true);
                featuredAdapter.getLoadMoreModule().loadMoreFail();

            }
        });
    }
}
