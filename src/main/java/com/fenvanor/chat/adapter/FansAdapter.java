/*
 * The fans grid: each cell shows a fan's avatar and name and a chat button (a child click);
 * tapping the cell itself is an item click. Pages come in through the load-more module.
 */
package com.fenvanor.chat.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.like.bean.LikeMeBean;

import image.ImageLoader;

public class FansAdapter extends BaseQuickAdapter<LikeMeBean.ListEntity, BaseViewHolder> implements LoadMoreModule {

    public FansAdapter() {
        super(R.layout.chat_item_fans);
        addChildClickViewIds(R.id.chat_item_fans_chat_iv);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LikeMeBean.ListEntity item) {
        LikeMeBean.FollowedEntity user = item.getFollowed();
        ImageLoader.loadAvatar(getContext(), user == null ? null : user.getAvatar(), holder.getView(R.id.chat_item_fans_avatar_iv));
        holder.setText(R.id.chat_item_fans_name_tv, user == null ? "" : user.getNickname());
    }
}
