/*
 * Drives a plain RecyclerView of gift records that loops without end once it holds at least two.
 * getItemCount then reports Integer.MAX_VALUE, and onBindViewHolder maps each huge position back
 * into items through toRealPosition, so scrolling from the middle leaves room in both directions.
 * Each row uses TvWallViewHolder, which caches its views once and binds the avatars, names, gift
 * icon and count, and an avatar frame shown for records with a positive stayTime.
 */
package com.fenvanor.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.home.R;
import com.fenvanor.home.bean.TvWallUserBean;
import com.fenvanor.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class WallNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The single data source that every position resolves into. It is final, so the list reference
     * never changes.
     */
    private final List<TvWallUserBean> items = new ArrayList<>();

    public boolean hasMultipleItems() {
        return items.size() > 1;
    }

    // Maps a position of the endless list, centred on Integer.MAX_VALUE / 2, to an index in items
    public int toRealPosition(int position) {
        // With 3 items, position 1073741823 (the middle) gives 0 and 1073741824 gives 1. Below the
        // middle, 1073741822 has offset 1 and gives 2, while 1073741820 has offset 0 and gives 0.
        // Indices therefore cycle backward and never go negative. items must be non-empty, since
        // the modulo divides by its size.
        if (position < Integer.MAX_VALUE / 2) {
            int offset = (Integer.MAX_VALUE / 2 - position) % items.size();
            return offset == 0 ? 0 : items.size() - offset;
        } else {
            return (position - Integer.MAX_VALUE / 2) % items.size();
        }
    }

    @Override
    public int getItemCount() {
        // A single item is shown once without looping, and no items gives an empty list.
        return hasMultipleItems() ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TvWallViewHolder) holder).bind(items.get(toRealPosition(position)), true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so RecyclerView can add the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_tvwall, parent, false);
        return new TvWallViewHolder(itemView);
    }

    /**
     * Looks up all row views once in the constructor, so bind only sets content.
     */
    public static final class TvWallViewHolder extends RecyclerView.ViewHolder {
        public ImageView lineView;
        public CircleImageView sendAvatarView;
        public CircleImageView receiveAvatarView;
        public TextView sendNameView;
        public TextView receiveNameView;
        public ImageView giftView;
        public TextView giftNumView;
        public ImageView avatarFrameView;

        public TvWallViewHolder(@NonNull View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.home_tvwall_line_iv);
            sendAvatarView = itemView.findViewById(R.id.home_tvwall_avatar_send_iv);
            receiveAvatarView = itemView.findViewById(R.id.home_tvwall_avatar_reveive_iv);
            sendNameView = itemView.findViewById(R.id.home_tvwall_name_send_tv);
            receiveNameView = itemView.findViewById(R.id.home_tvwall_name_receive_tv);
            giftView = itemView.findViewById(R.id.home_tvwall_gift_iv);
            giftNumView = itemView.findViewById(R.id.home_tvwall_gift_num_tv);
            avatarFrameView = itemView.findViewById(R.id.home_tvwall_avatar_frame_send_iv);
        }

        /**
         * Reads user, to and gift without null checks. The frame uses INVISIBLE rather than GONE,
         * so rows without stayTime keep the same layout size.
         */
        public void bind(TvWallUserBean tvWallBean, boolean male) {
            ImageLoader.loadImageWithPlaceholder(getContext(), tvWallBean.user.avatar, sendAvatarView, R.drawable.ui_default_avatar);
            ImageLoader.loadImageWithPlaceholder(getContext(), tvWallBean.to.avatar, receiveAvatarView, R.drawable.ui_default_avatar);

            sendNameView.setText(tvWallBean.user.nickname);
            receiveNameView.setText(tvWallBean.to.nickname);

            giftNumView.setText("x" + tvWallBean.gift.count);
            ImageLoader.loadImageWithPlaceholder(getContext(), tvWallBean.gift.icon, giftView, R.drawable.error);
            avatarFrameView.setVisibility(tvWallBean.stayTime > 0 ? View.VISIBLE : View.INVISIBLE);

        }

        /**
         * Takes the context from the item view, because a static holder has no adapter reference.
         */
        public Context getContext() {
            return itemView.getContext();
        }
    }
}
