/*
 * Gives typed access to the album video part's views: the add button, the empty hint, the video
 * frame with its cover, play and delete buttons. bind looks them up under the given root and
 * throws naming the first missing id.
 */
package com.fenvanor.mine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.mine.R;

/**
 * Binding over a LinearLayout root. Unlike the page binding, it also holds layoutEmpty, and its
 * layoutVideo is typed only as View.
 */
public final class MineLayoutAlbumVideoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View viewAdd;

    @NonNull
    public final View layoutEmpty;

    @NonNull
    public final View layoutVideo;

    @NonNull
    public final ImageView ivVideoCover;

    @NonNull
    public final View ivPlayVideo;

    @NonNull
    public final View viewDelete;

    private MineLayoutAlbumVideoBinding(@NonNull LinearLayout rootView, @NonNull View viewAdd, @NonNull View layoutEmpty,
            @NonNull View layoutVideo, @NonNull ImageView ivVideoCover, @NonNull View ivPlayVideo, @NonNull View viewDelete) {
        this.rootView = rootView;
        this.viewAdd = viewAdd;
        this.layoutEmpty = layoutEmpty;
        this.layoutVideo = layoutVideo;
        this.ivVideoCover = ivVideoCover;
        this.ivPlayVideo = ivPlayVideo;
        this.viewDelete = viewDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineLayoutAlbumVideoBinding bind(@NonNull View rootView) {
        // id lives outside the labelled block so the throw below can name the view that was
        // missing.
        int id;
        missingId: {
            // Lookups run in a fixed order: add, empty hint, video frame, cover, play, delete. The
            // first one not found ends the block, so if both layout_empty and iv_play_video are
            // missing, only layout_empty is reported.
            id = R.id.view_add;
            View viewAdd = ViewBindings.findChildViewById(rootView, id);
            if (viewAdd == null) {
                break missingId;
            }

            id = R.id.layout_empty;
            View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }

            id = R.id.layout_video;
            View layoutVideo = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideo == null) {
                break missingId;
            }

            id = R.id.iv_video_cover;
            ImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoCover == null) {
                break missingId;
            }

            id = R.id.iv_play_video;
            View ivPlayVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayVideo == null) {
                break missingId;
            }

            id = R.id.view_delete;
            View viewDelete = ViewBindings.findChildViewById(rootView, id);
            if (viewDelete == null) {
                break missingId;
            }

            // The root is cast to LinearLayout. A root of any other type throws ClassCastException
            // here even when all six views exist.
            return new MineLayoutAlbumVideoBinding((LinearLayout) rootView, viewAdd, layoutEmpty, layoutVideo,
                    ivVideoCover, ivPlayVideo, viewDelete);
        }
        // Only a break reaches this line. The NullPointerException carries the full resource name
        // of the last id tried, which is the first view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
