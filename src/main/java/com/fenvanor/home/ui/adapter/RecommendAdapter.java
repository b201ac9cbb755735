/*
 * Binds RecommendBean entries into item_recommend_layout rows for a BaseQuickAdapter list. Both
 * convert overloads funnel into bindItem, which fills in the nickname with a certification icon,
 * gender and age, the online dot, the chat-state icon, the avatar, the flag and country text, and
 * the VIP, paid and connection-rate markers. refreshItem lets callers redraw one data row by its
 * data index. createModule supplies the AdapterModule that the ModuleProvider contract asks for.
 */
package com.fenvanor.home.ui.adapter;

import android.graphics.drawable.Drawable;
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
import com.fenvanor.ui.view.roundediv.RoundedImageView;
import com.fenvanor.ui.widget.SexAgeView;

import java.util.List;

import util.GenderUtil;
import image.ImageLoader;

public class RecommendAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> implements LoadMoreModule {
    private int viewType;

    public RecommendAdapter(int viewType) {
        super(R.layout.item_recommend_layout);
        this.viewType = viewType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecommendBean userBean) {
        bindItem(baseViewHolder, userBean);
    }

    /**
     * The payload overload also does a full rebind, so a payload-driven refresh from refreshItem
     * redraws every field of the row, not just a subset.
     */
    @Override
    protected void convert(BaseViewHolder holder, RecommendBean item, List<?> payloads) {
        bindItem(holder, item);
    }

    /**
     * Takes a data index and shifts it by one when a header is present, because adapter positions
     * count the header: data index 2 with a header becomes adapter position 3. The non-null
     * payload makes the library route the rebind through the payload convert overload.
     */
    public void refreshItem(int position) {
        notifyItemRangeChanged(hasHeaderLayout() ? position + 1 : position, 1, 1);
    }

    /**
     * Every optional view is explicitly set to shown or hidden in each branch, because recycled
     * holders keep whatever the previous item left behind.
     */
    public void bindItem(BaseViewHolder holder, RecommendBean item) {
        TextView nameTextView = holder.getView(R.id.recommend_name_view);
        nameTextView.setText(item.nickname);
        setCertificationIcon(item.avatared, nameTextView);

        SexAgeView sexAgeNewView = holder.getView(R.id.sex_buttom);
        sexAgeNewView.setGenderAge(item.gender, item.age);

        boolean online = item.online;
        holder.getView(R.id.user_online_view).setVisibility(online ? View.VISIBLE : View.GONE);

        ImageView stateIv = holder.getView(R.id.recommend_state_bg_img);
        // isFirstChat picks the greeting icon; otherwise the chat icon is used.
        stateIv.setImageResource(item.isFirstChat ? R.drawable.ui_icon_hi_shadow : R.drawable.ui_icon_chat_shadow);

        RoundedImageView avatarImageView = holder.getView(R.id.avator_img_view);
        // The placeholder is chosen by gender and shows while the avatar loads.
        ImageLoader.loadImageWithPlaceholder(getContext(), item.avatar, avatarImageView, GenderUtil.avatarPlaceholder(item.gender));

        ImageLoader.loadImage(getContext(), item.nationalFlag, (ImageView) holder.getView(R.id.recommend_area_iv));

        holder.setText(R.id.recommend_area_code_tv, item.national);
        holder.setGone(R.id.home_recommend_vipframe_iv, !item.vip);
        holder.setGone(R.id.needpay_iv, !item.needPay);

        // The rate shows only when it is positive, as percentage text: 85 becomes "85%". A rate of
        // zero or below hides the view.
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


    /**
     * Places the certified or uncertified drawable after the name text at its intrinsic size, with
     * a 5 pixel gap. Calling this on each bind replaces the icon left by the previous item.
     */
    private void setCertificationIcon(boolean avatared, TextView nameTextView) {
        Drawable drawable = avatared ? getContext().getResources().getDrawable(R.drawable.ui_icon_certifications) :
                getContext().getResources().getDrawable(R.drawable.ui_icon_no_certifications);
        nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        nameTextView.setCompoundDrawablePadding(5);
    }
}
