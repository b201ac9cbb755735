/*
 * Shows a paged list of billing records in a pull-to-refresh RecyclerView, and recordType picks
 * one of two MineApi endpoints. Page 1 is fetched from initData. A swipe refresh resets pageIndex
 * to 1 and reloads, and the load-more listener fetches the current pageIndex. All of these paths
 * end in onRecordsLoaded or onLoadFailed. The handlers use refreshLayout and adapter, so initView
 * must have assigned both before any response arrives.
 */
package com.fenvanor.mine.activity;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.MineApi;

import app.http.callback.RequestCallback2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.model.HttpListData;
import com.fenvanor.mine.R;
import com.fenvanor.mine.adapter.BillingAdapter;
import com.fenvanor.mine.bean.BillingBean;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

@Route(path = "/mine/RechargeRecordForm")
public class BillingListActivity extends AppActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BillingAdapter adapter;
    /**
     * Page number to request next. It starts at 1, is reset to 1 on refresh, and only
     * onRecordsLoaded advances it.
     */
    private int pageIndex = 1;
    /**
     * Package-private so BillingListActivity$$ARouter$$Autowired can assign it directly from the
     * "mine_type" extra. A value of 1 selects recharge records; any other value, including the
     * default 0, selects billing records.
     */
    @Autowired(name = "mine_type")
    int recordType;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_billing_list;
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.mine_Billing_Detail));
        loadRecords();
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes onRecordsLoaded take its page-1 branch for
                // this response.
                pageIndex = 1;
                loadRecords();
            }
        });
    }

    @Override
    public void initView() {
        ARouter.getInstance().inject(this);
        refreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        recyclerView = findViewById(R.id.refresh_view);
        initRecyclerView();
        initLoadMore();
    }

    /**
     * Both branches send the same pageIndex and share the same success and failure handlers, so
     * only the endpoint differs.
     */
    private void loadRecords() {
        if (recordType == 1) {
            MineApi.getRechargeRecords(this, pageIndex, new RequestCallback2<HttpListData<BillingBean>>() {
                @Override
                public void onSuccess(HttpListData<BillingBean> result) {
                    onRecordsLoaded(result);
                }
                @Override
                public void onFailure(int code, String msg) {
                    onLoadFailed();
                }
            });
        } else {
            MineApi.getBillingRecords(this, pageIndex, new RequestCallback2<HttpListData<BillingBean>>() {
                @Override
                public void onSuccess(HttpListData<BillingBean> result) {
                    onRecordsLoaded(result);
                }
                @Override
                public void onFailure(int code, String msg) {
                    onLoadFailed();
                }
            });
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        initEmptyViews(recyclerView);
        ArrayList<BillingBean> recordList = new ArrayList<>();
        adapter = new BillingAdapter(this, recordList);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
    }

    private void initLoadMore() {
        // The listener reloads using the pageIndex already advanced by the previous successful
        // page, so it requests the next page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecords();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * pageIndex is left untouched here, so the next load or retry asks for the same page again.
     */
    private void onLoadFailed() {
        refreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }

    private void onRecordsLoaded(HttpListData<BillingBean> result) {
        refreshLayout.setRefreshing(false);
        // Each early return comes after the spinner has stopped and leaves pageIndex unchanged, so
        // the same page is requested next time.
        if (result == null || !result.isRequestSucceed()) return;
        if (result.getData() == null) return;
        if (result.getData().getList() == null) return;

        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // On page 1 an empty list calls setList with null and reattaches emptyView. On later pages
        // an empty list adds nothing but still reaches the size check below.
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
        // This is reached for empty lists too, so a refresh that returns nothing still leaves
        // pageIndex at 2.
        pageIndex++;
    }
}
