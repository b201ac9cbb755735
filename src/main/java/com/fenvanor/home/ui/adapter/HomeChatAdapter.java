/*
 * Binds recommended users into chat-list rows. Each row shows the nickname, sex and age badge,
 * online dot, a greeting or chat icon, the avatar with a gender fallback, VIP, certification and
 * newcomer badges, the connection rate and the slogan. Both the full bind and the payload bind go
 * through bindItemView, so a partial refresh redraws the whole row. refreshItemAt lets callers
 * update one data position without rebinding the list.
 */
package com.fenvanor.home.ui.adapter;

import android.text.TextUtils;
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

import avatarutil.AvatarUtils;
import image.ImageLoader;

public class HomeChatAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> implements LoadMoreModule {

    public HomeChatAdapter() {
        super(R.layout.item_home_chat_new_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecommendBean item) {
        bindItemView(baseViewHolder, item);
    }


    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }


    public void refreshItemAt(int position) {
        int i = position;
        // Shift past the header row when one is present
        if (hasHeaderLayout()) {
            i = position + 1;
        }
        // Passing the non-null payload 1 makes the library use the payload overload of convert,
        // which rebinds the row. For example, data position 3 becomes adapter position 4 when
        // hasHeaderLayout() is true.
        notifyItemRangeChanged(i, 1, 1);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RecommendBean item, List<?> payloads) {
        bindItemView(baseViewHolder, item);
    }

    public void bindItemView(BaseViewHolder baseViewHolder, RecommendBean item) {
        TextView nameTv = baseViewHolder.getView(R.id.home_item_name_tv);
        nameTv.setText(item.nickname);
        SexAgeView sexAgeView = baseViewHolder.getView(R.id.home_item_sex_sav);
        sexAgeView.setSexAndAge(item.gender, item.age);
        baseViewHolder.getView(R.id.home_item_online_view).setVisibility(item.online ? View.VISIBLE : View.GONE);
        ImageView stateIv = baseViewHolder.getView(R.id.home_item_state_iv);
        // Users marked as first chat show the hi icon, and everyone else shows the chat icon.
        stateIv.setImageResource(item.isFirstChat ? R.drawable.ui_icon_hi_shadow : R.drawable.ui_icon_chat_shadow);
        CircleImageView imageView = baseViewHolder.getView(R.id.home_item_avatar_iv);
        ImageLoader.loadImageWithError(getContext(), item.avatar, imageView, AvatarUtils.defaultAvatar(item.gender));
        baseViewHolder.setGone(R.id.home_item_vip_iv, !item.vip);
        // The certification badge is always visible; only its image switches between certified and
        // uncertified.
        baseViewHolder.setGone(R.id.home_item_cert_iv, false);
        baseViewHolder.setImageResource(R.id.home_item_cert_iv, item.avatared ? R.drawable.ui_icon_certifications : R.drawable.ui_icon_no_certifications);
        baseViewHolder.setGone(R.id.home_item_newer_iv, !item.isNewcomer);
        // The rate is shown, for example "60%", whenever it is positive and hidden otherwise.
        // Unlike the featured cards, this does not depend on online status.
        if (item.dialRate > 0) {
            baseViewHolder.setGone(R.id.home_item_connection_rate_tv, false);
            baseViewHolder.setText(R.id.home_item_connection_rate_tv, item.dialRate + "%");
        } else {
            baseViewHolder.setGone(R.id.home_item_connection_rate_tv, true);
        }
        // A null or empty slogan hides the intro line entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(item.slogan)) {
            baseViewHolder.setGone(R.id.home_item_intro_tv, true);
        } else {
            baseViewHolder.setGone(R.id.home_item_intro_tv, false);
            baseViewHolder.setText(R.id.home_item_intro_tv, item.slogan);
        }
    }
}
