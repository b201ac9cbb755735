/*
 * Gives typed access to the profile video page's views: the cover layout with its cover, play and
 * delete views, and the add button. bind throws naming the first missing id.
 */
package com.fenvanor.mine.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.mine.R;

/**
 * Holds the views found under a FrameLayout root; the constructor is private, so instances come
 * only from bind, which has already found every view.
 */
public final class MineFragmentVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout layoutVideo;
    @NonNull
    public final ImageView ivVideoCover;
    @NonNull
    public final View ivPlayVideo;
    @NonNull
    public final View viewDelete;
    @NonNull
    public final View viewAdd;

    private MineFragmentVideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutVideo, @NonNull ImageView ivVideoCover,
                                     @NonNull View ivPlayVideo, @NonNull View viewDelete, @NonNull View viewAdd) {
        this.rootView = rootView;
        this.layoutVideo = layoutVideo;
        this.ivVideoCover = ivVideoCover;
        this.ivPlayVideo = ivPlayVideo;
        this.viewDelete = viewDelete;
        this.viewAdd = viewAdd;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineFragmentVideoBinding bind(View rootView) {
        // id is declared outside the labelled block so that, after any break, it still holds the
        // id that was being looked up, and the message below can name it.
        int id;
        missingId: {
            id = R.id.layout_video;
            // Each lookup sets id first and then searches rootView's children. The first null
            // breaks out with id still naming that view, so the later lookups are skipped.
            FrameLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideo == null) break missingId;
            id = R.id.iv_video_cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) break missingId;
            id = R.id.iv_play_video;
            View play = ViewBindings.findChildViewById(rootView, id);
            if (play == null) break missingId;
            id = R.id.view_delete;
            View delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) break missingId;
            id = R.id.view_add;
            View add = ViewBindings.findChildViewById(rootView, id);
            if (add == null) break missingId;
            // The cast requires the given root to be a FrameLayout. A root of another type throws
            // ClassCastException here rather than the missing-view error.
            return new MineFragmentVideoBinding((FrameLayout) rootView, layoutVideo, cover, play, delete, add);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name, so a missing play view gives a message ending in id/iv_play_video.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
