/*
 * Binds one gold exchange option per cell: its label, and the selected look while it is the
 * option picked.
 */
package com.fenvanor.common.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.UserGoldBean;
import com.fenvanor.config.R;

public class RechargeGoldListAdapter extends BaseQuickAdapter<UserGoldBean.ExchangesBean, BaseViewHolder> {

    public RechargeGoldListAdapter() {
        super(R.layout.common_item_recharge_gold);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserGoldBean.ExchangesBean item) {
        helper.setText(R.id.recharge_gold_item_label_tv, item.label);
        helper.getView(R.id.recharge_gold_item_label_tv).setSelected(item.isSelect);
    }
}
