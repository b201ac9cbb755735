/*
 * Shows the user's liked types as selectable chips; a selected type is drawn in its selected state.
 */
package com.fenvanor.common.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.UserTagTypeBean;
import com.fenvanor.config.R;

public class LikeTypeAdapter extends BaseQuickAdapter<UserTagTypeBean.LikeGenreBean, BaseViewHolder> {

    public LikeTypeAdapter() {
        super(R.layout.signin_item_tag);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserTagTypeBean.LikeGenreBean item) {
        holder.setText(R.id.signin_item_tag_tv, item.getName());
        holder.getView(R.id.signin_item_tag_tv).setSelected(item.isSelect());
    }
}
