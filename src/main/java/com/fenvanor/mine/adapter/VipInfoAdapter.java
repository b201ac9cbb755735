/*
 * Binds one VIP product per grid cell: its price and its selected look. Web-paid products (h5)
 * show the server's price and currency; store products show the store's price.
 */
package com.fenvanor.mine.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.ProductBean;
import com.fenvanor.mine.R;

public class VipInfoAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    private final boolean h5;

    public VipInfoAdapter(Context context, boolean h5) {
        super(R.layout.mine_item_vip_product);
        this.h5 = h5;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProductBean item) {
        String price = h5 || TextUtils.isEmpty(item.getGooglePrice())
                ? item.getPrice() + " " + (item.getCurrency() == null ? "" : item.getCurrency())
                : item.getGooglePrice();
        helper.setText(R.id.mTvVipProductPrice, price.trim());
        helper.getView(R.id.mTvVipProductPrice).setSelected(item.isSelect());
    }
}
