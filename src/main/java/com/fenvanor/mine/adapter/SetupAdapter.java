/*
 * The settings centre's rows: each shows its icon and label, its hint mark when set, and the gap
 * above it that the row asks for.
 */
package com.fenvanor.mine.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.SetupBean;

import java.util.List;

public class SetupAdapter extends BaseQuickAdapter<SetupBean, BaseViewHolder> {

    public SetupAdapter(Context context, List<SetupBean> data) {
        super(R.layout.mine_item_setup, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SetupBean item) {
        holder.setImageResource(R.id.mIvIcon, item.getIcon());
        holder.setText(R.id.mTvName, item.getName());
        holder.setVisible(R.id.mViewHint, item.isHitBtn());
        View gap = holder.getView(R.id.mViewGap);
        gap.getLayoutParams().height = item.getDividerHeight();
        gap.setVisibility(item.getDividerHeight() > 0 ? View.VISIBLE : View.GONE);
    }
}
