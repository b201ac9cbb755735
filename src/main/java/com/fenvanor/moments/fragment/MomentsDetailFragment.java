/*
 * The page of one moment (hosted by MomentsDetailActivity): asks the backend for the moment by id
 * and shows it as one detailed row, whose parts react as in the lists (like, author, pictures,
 * video, topic, more). If the moment is gone, or the author deletes it here, the page says so.
 */
package com.fenvanor.moments.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.bean.MomentsListEntity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.moments.MomentItemClicks;
import com.fenvanor.moments.R;
import com.fenvanor.moments.adapter.MomentsListDetailAdapter;

import java.util.Collections;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

public class MomentsDetailFragment extends AppFragment {
    private static final String KEY_MOMENTS_ID = "moments_id";

    private long momentsId;
    private MomentsListDetailAdapter adapter;
    private TextView goneTv;

    public static MomentsDetailFragment newInstance(long momentsId) {
        MomentsDetailFragment fragment = new MomentsDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(KEY_MOMENTS_ID, momentsId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moments_fragment_moments_detail;
    }

    @Override
    protected void initArguments(@NonNull Bundle arguments) {
        momentsId = arguments.getLong(KEY_MOMENTS_ID);
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.moments_detail_rv);
        goneTv = findViewById(R.id.moments_detail_gone_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new MomentsListDetailAdapter(0);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) ->
                MomentItemClicks.INSTANCE.onChildClick(this, adapter, view, position));
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showGone(adapter.getData().isEmpty());
            }
        });
    }

    @Override
    protected void initData() {
        HttpRequestBuilder builder = HttpRequestBuilder.create(HttpsConfig.momentDetailPath).param("id", momentsId);
        HttpClient.request(this, builder, true, new RequestCallback2<HttpData<MomentsListEntity.ListEntity>>() {
            @Override
            public void onSuccess(HttpData<MomentsListEntity.ListEntity> data) {
                boolean found = data != null && data.getData() != null;
                adapter.setList(found ? Collections.singletonList(data.getData()) : null);
                showGone(!found);
            }

            @Override
            public void onFailure(int code, String message) {
                showGone(adapter.getData().isEmpty());
            }
        });
    }

    private void showGone(boolean gone) {
        goneTv.setVisibility(gone ? View.VISIBLE : View.GONE);
    }
}
