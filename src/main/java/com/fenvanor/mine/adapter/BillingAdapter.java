/*
 * The billing and recharge records: each row shows the record's type and time, the points it
 * moved and its amount. Pages come in through the load-more module.
 */
package com.fenvanor.mine.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.BillingBean;

import java.util.List;

public class BillingAdapter extends BaseQuickAdapter<BillingBean, BaseViewHolder> implements LoadMoreModule {

    public BillingAdapter(Context context, List<BillingBean> data) {
        super(R.layout.mine_item_billing, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BillingBean item) {
        holder.setText(R.id.mTvType, item.type);
        holder.setText(R.id.mTvTime, item.createTime == null ? "" : item.createTime);
        holder.setText(R.id.mTvIntegral, String.valueOf(item.integral));
        holder.setText(R.id.mTvAmount, String.valueOf(item.amount));
    }
}
