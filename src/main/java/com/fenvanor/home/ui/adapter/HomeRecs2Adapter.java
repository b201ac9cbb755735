/*
 * Binds recommended users into compact rows that show only the nickname, online marker and avatar
 * with a gender-based fallback. Full and payload binds both go through bindItemView, so the
 * payload refresh triggered by refreshItemAt redraws the same three fields. refreshItemAt takes a
 * data position and adjusts it before notifying.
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
import com.fenvanor.ui.view.CircleImageView;

import java.util.List;

import avatarutil.AvatarUtils;
import image.ImageLoader;

public class HomeRecs2Adapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> implements LoadMoreModule {
    public HomeRecs2Adapter() {
        super(R.layout.item_recommend2_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecommendBean item) {
        bindItemView(baseViewHolder, item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RecommendBean item, List<?> payloads) {
        // The payload contents are ignored and the row is rebound in full.
        bindItemView(baseViewHolder, item);
    }

    public void refreshItemAt(int position) {
        int i = position;
        // Shift past the header row when one is present
        if (hasHeaderLayout()) {
            i = position + 1;
        }
        // Notifies exactly one row with the payload 1. For example, data position 0 becomes
        // adapter position 1 when hasHeaderLayout() is true.
        notifyItemRangeChanged(i, 1, 1);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    public void bindItemView(BaseViewHolder baseViewHolder, RecommendBean item) {
        TextView nameTv = baseViewHolder.getView(R.id.recommend2_name_view);
        nameTv.setText(item.nickname);
        // Visibility is set in both directions so a recycled row never keeps a previous user's
        // online dot.
        baseViewHolder.getView(R.id.recommend2_item_online_view).setVisibility(item.online ? View.VISIBLE : View.GONE);
        CircleImageView imageView = baseViewHolder.getView(R.id.recommend2_item_avatar_iv);
        ImageLoader.loadImageWithError(getContext(), item.avatar, imageView, AvatarUtils.defaultAvatar(item.gender));
    }
}
