/*
 * Binds one diamond recharge product per row: coin amount, store price, selection state, a bonus
 * badge from getActSendCoin and a gift strip chosen by the product's recharge discount type.
 * convert fills the fixed fields and then hands off to bindDiamondGift, which alone decides the
 * gift strip's visibility and icons.
 */
package com.fenvanor.common.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.ProductBean;
import com.fenvanor.common.config.RechargeConfig;
import com.fenvanor.config.R;

public class RechargeDiamondListAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {


    public RechargeDiamondListAdapter() {
        super(R.layout.common_item_recharge_diamond);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProductBean item) {
        LinearLayout llRoot = helper.getView(R.id.recharge_diamond_item_ll);
        TextView mTvAmount = helper.getView(R.id.recharge_diamond_item_amount_tv);

        // The coin count is an int, so it is turned into text before being set.
        helper.setText(R.id.recharge_diamond_item_amount_tv, String.valueOf(item.getCoin()));
        helper.setText(R.id.recharge_diamond_item_money_tv, item.getGooglePrice());

        // Both the row container and the amount text take the item's selection flag, so one flag
        // drives both selected looks together.
        llRoot.setSelected(item.isSelect());
        mTvAmount.setSelected(item.isSelect());

        helper.setVisible(R.id.mIvSelectOk, item.isSelect());
        // The badge is shown only for a positive bonus, yet its text is always written, so a zero
        // bonus leaves "+0" set on a hidden view.
        helper.setVisible(R.id.mViewDiamondH5, item.getActSendCoin() > 0);

        helper.setText(R.id.mTvDiamondH5, "+" + item.getActSendCoin());


        // getRechargeDiscount is passed as the type that picks which gift layout applies.
        bindDiamondGift(helper, item, item.getRechargeDiscount());
    }

    private void bindDiamondGift(BaseViewHolder holder, final ProductBean productBean
            , int type) {
        // A product with no free coins hides the gift strip whatever its type, so the branches
        // below only run for a non-zero total.
        if (productBean.getTotalFreeCoin() == 0) {
            holder.setGone(R.id.mLlExtraView, true);
            return;
        }
        //首充 常规档位和首充一样


        if (type == RechargeConfig.FIRST.getValue() || type == RechargeConfig.COMMON.getValue()) {
            // FIRST and COMMON share one look: diamond icon and gift text shown, VIP mark hidden.
            holder.setGone(R.id.mLlExtraView, false);
            holder.setImageResource(R.id.mIvIcon, R.drawable.base_m_diamond);
            holder.setGone(R.id.mIvVip, true);
            holder.setGone(R.id.mTvDiamondGift, false);
            holder.setText(R.id.mTvDiamondGift,
                    "+" + productBean.getTotalFreeCoin());

        } else if (type == RechargeConfig.VIP.getValue()) {
            // VIP differs from the branch above only by showing the VIP mark; with 50 free coins
            // the strip reads "+50" next to it.
            holder.setGone(R.id.mLlExtraView, false);
            holder.setImageResource(R.id.mIvIcon, R.drawable.base_m_diamond);
            holder.setGone(R.id.mIvVip, false);
            holder.setGone(R.id.mTvDiamondGift, false);
            holder.setText(R.id.mTvDiamondGift,
                    "+" + productBean.getTotalFreeCoin());

        } else {
            // Any other discount type hides the strip even when free coins exist.
            holder.setGone(R.id.mLlExtraView, true);

        }
    }


}
