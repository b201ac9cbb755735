/*
 * Binds followed users into cards showing the avatar with a gender-based fallback, nickname,
 * online marker and a photo count label. It keeps no state of its own, and createModule supplies
 * an AdapterModule built around the adapter.
 */
package com.fenvanor.home.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.RecommendBean;

import avatarutil.AvatarUtils;
import image.ImageLoader;

public class HomeMyCareAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> implements LoadMoreModule {
    public HomeMyCareAdapter() {
        super(R.layout.home_item_rv_my_care);
        addChildClickViewIds(R.id.featured_video_iv);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecommendBean item) {

        ImageLoader.loadImageWithError(
                getContext(),
                item.avatar,
                baseViewHolder.getView(R.id.featured_pic_iv), AvatarUtils.defaultAvatar(item.gender));

        TextView textView = baseViewHolder.getView(R.id.featured_name_tv);
        textView.setText(item.nickname);

        baseViewHolder.setGone(R.id.featured_online_view, !item.online);
        // The count is hidden below one photo, but its text is still set. For example, 4 becomes
        // "4 " followed by the base_photo string.
        baseViewHolder.setGone(R.id.mTvPhotoNumb, item.photoNum < 1);
        baseViewHolder.setText(R.id.mTvPhotoNumb, item.photoNum + " " + getContext().getString(R.string.base_photo));
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }
}
