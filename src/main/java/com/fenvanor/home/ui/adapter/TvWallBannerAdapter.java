/*
 * Feeds a banner of gift records. Each TvWallUserBean page is inflated from tvwall_lift_layout
 * into a TvWallBannerHolder and filled with sender and receiver avatars and names, the gift icon
 * and count, and a colour scheme chosen by whether the record has a positive stayTime. The Context
 * passed to the constructor is used for image loading, string formatting and colour lookup.
 */
package com.fenvanor.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.res.ResourcesCompat;

import com.fenvanor.home.R;
import com.fenvanor.home.bean.TvWallUserBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import image.ImageLoader;

import util.GenderUtil;

public class TvWallBannerAdapter<T> extends BannerAdapter<TvWallUserBean, TvWallBannerHolder> {

    private Context context;

    public TvWallBannerAdapter(Context context, List<TvWallUserBean> mDatas) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public TvWallBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tvwall_lift_layout, parent, false);
        return new TvWallBannerHolder(view);
    }

    @Override
    public void onBindView(TvWallBannerHolder holder, TvWallUserBean data, int position, int size) {
        // A record missing its sender, receiver or gift is left unbound, so the holder keeps
        // whatever an earlier page put into it.
        if (data.user != null) {

            if (data.to == null) {
                return;
            }

            if (data.gift == null) {
                return;
            }

            // Both avatar placeholders use gender value 1, whoever sent or received.
            ImageLoader.loadImageWithPlaceholder(context, data.user.avatar, holder.sendAvatarView, GenderUtil.avatarPlaceholder(1));
            ImageLoader.loadImageWithPlaceholder(context, data.to.avatar, holder.receiveAvatarView, GenderUtil.avatarPlaceholder(1));
            ImageLoader.loadImageWithPlaceholder(context, data.gift.icon, holder.giftView, R.drawable.error);


            int defColor;
            // A positive stayTime selects white text, the second card background, and a visible
            // lock line with stayTime formatted into tv_wall_lock. Zero or less selects
            // color_6E3EFF and the first card, and hides the lock line.
            if (data.stayTime > 0) {
                defColor = resolveColor(R.color.white);
                holder.lockTimeView.setVisibility(View.VISIBLE);
                holder.cardView.setBackgroundResource(R.drawable.tvwall_card_two);
                holder.lockTimeView.setText(context.getString(R.string.tv_wall_lock, data.stayTime));
            } else {
                defColor = resolveColor(R.color.color_6E3EFF);
                holder.lockTimeView.setVisibility(View.GONE);
                holder.cardView.setBackgroundResource(R.drawable.tvwall_card_one);

            }


            // The chosen colour is applied after the branch to all five text views, so either
            // scheme fully resets a reused page.
            holder.lockTimeView.setTextColor(defColor);
            holder.sendNameView.setTextColor(defColor);
            holder.receiveNameView.setTextColor(defColor);
            holder.giftCountView.setTextColor(defColor);
            holder.labelView.setTextColor(defColor);


            // Tags the lock text with its page position, so position 2 gives "2LockTx" and the
            // view can be matched to its page by tag.
            holder.lockTimeView.setTag(position + "LockTx");

            holder.labelView.setVisibility(View.VISIBLE);
            holder.sendNameView.setText(data.user.nickname);
            holder.receiveNameView.setText(data.to.nickname);
            holder.giftCountView.setText("x" + data.gift.count);

        }
    }

    @ColorInt
    private int resolveColor(@ColorRes int colorId) {
        return ResourcesCompat.getColor(context.getResources(), colorId, null);
    }
}
