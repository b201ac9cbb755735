/*
 * Pages of a photo banner that mixes pictures (type 0) and a video (type 1, shown by its cover
 * with a play mark); the screen fills the list and opens the pictures on tap.
 */
package com.fenvanor.common.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import image.ImageLoader;

/**
 * Builds banner pages in code rather than from a layout: each page is a frame holding a full-size,
 * center-cropped image with a play icon centred over it. Binding loads the bean's url into the
 * image, which for a video is its cover, and shows the play icon only for type 1. When a context
 * has been set through setContext, image loading uses it in place of the page's own context.
 */
public class MixedBannerAdapter extends BannerAdapter<MixedBannerAdapter.MixedBannerBean, MixedBannerAdapter.Holder> {

    public static class MixedBannerBean {
        /** 0 a picture, 1 a video. */
        public int type;
        /** The picture, or the video's cover. */
        public String url;
        public String videoUrl;
        public int width;
        public int height;
    }

    /**
     * Stays null until setContext is called; binding then falls back to the item view's context.
     */
    private Context context;

    public MixedBannerAdapter(List<MixedBannerBean> datas) {
        super(datas);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every page gets this icon, pictures too, so a reused holder only needs its visibility
        // switched and never has views added or removed.
        ImageView play = new ImageView(parent.getContext());
        play.setImageResource(android.R.drawable.ic_media_play);
        frame.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new Holder(frame, image, play);
    }

    @Override
    public void onBindView(Holder holder, MixedBannerBean data, int position, int size) {
        ImageLoader.loadImage(context != null ? context : holder.itemView.getContext(), data.url, holder.image);
        // Any type other than 1, not only 0, hides the play mark.
        holder.play.setVisibility(data.type == 1 ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Kept on the holder so binding reaches both views without searching the frame.
         */
        final ImageView image;
        final ImageView play;

        Holder(@NonNull FrameLayout view, ImageView image, ImageView play) {
            super(view);
            this.image = image;
            this.play = play;
        }
    }
}
