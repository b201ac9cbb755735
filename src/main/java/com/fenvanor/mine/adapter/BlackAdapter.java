/*
 * The block list: each row shows the blocked user's avatar and name and a remove button
 * (mSbRemove, a child click that unblocks). Pages come in through the load-more module.
 */
package com.fenvanor.mine.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.BlackPersonBean;
import com.fenvanor.mine.R;

import java.util.List;

import image.ImageLoader;

public class BlackAdapter extends BaseQuickAdapter<BlackPersonBean, BaseViewHolder> implements LoadMoreModule {

    public BlackAdapter(Context context, List<BlackPersonBean> data) {
        super(R.layout.mine_item_black, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BlackPersonBean item) {
        BlackPersonBean.Followed user = item.followed;
        ImageLoader.loadAvatar(getContext(), user == null ? null : user.avatar, holder.getView(R.id.mIvAvatar));
        holder.setText(R.id.mTvName, user == null ? "" : user.nickname);
    }
}
