/*
 * Binds the VIP benefit lines of the member info, one line per row of the given layout.
 */
package com.fenvanor.mine.vip.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.VipUserInfoBean;

public class VipDesUserAdapter extends BaseQuickAdapter<VipUserInfoBean.InfoBean, BaseViewHolder> {

    public VipDesUserAdapter() {
        this(R.layout.mine_item_rv_user_vip_des2);
    }

    public VipDesUserAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipUserInfoBean.InfoBean item) {
        helper.setText(R.id.mTvVipDes, item.des);
    }
}
