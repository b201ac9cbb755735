/*
 * Typed access to the call end page: avatars, nickname, duration, call again and match again.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;

/**
 * Holds the finish page's root and six child views. There is no inflate method here, so the layout
 * must be inflated elsewhere and passed to bind, which is the only way to build one.
 */
public final class ChatVideoCallFinishLayoutBinding implements ViewBinding {
    /**
     * This is the LinearLayout handed to bind and returned by getRoot. bind casts without
     * checking, so a root of another type throws ClassCastException rather than the missing-view
     * error.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView chatVideoCallFinishAvatar;

    @NonNull
    public final ImageView chatVideoCallFinishBlurAvatar;

    @NonNull
    public final TextView chatVideoCallFinishNickname;

    @NonNull
    public final TextView chatVideoCallFinishDuration;

    @NonNull
    public final TextView chatVideoCallFinishTv;

    @NonNull
    public final TextView chatVideoCallFinishChangeTv;

    private ChatVideoCallFinishLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView chatVideoCallFinishAvatar, @NonNull ImageView chatVideoCallFinishBlurAvatar, @NonNull TextView chatVideoCallFinishNickname, @NonNull TextView chatVideoCallFinishDuration, @NonNull TextView chatVideoCallFinishTv, @NonNull TextView chatVideoCallFinishChangeTv) {
        this.rootView = rootView;
        this.chatVideoCallFinishAvatar = chatVideoCallFinishAvatar;
        this.chatVideoCallFinishBlurAvatar = chatVideoCallFinishBlurAvatar;
        this.chatVideoCallFinishNickname = chatVideoCallFinishNickname;
        this.chatVideoCallFinishDuration = chatVideoCallFinishDuration;
        this.chatVideoCallFinishTv = chatVideoCallFinishTv;
        this.chatVideoCallFinishChangeTv = chatVideoCallFinishChangeTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks every view up under rootView; throws naming the first id that is missing. */
    @NonNull
    public static ChatVideoCallFinishLayoutBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, the code below still knows
        // which lookup failed.
        int id;
        missingId: {
            // The lookups run in field order and stop at the first null. So when both the avatar
            // and the nickname are missing, only the avatar's id is named.
            id = R.id.chat_video_call_finish_avatar;
            ImageView chatVideoCallFinishAvatar = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallFinishAvatar == null) {
                break missingId;
            }
            id = R.id.chat_video_call_finish_blur_avatar;
            ImageView chatVideoCallFinishBlurAvatar = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallFinishBlurAvatar == null) {
                break missingId;
            }
            id = R.id.chat_video_call_finish_nickname;
            TextView chatVideoCallFinishNickname = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallFinishNickname == null) {
                break missingId;
            }
            id = R.id.chat_video_call_finish_duration;
            TextView chatVideoCallFinishDuration = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallFinishDuration == null) {
                break missingId;
            }
            id = R.id.chat_video_call_finish_tv;
            TextView chatVideoCallFinishTv = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallFinishTv == null) {
                break missingId;
            }
            id = R.id.chat_video_call_finish_change_tv;
            TextView chatVideoCallFinishChangeTv = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallFinishChangeTv == null) {
                break missingId;
            }
            // Reached only when all six lookups returned a view, so every @NonNull field is
            // filled.
            return new ChatVideoCallFinishLayoutBinding((LinearLayout) rootView, chatVideoCallFinishAvatar, chatVideoCallFinishBlurAvatar, chatVideoCallFinishNickname, chatVideoCallFinishDuration, chatVideoCallFinishTv, chatVideoCallFinishChangeTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException with the resource name appended;
        // concat never sees null, because getResourceName returns a name or throws.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
