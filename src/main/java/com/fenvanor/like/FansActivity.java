/*
 * Lists fans from the followFansListPath endpoint in a two-column grid, one page at a time.
 * initView binds the layout and runs router injection. initData builds the grid and adapter, hooks
 * up load-more and requests page 1. initListener wires pull-to-refresh and item taps. loadFans is
 * the one request path shared by first load, refresh and load-more, and pageIndex is its shared
 * cursor, advanced only on success and reset to 1 by refresh.
 */
package com.fenvanor.like;

import refresh.RefreshListener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.base.application.BaseApplication;
import com.fenvanor.chat.R;
import com.fenvanor.chat.adapter.FansAdapter;
import com.fenvanor.chat.databinding.ChatActivityFansBinding;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.like.bean.LikeMeBean;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import request.HttpRequestBuilder;

import action.ClickDelegate;
import action.KeyboardHelper;

import http.HttpClient;

import app.http.callback.RequestCallback2;
import app.route.AppRouter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * 粉丝列表
 */
@Route(path = "/chat/fans", name = "粉丝")
public class FansActivity extends AppActivity {

    private ChatActivityFansBinding binding;

    private FansAdapter adapter;
    /**
     * 1-based page cursor sent as page.current; loadFans increments it after each successful
     * response and onRefresh puts it back to 1, so a failed request leaves it unchanged and the
     * next load asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Sent as page.size and also used as the last-page test: a response with fewer rows, say 12
     * when this is 20, counts as the end of the list.
     */
    private int pageSize = 20;
    /**
     * Bumped by onRefresh; a response whose request was sent under an older value is ignored.
     */
    private int loadGeneration = 0;


    @Override
    public void hideKeyboard(View view) {
        KeyboardHelper.hideKeyboard(this, view);
    }

    @Override
    public void onClick(View v) {
        ClickDelegate.onClick(this, v);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardHelper.showKeyboard(this, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_fans;
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardHelper.toggleSoftInput(this, view);
    }

    @Override
    public void initData() {

        // Two columns per row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new FansAdapter();

        binding.recyclerView.setAdapter(adapter);

        initEmptyViews(binding.recyclerView);

        initLoadMore();

        // Page 1 is requested with isLoading true and the refresh spinner is shown as well; both
        // onSuccess and onFailure stop it through finishRefresh.
        loadFans(true);

        binding.refreshLayout.setRefreshing(true);
    }

    /**
     * isLoading is passed straight to HttpClient.request; the first load uses true, while refresh
     * and load-more use false.
     */
    private void loadFans(boolean isLoading) {
        final int generation = loadGeneration;
        Map<String, Object> map = new HashMap<>();
        map.put("page.current", pageIndex);//当前页码
        map.put("page.size", pageSize);  //每页数量

        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.followFansListPath).params(map),
                isLoading, new RequestCallback2<HttpData<LikeMeBean>>() {

                    @Override
                    public void onSuccess(HttpData<LikeMeBean> result) {
                        if (generation != loadGeneration) {
                            return;
                        }

                        binding.refreshLayout.finishRefresh();

                        // Called with true on both success and failure, while onRefresh calls it
                        // with false before reloading, so this call reverses that one once the
                        // request ends.
                        adapter.getLoadMoreModule().setEnableLoadMore(true);

                        // Page 1 replaces the adapter's rows via setList; an empty first page
                        // clears them with null and installs the empty view, so old rows from
                        // before a refresh are not left behind.
                        if (pageIndex == 1) {
                            if (result.getData().getList().size() > 0) {
                                adapter.setList(result.getData().getList());
                            } else {
                                adapter.setList(null);
                                //使用自定义空布局
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            // Later pages are appended via addData; an empty later page adds
                            // nothing.
                            if (result.getData().getList().size() > 0) {
                                adapter.addData(result.getData().getList());
                            }
                        }

                        // A short page, e.g. 5 rows when pageSize is 20, takes the loadMoreEnd()
                        // branch; a full page of 20 takes loadMoreComplete() so another page can be
                        // requested.
                        if (result.getData().getList().size() < pageSize) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }

                        // The title shows the server's total, not the number of rows loaded so
                        // far.
                        showFansCount(result.getData().getTotal());

                        // Advanced only here, after the rows are applied, so the next load-more
                        // asks for the following page.
                        pageIndex++;

                    }


                    @Override
                    public void onFailure(int code, String msg) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        binding.refreshLayout.finishRefresh();

                        adapter.getLoadMoreModule().setEnableLoadMore(true);

                        adapter.getLoadMoreModule().loadMoreFail();
                    }


                });
    }

    @Override
    public void initListener() {
        binding.refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes loadFans take the replace branch instead of appending to
                // the old list.
                pageIndex = 1;
                loadGeneration++;
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                loadFans(false);
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Uses the activity's typed FansAdapter instead of the callback's wildcard
                // parameter of the same name, so getFollowed().getId() is reachable without a
                // cast.
                AppRouter.openP2pChat(FansActivity.this.adapter.getData().get(position).getFollowed().getId());
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                AppRouter.openUserDetail(FansActivity.this.adapter.getData().get(position).getFollowed().getId());
            }
        });
    }

    @Override
    public void initView() {
        binding = ChatActivityFansBinding.bind(findViewById(R.id.fans_root));
        ARouter.getInstance().inject(this);

    }

    /**
     * 初始化加载更多
     */
    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        loadFans(false);
    }

    private void showFansCount(int fansCount) {
        // The total is passed as the format argument of the fans_count string resource, e.g. a
        // total of 8 is substituted into that text.
        String tip = BaseApplication.getInstance().getString(R.string.fans_count, fansCount);
        binding.titleBar.setTitle(tip);
    }
}
