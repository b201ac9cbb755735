/*
 * Binds recommended users into featured cards showing the avatar with a gender-based fallback,
 * nickname, flag and area text, plus newcomer and online markers. The connection rate appears only
 * for online users, and setDialRate further limits it to positive rates. createModule hands the
 * adapter an AdapterModule built around it.
 */
package com.fenvanor.home.ui.adapter;

import android.view.View;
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

public class FeaturedAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> implements LoadMoreModule {
    public FeaturedAdapter() {
        super(R.layout.item_featured_layout);
        addChildClickViewIds(R.id.featured_video_iv);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecommendBean item) {

        // If the avatar fails to load, the default avatar chosen from the user's gender is shown
        // instead.
        ImageLoader.loadImageWithError(
                getContext(),
                item.avatar,
                baseViewHolder.getView(R.id.featured_pic_iv), AvatarUtils.defaultAvatar(item.gender));

        TextView textView = baseViewHolder.getView(R.id.featured_name_tv);
        textView.setText(item.nickname);
        ImageLoader.loadImage(getContext(), item.nationalFlag, baseViewHolder.getView(R.id.featured_area_iv));
        baseViewHolder.setText(R.id.featured_area_code_tv, item.national);
        baseViewHolder.setGone(R.id.home_featured_item_newcomer_iv, !item.isNewcomer);
        baseViewHolder.setGone(R.id.featured_online_view, !item.online);
        // Offline users always have the rate hidden. Online users defer to setDialRate, which also
        // hides the rate when it is zero or negative.
        if (item.online) {
            setDialRate(item.dialRate, baseViewHolder.getView(R.id.home_featured_item_rate_tv));
        } else {
            baseViewHolder.setGone(R.id.home_featured_item_rate_tv, true);
        }
    }

    private void setDialRate(int rate, TextView rateTv) {
        if (rate > 0) {
            rateTv.setVisibility(View.VISIBLE);
            // For example, a rate of 85 is shown as "85%".
            rateTv.setText(rate + "%");
        } else {
            rateTv.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        // Builds a new AdapterModule around the given adapter on each call.
        return new BaseLoadMoreModule(adapter);
    }
}
