/*
 * Binds RecommendBean entries into item_recommend_new_layout rows, following the same
 * convert-to-bindItem path as the sibling recommend adapters but with a circular avatar, a
 * SexAgeView and no certification icon. The area flag and area code views are always hidden here.
 * refreshItem redraws a single data row by index and accounts for any header.
 */
package com.fenvanor.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.home.R;
import com.fenvanor.home.bean.RecommendBean;
import com.fenvanor.ui.view.CircleImageView;
import com.fenvanor.ui.widget.SexAgeView;

import java.util.List;

import util.GenderUtil;
import image.ImageLoader;

public class RecommendNewAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> implements LoadMoreModule {
    private int viewType;

    public RecommendNewAdapter(int viewType) {
        super(R.layout.item_recommend_new_layout);
        this.viewType = viewType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecommendBean userBean) {
        bindItem(baseViewHolder, userBean);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendBean item, List<?> payloads) {
        bindItem(holder, item);
    }

    /**
     * Adds one to the data index when a header layout exists, so the notified adapter position
     * matches. The payload sends the rebind through the payload convert overload, which still
     * calls bindItem in full.
     */
    public void refreshItem(int position) {
        notifyItemRangeChanged(hasHeaderLayout() ? position + 1 : position, 1, 1);
    }

    public void bindItem(BaseViewHolder holder, RecommendBean item) {
        TextView nameTextView = holder.getView(R.id.recommend_name_tv);
        nameTextView.setText(item.nickname);
        SexAgeView sexAgeView = holder.getView(R.id.recommend_sex_sav);
        sexAgeView.setGenderAge(item.gender, item.age);
        boolean online = item.online;
        holder.getView(R.id.recommend_item_online_view).setVisibility(online ? View.VISIBLE : View.GONE);
        ImageView stateIv = holder.getView(R.id.recommend_state_iv);
        stateIv.setImageResource(item.isFirstChat ? R.drawable.ui_icon_hi_shadow : R.drawable.ui_icon_chat_shadow);
        CircleImageView avatarImageView = holder.getView(R.id.recommend_item_avatar_iv);
        // The gender-based placeholder shows while the avatar loads.
        ImageLoader.loadImageWithPlaceholder(getContext(), item.avatar, avatarImageView, GenderUtil.avatarPlaceholder(item.gender));

        ImageView areaIv = holder.getView(R.id.recommend_area_iv);
        TextView areaCodeTv = holder.getView(R.id.recommend_area_code_tv);
        // The area flag and code are hidden on every bind, and nothing in this adapter turns them
        // back on.
        areaIv.setVisibility(View.GONE);
        areaCodeTv.setVisibility(View.GONE);
        holder.setGone(R.id.recommend_vip_iv, !item.vip);

        // Only a positive rate is shown, for example 40 as "40%". Otherwise the view is hidden, so
        // a recycled row never keeps an old rate.
        if (item.dialRate > 0) {
            holder.setGone(R.id.recommend_connection_rate_tv, false);
            holder.setText(R.id.recommend_connection_rate_tv, item.dialRate + "%");
        } else {
            holder.setGone(R.id.recommend_connection_rate_tv, true);
        }
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
