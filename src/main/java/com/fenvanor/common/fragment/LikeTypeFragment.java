/*
 * Loads the LIKE_GENRE tag group from the tag list endpoint into a flexbox-wrapped list and lets
 * the user toggle at most three tags. initView sets up the layout and adapter before the request
 * starts, so the response always has an adapter to fill. The handler given to
 * setOnItemClickListener keeps selectedCount in step with the items' select flags. It reports each
 * change to the optional ToggleCallback, with the item id as a string.
 */
package com.fenvanor.common.fragment;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.adapter.LikeTypeAdapter;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.bean.UserTagTypeBean;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.config.R;
import com.google.android.flexbox.FlexboxLayoutManager;

import app.callbacks.ToggleCallback;

import java.util.HashMap;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

import app.http.callback.RequestCallback2;

import toast.ToastUtils;

public class LikeTypeFragment extends AppFragment {
    private RecyclerView tagRecyclerView;
    private LikeTypeAdapter tagAdapter;
    private ToggleCallback selectionCallback;
    /**
     * Number of tags currently selected, kept between 0 and 3 by the handler; it is counted by
     * hand, not recomputed from the adapter data.
     */
    private int selectedCount = 0;

    public LikeTypeFragment() {
    }

    public LikeTypeFragment(ToggleCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    private void loadLikeTypes() {
        Map<String, Object> params = new HashMap<>();
        // The types value picks the tag group the server returns, and the reply's like_genre list
        // is the only part shown.
        params.put("types", "LIKE_GENRE");
        HttpClient.request(this, 
            HttpRequestBuilder.create(HttpsConfig.tagListPath).params(params),
            true,
            new RequestCallback2<HttpData<UserTagTypeBean>>() {
                @Override
                public void onSuccess(HttpData<UserTagTypeBean> result) {
                    // A missing like_genre list leaves the current list unchanged; only onSuccess
                    // is handled here.
                    if (result != null && result.getData() != null && result.getData().getLike_genre() != null) {
                        tagAdapter.setList(result.getData().getLike_genre());
                    }
                }
            });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signin_fragment_good_language;
    }

    @Override
    protected void initView() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(requireActivity());
        tagRecyclerView.setLayoutManager(layoutManager);
        tagAdapter = new LikeTypeAdapter();
        tagRecyclerView.setAdapter(tagAdapter);
        loadLikeTypes();
    }

    @Override
    protected void initListener() {
        tagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                UserTagTypeBean.LikeGenreBean item = (UserTagTypeBean.LikeGenreBean) adapter.getData().get(position);
                // Deselecting always goes through, but a fourth selection is refused with a toast.
                // In that case the flag and the count stay as they were. Example: with 3 selected,
                // an unselected tag returns before setSelect, while one of the 3 drops the count
                // to 2.
                if (item.isSelect()) {
                    selectedCount--;
                } else {
                    if (selectedCount == 3) {
                        ToastUtils.show(getString(R.string.ui_choose_up_to_three));
                        return;
                    }
                    selectedCount++;
                }
                // The flag flips only after the limit check, so the callback sees the new state:
                // true when a tag is added, false when it is removed.
                item.setSelect(!item.isSelect());
                tagAdapter.notifyDataSetChanged();
                if (selectionCallback != null) {
                    selectionCallback.onToggle(String.valueOf(item.getId()), item.isSelect());
                }
            }
        });
    }

    @Override
    protected void findViews() {
        tagRecyclerView = findViewById(R.id.good_language_frag_rv);
    }
}
