/*
 * Shows gift records as layout_item_tvwall rows with sender and receiver avatars and names.
 */
package com.fenvanor.home.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.TvWallUserBean;

import image.ImageLoader;

public class WallAdapter extends BaseQuickAdapter<TvWallUserBean, BaseViewHolder> {
    public WallAdapter() {
        super(R.layout.layout_item_tvwall);
    }

    /**
     * With more than one record, the reported count is Integer.MAX_VALUE, which makes the list
     * effectively endless. With zero or one record, it is the real size.
     */
    @Override
    public int getItemCount() {
        if (hasMultipleUsers()) {
            return Integer.MAX_VALUE;
        } else {
            return getData().size();
        }
    }

    @Override
    public TvWallUserBean getItem(int position) {
        return super.getItem(hasMultipleUsers() ? position % getData().size() : position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(hasMultipleUsers() ? position % getData().size() : position);
    }

    @Override
    protected void convert(BaseViewHolder holder, TvWallUserBean item) {
        // Reads user and to directly, so every record given to this adapter needs both to be
        // non-null.
        ImageLoader.loadImage(getContext(), item.user.avatar, (ImageView) holder.getView(R.id.home_tvwall_avatar_send_iv));
        ImageLoader.loadImage(getContext(), item.to.avatar, (ImageView) holder.getView(R.id.home_tvwall_avatar_reveive_iv));

        holder.setText(R.id.home_tvwall_name_send_tv, item.user.nickname);
        holder.setText(R.id.home_tvwall_name_receive_tv, item.to.nickname);
    }

    public boolean hasMultipleUsers() {
        return getData().size() > 1;
    }
}
