/*
 * Lists the languages the backend serves (common metas, type language) as chips the user toggles
 * to say which languages they like; every toggle goes to the optional ToggleCallback with the
 * language code and its new state.
 */
package com.fenvanor.login.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.base.AppFragment;
import com.fenvanor.common.bean.MetaBean;
import com.fenvanor.common.bean.MetasAllBean;
import com.fenvanor.common.config.CommonMetas;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.login.R;
import com.google.android.flexbox.FlexboxLayoutManager;

import app.callbacks.ToggleCallback;
import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

public class GoodLanguageFragment extends AppFragment {
    private RecyclerView languageRecyclerView;
    private BaseQuickAdapter<MetaBean, BaseViewHolder> languageAdapter;
    private ToggleCallback selectionCallback;

    /**
     * The system recreates fragments through this empty constructor, and then selectionCallback
     * stays null, so taps only flip the chip's look.
     */
    public GoodLanguageFragment() {
    }

    public GoodLanguageFragment(ToggleCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signin_fragment_good_language;
    }

    @Override
    protected void findViews() {
        languageRecyclerView = findViewById(R.id.good_language_frag_rv);
    }

    @Override
    protected void initView() {
        // The flex layout wraps the chips into rows by their width instead of one column.
        languageRecyclerView.setLayoutManager(new FlexboxLayoutManager(requireActivity()));
        languageAdapter = new BaseQuickAdapter<MetaBean, BaseViewHolder>(R.layout.signin_item_tag) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, MetaBean item) {
                holder.setText(R.id.signin_item_tag_tv, item.label);
                // The chip's selected look comes straight from the bean's isSelect, so every
                // rebind after a toggle redraws the current state.
                holder.getView(R.id.signin_item_tag_tv).setSelected(item.isSelect);
            }
        };
        languageRecyclerView.setAdapter(languageAdapter);
        // Asks the common metas endpoint for a single type, the language enum's name, and reads
        // only the language list from the answer.
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.commonMetasPath).param("types", CommonMetas.language.name()),
                new RequestCallback2<HttpData<MetasAllBean>>() {
                    @Override
                    public void onSuccess(HttpData<MetasAllBean> result) {
                        // On a null result, data or list nothing changes, so the chips already
                        // shown stay (none on the first load).
                        if (result != null && result.getData() != null && result.getData().language != null) {
                            languageAdapter.setList(result.getData().language);
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        // The adapter is built in initView, so this must run after it. The toggle flips the bean
        // itself, so the state lives in the adapter's list, and notifyItemChanged redraws just
        // that chip. For example, an unselected chip tapped once reports (value, true), and tapped
        // again reports (value, false).
        languageAdapter.setOnItemClickListener((adapter, view, position) -> {
            MetaBean item = languageAdapter.getItem(position);
            item.isSelect = !item.isSelect;
            languageAdapter.notifyItemChanged(position);
            if (selectionCallback != null) selectionCallback.onToggle(item.value, item.isSelect);
        });
    }
}
