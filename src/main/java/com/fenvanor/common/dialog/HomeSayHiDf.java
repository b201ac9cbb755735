/*
 * Shows a non-full-width dialog listing SayHiBean items in a three-column grid, where the user
 * toggles selections and sends the chosen ids. newInstance stores the list in the arguments bundle
 * under "sayHiBeans", and initData reads it back before wiring the grid and buttons, so bindViews
 * must already have set the view fields. The same list object backs the adapter, the toggle
 * callback and the send handler, so the flags flipped in the grid are exactly what sending reads.
 * Sending joins the selected ids with TextUtil.joinCsvOrEmpty, passes them to
 * FirstChatService.sendSayHi, then closes the dialog.
 */
package com.fenvanor.common.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.adapter.HomeSayHiAdapter;
import com.fenvanor.common.bean.SayHiBean;
import com.fenvanor.common.view.GridSpacingItemDecoration;
import com.fenvanor.config.R;
import com.fenvanor.ui.base.dialog.BaseDialogFragment;
import com.fenvanor.ui.click.SafeClickListener;

import app.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import chat.FirstChatService;

import util.StringUtils;

public class HomeSayHiDf extends BaseDialogFragment {
    private RecyclerView recyclerView;
    /**
     * Shared by the adapter, the toggle callback and the send handler, and only assigned in
     * initData, so all three see the same selection flags.
     */
    private List<SayHiBean> sayHiBeans;
    private View closeButton;
    private View sendButton;

    @Override
    protected boolean isFullWidth() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_df_home_say_hi;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast of the bundled list; a missing key gives null, which is replaced by
            // an empty list so the grid and the send handler always have a list to iterate.
            List<SayHiBean> sayHiBeans = (List<SayHiBean>) arguments.getSerializable("sayHiBeans");
            this.sayHiBeans = sayHiBeans != null ? sayHiBeans : new ArrayList<>();
        } else {
            dismiss();
        }
        setupRecyclerView();
        setupClickListeners();
    }

    @Override
    protected void bindViews(@NonNull View contentView) {
        recyclerView = contentView.findViewById(R.id.recycleView);
        closeButton = contentView.findViewById(R.id.mViewClose);
        sendButton = contentView.findViewById(R.id.iv_btn);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(true);
        // The decoration is given its own span count, which must match the 3 columns of the layout
        // manager above or the spacing is worked out for the wrong column; 12 dp is converted to
        // pixels first.
        int spanCount = 3;
        int spacing = StringUtils.dpToPx(requireContext(),12f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        BaseQuickAdapter<SayHiBean, BaseViewHolder> baseQuickAdapter = new HomeSayHiAdapter(requireContext(), sayHiBeans);
        recyclerView.setAdapter(baseQuickAdapter);
        // Toggle selection, but always keep at least one item selected
        baseQuickAdapter.setOnItemClickListener((baseQuickAdapter1, view, position) -> {
            // Example: with A and B selected, tapping A counts 2, passes the guard and deselects
            // A; tapping B then counts 1 and returns, so B stays selected. An unselected item is
            // always turned on without counting.
            SayHiBean sayHiBean = sayHiBeans.get(position);
            boolean isSelect = sayHiBean.isSelect();
            if (isSelect) {
                int selectedCount = 0;
                for (SayHiBean sayHiBean1 : sayHiBeans) {
                    if (sayHiBean1.isSelect()) {
                        selectedCount++;
                    }
                }
                if (selectedCount <= 1) {
                    return;
                }
            }
            sayHiBean.setSelect(!isSelect);
            // Only this row is rebound, so only its new selection state is redrawn.
            baseQuickAdapter1.notifyItemChanged(position);
        });
    }

    private void setupClickListeners() {
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                dismiss();
            }
        });
        sendButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                List<String> selectSayHiList = new ArrayList<>();
                if (sayHiBeans != null) {
                    for (int i = 0; i < sayHiBeans.size(); i++) {
                        SayHiBean sayHiBean = sayHiBeans.get(i);
                        if (sayHiBean.isSelect()) {
                            selectSayHiList.add(sayHiBeans.get(i).getId());
                        }
                    }
                }
                // With nothing selected, for example after an empty argument list, no request is
                // sent, but the dialog still closes.
                if (!selectSayHiList.isEmpty()) {
                    FirstChatService.sendSayHi(TextUtil.joinCsvOrEmpty(selectSayHiList));
                }
                dismiss();
            }
        });
    }

    public static HomeSayHiDf newInstance(List<SayHiBean> sayHiBeans) {
        HomeSayHiDf dialogFragment = new HomeSayHiDf();
        Bundle args = new Bundle();
        // The cast requires the caller's list to be a Serializable implementation such as
        // ArrayList; any other list throws ClassCastException here.
        args.putSerializable("sayHiBeans", (Serializable) sayHiBeans);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is 90% of the screen; the 0f height argument is handled by setWindowSize.
        setWindowSize(0.9f, 0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
