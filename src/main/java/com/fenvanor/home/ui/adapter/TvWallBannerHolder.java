/*
 * Holds the views of one TV wall banner card, looked up once from tvwall_lift_layout.
 */
package com.fenvanor.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.home.R;

/**
 * The fields are public and final, set once per holder, so whichever adapter binds a banner card
 * writes straight into them instead of searching the view tree on each bind.
 */
public class TvWallBannerHolder extends RecyclerView.ViewHolder {
    public final View cardView;
    public final ImageView sendAvatarView;
    public final ImageView receiveAvatarView;
    public final ImageView giftView;
    public final TextView sendNameView;
    public final TextView receiveNameView;
    public final TextView giftCountView;
    public final TextView labelView;
    public final TextView lockTimeView;

    /**
     * Each lookup runs once, when the holder is created; findViewById returns null for any id the
     * inflated view lacks, so such a field stays null for the holder's whole life.
     */
    public TvWallBannerHolder(@NonNull View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.tvwall_card_layout);
        sendAvatarView = itemView.findViewById(R.id.tvwall_send_avatar_iv);
        receiveAvatarView = itemView.findViewById(R.id.tvwall_receive_avatar_iv);
        giftView = itemView.findViewById(R.id.tvwall_gift_iv);
        sendNameView = itemView.findViewById(R.id.tvwall_send_name_tv);
        receiveNameView = itemView.findViewById(R.id.tvwall_receive_name_tv);
        giftCountView = itemView.findViewById(R.id.tvwall_gift_count_tv);
        labelView = itemView.findViewById(R.id.tvwall_label_tv);
        lockTimeView = itemView.findViewById(R.id.tvwall_lock_time_tv);
    }
}
