/*
 * Shows a paged three-column grid of online users fetched from "/user/user/onlineList", with
 * pull-to-refresh, load-more and a "Recommend_Refresh" event bus message that restarts from the
 * first page. loadOnlineList builds the request from page, pageSize and the optional language and
 * country, and its callback replaces the list on page 1, appends later pages and advances page
 * after each success. page and loadedIds are shared by every load and are reset together only by
 * refreshData, so the first page always replaces the list and duplicate filtering starts over.
 * initData and initListener use the views that initView looks up, so initView must have run first.
 */
package com.fenvanor.home.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.GridSpacingItemOnlyHDecoration;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.RecommenListdBean;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.home.ui.adapter.HomeRecs2Adapter;
import com.tencent.mmkv.MMKV;

import refresh.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import request.HttpRequestBuilder;

import http.HttpClient;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;

import user.MatchRoleProvider;
import chat.FirstChatService;
import chat.FirstChatCallback;

import app.http.callback.CallbackDispatcher;
import app.http.callback.RequestCallback2;

import app.route.AppRouter;

import app.util.RecommendUtils;

import singleton.Singleton;

import util.StringUtils;

import refresh.RefreshListener;

public class Home2ChatOnlineFragment extends AppFragment implements RefreshableView {

    private HomeRecs2Adapter adapter;
    private RecyclerView recyclerView;
    protected VpSwipeRefreshLayout refreshLayout;
    /**
     * Chooses the MMKV cache key suffix for the first page and gates pull-to-refresh, which only
     * reloads when it is 0.
     */
    protected int tabType = 0;
    /**
     * One-based number of the next page to request; it advances only after a successful response.
     */
    private int page = 1;
    /**
     * Sent as page.size and compared with the returned count to detect a short page.
     */
    private final int pageSize = 20;
    private String country;
    // ids already shown, used to drop duplicates from later pages
    private final Set<String> loadedIds = new HashSet<>();

    /**
     * Every page, first or later, goes through this one request; what happens to the list depends
     * on the value of page when the request was sent, and a response whose page no longer matches
     * the current page is ignored. It does not depend on isFirst, which is only passed to
     * HttpClient.request.
     */
    private void loadOnlineList(boolean isFirst) {
        final int requestPage = page;
        Map<String, Object> map = new HashMap<>();
        map.put("page.current", page);
        map.put("page.size", pageSize);
        if (!TextUtils.isEmpty(Singleton.getInstance().value)) {
            map.put("language", Singleton.getInstance().value);
        }
        if (!TextUtils.isEmpty(country)) {
            map.put("country", country);
        }
        HttpClient.request(this, HttpRequestBuilder.create("/user/user/onlineList").params(map), isFirst,
                new RequestCallback2() {
                    // The lifecycle callbacks here forward to CallbackDispatcher with this
                    // callback as first argument; only onSuccess and onFailure hold list logic.
                    @Override
                    public void onExtra(Object o, Object extra) {
                        CallbackDispatcher.dispatchSuccess(this, o, extra);
                    }

                    @Override
                    public void onToggle(Object o, boolean flag) {
                        CallbackDispatcher.dispatchSuccessFlag(this, o, flag);
                    }

                    @Override
                    public void onCallStart(Call call) {
                        CallbackDispatcher.dispatchCallStart(this, call);
                    }

                    @Override
                    public void onCallEnd(Call call) {
                        CallbackDispatcher.dispatchCallEnd(this, call);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Casts to HttpData and, by overload resolution, calls the typed onSuccess
                        // below; a response of another type would throw ClassCastException.
                        onSuccess((HttpData) o);
                    }

                    public void onSuccess(HttpData<RecommenListdBean> response) {
                        if (requestPage != page) return;
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        // The refresh layout is handled before this check, so the pull indicator
                        // is settled even when there is no adapter to fill.
                        if (adapter == null) return;
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        if (page == 1) {
                            // An empty first page clears the adapter and shows the empty view
                            // instead of keeping stale items.
                            if (!(response.getData().list.size() > 0)) {
                                adapter.setList(null);
                                adapter.setEmptyView(emptyView);
                            } else {
                                MMKV mmkv = MMKV.defaultMMKV();
                                String home_local_data = MatchRoleProvider.getCachePrefix();
                                if (!TextUtils.isEmpty(home_local_data)) {
                                    // With tabType 1 the suffix is "home_vip_first_local_data",
                                    // otherwise "home_discover_first_local_data"; for a prefix
                                    // "u1_" and tabType 0 the key is
                                    // "u1_home_discover_first_local_data". Nothing is cached when
                                    // the prefix is empty.
                                    String key = home_local_data + (tabType == 1 ? "home_vip_first_local_data" : "home_discover_first_local_data");
                                    mmkv.encode(key, response.getData());
                                }
                                adapter.setList(response.getData().list);
                                // Ids are recorded only when the server extra asks for
                                // deduplication, so later pages can be filtered against the first.
                                if (RecommendUtils.shouldDedupe(response.getExtra())) {
                                    for (int i = 0; i < response.getData().list.size(); i++) {
                                        loadedIds.add(response.getData().list.get(i).id);
                                    }
                                }

                            }
                        } else {
                            if (response.getData().list.size() > 0) {
                                if (RecommendUtils.shouldDedupe(response.getExtra())) {
                                    // Filtering works on a copy so the response list is left
                                    // untouched. Ids are added as they pass, which also drops
                                    // repeats inside one page: with loadedIds {a, b} and a page
                                    // [b, c, c], b and the second c are removed and only [c] is
                                    // appended.
                                    List<RecommendBean> deduped = new ArrayList<>(response.getData().list);
                                    for (Iterator<RecommendBean> it = deduped.iterator(); it.hasNext(); ){
                                        RecommendBean item = it.next();
                                        if (loadedIds.contains(item.id)) {
                                            it.remove();
                                        } else {
                                            loadedIds.add(item.id);
                                        }
                                    }
                                    adapter.addData(deduped);
                                } else {
                                    adapter.addData(response.getData().list);
                                }
                            }
                        }
                        // A page of fewer than 20 items, say 12, takes the first branch; a full
                        // page of 20 takes the second.
                        if (response.getData().list.size() < pageSize) {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // Runs after the first page too, so after a refresh page is 2 and the next
                        // load-more asks for page 2.
                        page++;
                    }

                    // Neither page nor the list changes on failure, so the next load-more requests
                    // the same page again.
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (requestPage != page) return;
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        if (adapter != null) {
                            adapter.getLoadMoreModule().setEnableLoadMore(true);
                            adapter.getLoadMoreModule().loadMoreFail();
                        }

                    }

                    @Override
                    public void onFailureWithData(int errorCode, String msg, Object data) {
                        CallbackDispatcher.dispatchFailureWithData(this, errorCode, msg, data);
                    }
                });
    }

    private void setItemListeners() {
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter1, @NonNull View view, int position) {
                // Reads the item through the adapter field rather than adapter1, opening the
                // first-chat flow for the tapped user's id.
                AppRouter.openP2pChatFirst(adapter.getData().get(position).id,true);
            }
        });

        adapter.addChildClickViewIds(R.id.home_item_state_iv);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Only the state icon is handled. A first-chat item starts a first chat with its needPay
     * value; any other item opens the chat directly.
     */
    private void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
        if(view.getId() == R.id.home_item_state_iv) {
            String userId = adapter.getData().get(position).id;
            if (adapter.getData().get(position).isFirstChat) {
                FirstChatService.startFirstChat(userId, 0, adapter.getData().get(position).needPay, new FirstChatCallback() {
                    @Override
                    public void onSuccess(String targetId, int count) {
                        // The callback can arrive after the fragment is leaving or after a refresh
                        // replaced the list, so both the fragment and the position are rechecked
                        // before the item's isFirstChat flag is cleared.
                        if (!isRemoving() && !isDetached() && adapter != null) {
                            int list_size = adapter.getData().size();
                            if (position >= 0 && position < list_size
                                    && TextUtils.equals(userId, adapter.getData().get(position).id)) {
                                adapter.getData().get(position).isFirstChat = false;
                                adapter.refreshItemAt(position);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg, int code) {}
                });
            } else {
                AppRouter.openP2pChat(userId);
            }
        }
    }

    private void loadNextPage() {
        loadOnlineList(false);
    }

    @Override
    protected int getLayoutId() { return R.layout.home_fragment_2_layout; }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // The span of 3 must match the column count given to the spacing decoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(true);
        // The 20 dp gap is converted to pixels for the current screen density before use.
        int spacing = StringUtils.dpToPx(requireContext(), 20.0F);
        recyclerView.addItemDecoration(new com.fenvanor.common.view.GridSpacingItemOnlyHDecoration(3, spacing,
                false));
        adapter = new HomeRecs2Adapter();
        recyclerView.setAdapter(adapter);
        initRecyclerView(recyclerView);
        initLoadMore();
        // Shows the pull indicator before the first load; both success and failure call
        // refreshLayout.finishRefresh() afterwards.
        refreshLayout.setRefreshing(true);
        setItemListeners();
        loadOnlineList(true);
    }

    @Override
    protected void initListener() {
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // For any tabType other than 0 the pull gesture sends no request.
                if (tabType == 0) refreshData();
            }
        });
    }

    @Override
    protected void initView() {
        this.refreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.home2_chat_refresh);
        this.recyclerView = (RecyclerView) findViewById(R.id.home2_chat_new_rv);
    }

    @Override
    public void finishRefresh() {
        if (null != refreshLayout) refreshLayout.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void onDestroyView() { super.onDestroyView(); }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object eventBusObj) {
        // Events are ignored before the adapter exists or once the fragment is being removed or
        // detached.
        if (eventBusObj == null || isRemoving() || isDetached() || adapter == null) return;
        if (eventBusObj instanceof String && ((String) eventBusObj).equals("Recommend_Refresh")) {
            refreshData();
        }
    }
    public void onPause() { super.onPause(); }
    public void onResume() { super.onResume(); }
    /**
     * Resets the dedupe set and page before the request, so the response is treated as page 1 and
     * replaces the list.
     */
    public void refreshData() {
        loadedIds.clear();
        page = 1;
        if (adapter != null) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        loadOnlineList(false);
    }
}
