/*
 * Gives typed access to the hold-to-talk overlay of a chat: its frame, the state icon, the
 * recording animation and the hint line.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binds the voice recording overlay: the root frame plus four children found by id in a fixed
 * order. They are handed to a private constructor that only stores them. An instance exists only
 * after all four ids resolve, so none of its fields is null.
 */
public final class ChatLayoutVoiceRecordBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A FrameLayout bound from chat_voice_record_fl, separate from rootView. findChildViewById
     * searches only the root's children, so this id must belong to a descendant, not to the root
     * itself.
     */
    @NonNull
    public final FrameLayout recordLayout;

    @NonNull
    public final ImageView recordIcon;

    /**
     * An SVGAImageView from the svgaplayer library. In bind, the lookup's implicit cast throws
     * ClassCastException if chat_voice_record_loading_svga names a view of another class.
     */
    @NonNull
    public final SVGAImageView recordLoading;

    @NonNull
    public final TextView recordHint;

    /**
     * Parameters arrive in the same order bind looks them up.
     */
    private ChatLayoutVoiceRecordBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout recordLayout,
            @NonNull ImageView recordIcon,
            @NonNull SVGAImageView recordLoading,
            @NonNull TextView recordHint) {
        this.rootView = rootView;
        this.recordLayout = recordLayout;
        this.recordIcon = recordIcon;
        this.recordLoading = recordLoading;
        this.recordHint = recordHint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatLayoutVoiceRecordBinding bind(@NonNull View rootView) {
        int id;
        // Steps run layout, icon, loading, hint. If only the hint view is absent, the first three
        // pass and the message names chat_voice_record_hint_tv.
        missingId: {
            id = R.id.chat_voice_record_fl;
            FrameLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
            if (recordLayout == null) {
                break missingId;
            }

            id = R.id.chat_voice_record_icon_iv;
            ImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
            if (recordIcon == null) {
                break missingId;
            }

            id = R.id.chat_voice_record_loading_svga;
            SVGAImageView recordLoading = ViewBindings.findChildViewById(rootView, id);
            if (recordLoading == null) {
                break missingId;
            }

            id = R.id.chat_voice_record_hint_tv;
            TextView recordHint = ViewBindings.findChildViewById(rootView, id);
            if (recordHint == null) {
                break missingId;
            }

            // Requires a FrameLayout root; another root type throws ClassCastException here.
            return new ChatLayoutVoiceRecordBinding((FrameLayout) rootView, recordLayout, recordIcon, recordLoading, recordHint);
        }
        // Reached only through a break, with id holding the id of the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
