/*
 * The avatar frames of the backpack: each cell shows the frame's picture and name, and "Worn" on
 * the one with master 1.
 */
package com.fenvanor.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.AvatarCardBean;

import image.ImageLoader;

public class AvatarCardAdapter extends BaseQuickAdapter<AvatarCardBean, BaseViewHolder> {

    public AvatarCardAdapter() {
        super(R.layout.mine_item_avatar_card);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AvatarCardBean item) {
        ImageLoader.load(getContext(), item.image, holder.getView(R.id.mine_card_image));
        holder.setText(R.id.mine_card_name, item.name);
        holder.setGone(R.id.mine_card_worn, item.master != 1);
    }
}
