/*
 * The rows of the people who like this user: avatar, name and a button that matches the relation
 * (tabStatus 2: like them back, 3: both like each other, tap to end it); the button is a child
 * click. In visitor mode the rows show no button. Pages come in through the load-more module.
 */
package com.fenvanor.like.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.like.bean.LikeMeBean;

import image.ImageLoader;

public class LikeMeAdapter extends BaseQuickAdapter<LikeMeBean.ListEntity, BaseViewHolder> implements LoadMoreModule {
    private final boolean visitorMode;

    public LikeMeAdapter(boolean visitorMode) {
        super(R.layout.chat_item_like_me);
        this.visitorMode = visitorMode;
        addChildClickViewIds(R.id.chat_me_like_item_chat_iv);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LikeMeBean.ListEntity item) {
        LikeMeBean.FollowedEntity user = item.getFollowed();
        ImageLoader.loadAvatar(getContext(), user == null ? null : user.getAvatar(), holder.getView(R.id.chat_item_like_me_avatar_iv));
        holder.setText(R.id.chat_item_like_me_name_tv, user == null ? "" : user.getNickname());
        holder.setGone(R.id.chat_me_like_item_chat_iv, visitorMode);
        holder.setImageResource(R.id.chat_me_like_item_chat_iv,
                item.getTabStatus() == 3 ? R.drawable.home_icon_red_love : R.drawable.moments_list_unlike);
    }
}
