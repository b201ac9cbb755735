/*
 * The list of moment topics (hosted by MomentsAllTopicActivity), paged by the backend: each row
 * shows the topic's picture, name and moment count, and opens the topic's page. Pull-to-refresh
 * reloads page 1; scrolling to the end loads the next page.
 */
package com.fenvanor.moments.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.moments.R;
import com.fenvanor.moments.act.MomentsTopicDetailActivity;
import com.fenvanor.moments.adapter.AllTopicAdapter;
import com.fenvanor.moments.entity.MomentTopicEntity;

import java.util.Collections;
import java.util.List;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

public class AllTopicFragment extends AppFragment {
    private static final String KEY_TYPE = "type";
    private static final int PAGE_SIZE = 20;

    /** Sent with each request, so the backend may list topics of one kind (0 = all). */
    private int type;
    private int pageNo = 1;
    private VpSwipeRefreshLayout refreshLayout;
    private AllTopicAdapter adapter;

    public static AllTopicFragment newInstance(int type) {
        AllTopicFragment fragment = new AllTopicFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_TYPE, type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moments_fragment_all_topic;
    }

    @Override
    protected void initArguments(@NonNull Bundle arguments) {
        type = arguments.getInt(KEY_TYPE);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.all_topic_refresh);
        RecyclerView recyclerView = findViewById(R.id.all_topic_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new AllTopicAdapter();
        recyclerView.setAdapter(adapter);
        initEmptyViews(recyclerView);
    }

    @Override
    protected void initListener() {
        refreshLayout.setRefreshListener(() -> {
            pageNo = 1;
            loadPage();
        });
        adapter.setOnItemClickListener((a, view, position) -> {
            MomentTopicEntity.ListBean topic = adapter.getItem(position);
            MomentsTopicDetailActivity.start(requireContext(), topic.getImage(), topic.getName(), topic.getTotalCount(), topic.getId());
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadPage);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    protected void initData() {
        loadPage();
    }

    private void loadPage() {
        int page = pageNo;
        HttpRequestBuilder builder = HttpRequestBuilder.create(HttpsConfig.momentTopicListPath)
                .param("type", type).param("page.current", page).param("page.size", PAGE_SIZE);
        HttpClient.request(this, builder, false, new RequestCallback2<HttpData<MomentTopicEntity>>() {
            @Override
            public void onSuccess(HttpData<MomentTopicEntity> data) {
                refreshLayout.setRefreshing(false);
                List<MomentTopicEntity.ListBean> list = data == null || data.getData() == null || data.getData().getList() == null
                        ? Collections.emptyList() : data.getData().getList();
                if (page == 1) {
                    adapter.setList(list);
                    if (list.isEmpty()) adapter.setEmptyView(emptyView);
                } else {
                    adapter.addData(list);
                }
                if (list.size() < PAGE_SIZE) adapter.getLoadMoreModule().loadMoreEnd();
                else adapter.getLoadMoreModule().loadMoreComplete();
                pageNo = page + 1;
            }

            @Override
            public void onFailure(int code, String message) {
                refreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }
}
