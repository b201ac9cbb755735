/*
 * Shows moment notices in a paged list with pull-to-refresh and load-more, and opens the moment or
 * the linked user's profile when an item or avatar is tapped. initView builds the RecyclerView and
 * adapter. initData sets up load-more and fires the first request. The first load, refresh and
 * load-more all end in loadNotices, whose callback uses pageNo to decide whether the response
 * starts the list or extends it. pageNo is the only paging state shared across these calls.
 */
package com.fenvanor.moments.act;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.moments.R;
import com.fenvanor.moments.adapter.MomentNoticeAdapter;
import com.fenvanor.moments.entity.MomentNoticeEntity;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import http.HttpClient;
import request.HttpRequestBuilder;

import app.http.callback.RequestCallback2;

import app.route.AppRouter;

@Route(path = "/moments/MomentNoticeActivity")
public class MomentNoticeActivity extends AppActivity {

    /**
     * Assigned in initView; initListener and both request callbacks dereference these fields, so
     * they rely on initView having run first.
     */
    private VpSwipeRefreshLayout refreshLayout;
    private MomentNoticeAdapter adapter;
    /**
     * Starts at 1, goes up by one after each successful response, and is set back to 1 by refresh;
     * a failed response leaves it unchanged.
     */
    private int pageNo = 1;
    /**
     * Threshold compared with each response's list size: fewer items take the loadMoreEnd() branch,
     * and 20 or more take the loadMoreComplete() branch.
     */
    private final int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.moments_notice_layout;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.moments_notice));
        refreshLayout = findViewById(R.id.moments_notice_list_refresh);
        RecyclerView recyclerView = findViewById(R.id.moments_notice_list_rv);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new MomentNoticeAdapter();
        adapter.onAttachedToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        initEmptyViews(recyclerView);
    }

    @Override
    public void initData() {
        super.initData();
        // Load-more is configured before the first request, so its listener and flags are already
        // set when the first page arrives.
        initLoadMore();
        // Only this first load passes true for needLoading; refresh and load-more both pass false.
        loadNotices(true);
    }

    @Override
    public void initListener() {
        refreshLayout.setRefreshListener(() -> refresh());
        adapter.setOnItemClickListener((adapters, view, position) -> openMoment(adapters, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> openAvatarProfile(adapter, view, position));
    }

    private void loadNotices(boolean needLoading) {
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.momentNoticePath)
                .param("page.current", pageNo).param("page.size", pageSize), needLoading, new RequestCallback2<HttpData<MomentNoticeEntity>>() {
            @Override
            public void onSuccess(HttpData<MomentNoticeEntity> data) {
                // Both callbacks stop the refresh indicator first, so a pull-to-refresh ends
                // whatever the outcome.
                refreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                // Example: the first load returns 20 items, so setList gets the list,
                // loadMoreComplete() is called and pageNo becomes 2. A load-more then returns 5
                // items, which go to addData, loadMoreEnd() is called and pageNo becomes 3.
                if (pageNo == 1) {
                    if (data.getData().getList().size() > 0) {
                        adapter.setList(data.getData().getList());
                    } else {
                        // An empty first page clears the adapter with setList(null) and shows the
                        // empty view set up by initEmptyViews.
                        adapter.setList(null);
                        adapter.setEmptyView(emptyView);
                    }
                } else {
                    if (data.getData().getList().size() > 0) {
                        adapter.addData(data.getData().getList());
                    }
                }
                if (data.getData().getList().size() < pageSize) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
                pageNo++;
            }

            @Override
            public void onFailure(int code, String msg) {
                refreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                adapter.getLoadMoreModule().loadMoreFail();
                // The empty view is shown only when nothing is displayed yet; items from earlier
                // pages stay visible after a failed load-more.
                if (adapter.getData().size() == 0) {
                    adapter.setList(null);
                    adapter.notifyDataSetChanged();
                    adapter.setEmptyView(emptyView);
                }
            }
        });
    }

    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void loadMore() {
        loadNotices(false);
    }

    private void refresh() {
        // Reset before the request so the callback treats the response as page one and passes it
        // to setList rather than addData.
        pageNo = 1;
        loadNotices(false);
    }

    private static void openMoment(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data, so this cast assumes every item is a ListEntity.
        MomentNoticeEntity.ListEntity item = (MomentNoticeEntity.ListEntity) adapter.getData().get(position);
        AppRouter.openMomentDetail(item.getMomentId());
    }

    private static void openAvatarProfile(BaseQuickAdapter adapter, View view, int position) {
        // Only a click on the avatar view opens a profile; clicks on other views are ignored.
        if (view.getId() == R.id.moments_notice_item_avatar_iv) {
            MomentNoticeEntity.ListEntity momentNoticeEntity = (MomentNoticeEntity.ListEntity) adapter.getData().get(position);
            AppRouter.openUserDetail(momentNoticeEntity.getUserId());
        }
    }
}
