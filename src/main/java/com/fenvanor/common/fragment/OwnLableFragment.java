/*
 * Fetches the USER_TAG group from the tag list endpoint and shows it in a flexbox layout that wraps
 * tags onto new rows. The user may select at most three of them. initView creates the adapter and
 * only then requests data, so the success handler always finds an adapter. The handler given to
 * setOnItemClickListener keeps selectedCount matched to the select flags. It passes every toggle,
 * with the tag id as a string, to the optional ToggleCallback.
 */
package com.fenvanor.common.fragment;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.adapter.OwnLableAdapter;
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

public class OwnLableFragment extends AppFragment {
    private RecyclerView labelRecyclerView;
    private OwnLableAdapter labelAdapter;
    private ToggleCallback selectionCallback;

    /**
     * Tags selected so far, held within 0 to 3 by the handler rather than derived from the
     * adapter's items.
     */
    private int selectedCount = 0;

    public OwnLableFragment() {
    }

    public OwnLableFragment(ToggleCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    private void loadUserTags() {
        Map<String, Object> params = new HashMap<>();
        // USER_TAG selects the tag group requested; the reply's user_tag list is what fills the
        // adapter.
        params.put("types", "USER_TAG");
        HttpClient.request(this,
            HttpRequestBuilder.create(HttpsConfig.tagListPath).params(params),
            true,
            new RequestCallback2<HttpData<UserTagTypeBean>>() {
                @Override
                public void onSuccess(HttpData<UserTagTypeBean> result) {
                    // When the reply has no user_tag list, the adapter keeps whatever it already
                    // holds.
                    if (result != null && result.getData().getUser_tag() != null) {
                        labelAdapter.setList(result.getData().getUser_tag());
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
        labelRecyclerView.setLayoutManager(layoutManager);
        labelAdapter = new OwnLableAdapter();
        labelRecyclerView.setAdapter(labelAdapter);
        loadUserTags();
    }

    @Override
    protected void initListener() {
        labelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                UserTagTypeBean.UserTagBean item = (UserTagTypeBean.UserTagBean) adapter.getData().get(position);
                // Removing a tag is never limited, while adding one at a count of 3 only shows the
                // limit toast and returns. Example: with 2 selected, a new tag raises the count to
                // 3; the next unselected tag is refused.
                if (item.isSelect()) {
                    selectedCount--;
                } else {
                    if (selectedCount == 3) {
                        ToastUtils.show(getString(R.string.ui_choose_up_to_three));
                        return;
                    }
                    selectedCount++;
                }
                // Flipping after the check means the callback below receives the tag's new state,
                // so listeners can add or remove its id directly.
                item.setSelect(!item.isSelect());
                labelAdapter.notifyDataSetChanged();
                if (selectionCallback != null) {
                    selectionCallback.onToggle(String.valueOf(item.getId()), item.isSelect());
                }
            }
        });
    }

    @Override
    protected void findViews() {
        labelRecyclerView = findViewById(R.id.good_language_frag_rv);
    }
}
