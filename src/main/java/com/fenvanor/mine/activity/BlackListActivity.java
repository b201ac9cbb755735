/*
 * Shows the user's block list one page at a time, with the same pull-to-refresh and load-more flow
 * as the billing list. pageIndex is shared by refresh, load-more and unblocking. A tap on a row's
 * mSbRemove view passes that row's bean to cancelBlock. cancelBlock sends block state 0 for the
 * followed user and, on success, reloads from page 1.
 */
package com.fenvanor.mine.activity;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.MineApi;

import app.http.callback.RequestCallback2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.BlackPersonBean;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.http.model.HttpListData;
import com.fenvanor.mine.R;
import com.fenvanor.mine.adapter.BlackAdapter;

import java.util.ArrayList;

import service.RegionService;

public class BlackListActivity extends AppActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BlackAdapter adapter;
    /**
     * Page number to request next. It is reset to 1 by refresh and after a successful unblock, and
     * is advanced only at the end of onSuccess.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        // The billing list layout is reused, so it must provide the mSwipeRefreshLayout and
        // refresh_view ids looked up in initView.
        return R.layout.mine_activity_billing_list;
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.mine_black_list));
        loadBlackList();
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadBlackList();
            }
        });
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        recyclerView = findViewById(R.id.refresh_view);
        initRecyclerView();
        initLoadMore();
    }

    private void loadBlackList() {
        MineApi.getBlackList(this, pageIndex, new RequestCallback2<HttpListData<BlackPersonBean>>() {
            @Override
            public void onSuccess(HttpListData<BlackPersonBean> result) {
                refreshLayout.setRefreshing(false);
                // The spinner is stopped before these checks, and each early return keeps
                // pageIndex, so the next load repeats the same page.
                if (result == null || !result.isRequestSucceed()) {
                    return;
                }
                if (result.getData() == null) {
                    return;
                }
                if (result.getData().getList() == null) {
                    return;
                }

                adapter.getLoadMoreModule().setEnableLoadMore(true);
                // Page 1 goes through setList, with null and emptyView when the list is empty.
                // Later pages go through addData only when they are non-empty.
                if (pageIndex == 1) {
                    if (result.getData().getList().size() > 0) {
                        adapter.setList(result.getData().getList());
                    } else {
                        adapter.setList(null);
                        adapter.setEmptyView(emptyView);
                    }
                } else {
                    if (result.getData().getList().size() > 0) {
                        adapter.addData(result.getData().getList());
                    }
                }
                // a page shorter than 20 items is the last one
                if (result.getData().getList().size() < 20) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
                pageIndex++;

            }

            @Override
            public void onFailure(int code, String msg) {
                refreshLayout.setRefreshing(false);
                // The failure path leaves pageIndex alone, so a later load-more asks for the same
                // page.
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        initEmptyViews(recyclerView);
        ArrayList<BlackPersonBean> recordList = new ArrayList<>();
        adapter = new BlackAdapter(this, recordList);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        // Registers mSbRemove for child clicks; the listener below ignores any other view id.
        adapter.addChildClickViewIds(R.id.mSbRemove);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.mSbRemove) {
                    // Goes through BlackListActivity.this.adapter because the callback parameter
                    // named adapter shadows the field. The position indexes that field's data
                    // list.
                    BlackPersonBean blackPersonBean = (BlackPersonBean) BlackListActivity.this.adapter.getData().get(position);
                    cancelBlock(blackPersonBean);
                }
            }
        });
    }

    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadBlackList();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Returns without a request when the bean or its followed is null. Only onSuccess is
     * overridden here, so the list is reloaded only after a successful response.
     */
    private void cancelBlock(BlackPersonBean blackPersonBean) {
        if (blackPersonBean == null) return;
        if (blackPersonBean.followed == null) return;
        RegionService.setBlacklist(this, blackPersonBean.followed.id, 0, new RequestCallback2<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> result) {
                if (result == null || !result.isRequestSucceed()) return;
                // Restarting at page 1 refetches the list so the response goes through the page-1
                // branch of loadBlackList.
                pageIndex = 1;
                loadBlackList();
            }
        });
    }
}
