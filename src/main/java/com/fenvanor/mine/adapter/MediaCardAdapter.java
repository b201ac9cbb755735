/*
 * One kind of media cards of the backpack (type 1 video cards, 2 voice cards): each row shows the
 * card's picture, name and count.
 */
package com.fenvanor.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.MediaCardBean;

import image.ImageLoader;

public class MediaCardAdapter extends BaseQuickAdapter<MediaCardBean, BaseViewHolder> {
    private int type;

    public MediaCardAdapter() {
        super(R.layout.mine_item_avatar_card);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaCardBean item) {
        ImageLoader.load(getContext(), item.image, holder.getView(R.id.mine_card_image));
        String kind = getContext().getString(type == 1 ? R.string.mine_card_video_text : R.string.mine_card_mac_text);
        holder.setText(R.id.mine_card_name, kind + ": " + item.name + " x" + item.num);
        holder.setGone(R.id.mine_card_worn, true);
    }
}
