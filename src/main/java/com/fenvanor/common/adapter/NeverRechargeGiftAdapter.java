/*
 * The gift images of the first-recharge pack, one image a row, in a sideways list.
 */
package com.fenvanor.common.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.config.R;

import image.ImageLoader;

public class NeverRechargeGiftAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public NeverRechargeGiftAdapter() {
        super(R.layout.common_item_never_recharge_gift);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        ImageLoader.loadImage(getContext(), item, (ImageView) holder.itemView);
    }
}
