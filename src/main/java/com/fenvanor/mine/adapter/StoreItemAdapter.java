/*
 * The items of a store page: each cell shows the item's picture and name, and a button with its
 * price, or "Owned" once the user has it.
 */
package com.fenvanor.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.StoreItemBean;

import image.ImageLoader;

public class StoreItemAdapter extends BaseQuickAdapter<StoreItemBean, BaseViewHolder> {

    public StoreItemAdapter() {
        super(R.layout.mine_item_cars_card);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StoreItemBean item) {
        ImageLoader.load(getContext(), item.image, holder.getView(R.id.mine_card_image));
        holder.setText(R.id.mine_card_name, item.name);
        holder.setText(R.id.mTvGo, item.owned ? getContext().getString(R.string.mine_store_owned)
                : getContext().getString(R.string.mine_store_price, item.price));
    }
}
