/*
 * The cars of the backpack: each cell shows the car's picture and name, and a button that reads
 * "Worn" on the one with master 1 and "Wear" on the others.
 */
package com.fenvanor.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.AvatarCardBean;

import image.ImageLoader;

public class CarsCardAdapter extends BaseQuickAdapter<AvatarCardBean, BaseViewHolder> {

    public CarsCardAdapter() {
        super(R.layout.mine_item_cars_card);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AvatarCardBean item) {
        ImageLoader.load(getContext(), item.image, holder.getView(R.id.mine_card_image));
        holder.setText(R.id.mine_card_name, item.name);
        holder.setText(R.id.mTvGo, item.master == 1 ? R.string.mine_card_worn : R.string.mine_card_wear);
    }
}
