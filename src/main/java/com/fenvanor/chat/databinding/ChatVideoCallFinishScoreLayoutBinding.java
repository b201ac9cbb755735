/*
 * Typed access to the call rating page: avatars, close, nickname, level, duration, rating list and submit.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;

/**
 * Holds the rating page's root and ten child views, including a RecyclerView and a nested
 * LinearLayout. Like the finish page binding it has no inflate method, so bind is its only
 * factory.
 */
public final class ChatVideoCallFinishScoreLayoutBinding implements ViewBinding {
    /**
     * This is the LinearLayout handed to bind and returned by getRoot. bind casts it without
     * checking, so a root of another type throws ClassCastException instead of the missing-view
     * error.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView chatVideoCallBlurAvatarIv;

    @NonNull
    public final ImageView chatVideoCallCloseIv;

    @NonNull
    public final ImageView chatVideoCallAvatarIv;

    @NonNull
    public final ImageView chatVideoCallAvatarFrameIv;

    @NonNull
    public final TextView chatVideoCallNicknameTv;

    /**
     * A LinearLayout nested under the root that holds chatVideoCallLevelTv. Both are found by the
     * same search below rootView, so bind needs no separate step for the nesting.
     */
    @NonNull
    public final LinearLayout chatVideoCallLevelLayout;

    @NonNull
    public final TextView chatVideoCallLevelTv;

    @NonNull
    public final TextView chatVideoCallDurationTv;

    /**
     * The binding only holds this RecyclerView. Its layout manager and adapter are not set here,
     * so the caller must attach them before any rows show.
     */
    @NonNull
    public final RecyclerView chatVideoCallTagRv;

    @NonNull
    public final TextView chatVideoCallSubmitTv;

    private ChatVideoCallFinishScoreLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView chatVideoCallBlurAvatarIv, @NonNull ImageView chatVideoCallCloseIv, @NonNull ImageView chatVideoCallAvatarIv, @NonNull ImageView chatVideoCallAvatarFrameIv, @NonNull TextView chatVideoCallNicknameTv, @NonNull LinearLayout chatVideoCallLevelLayout, @NonNull TextView chatVideoCallLevelTv, @NonNull TextView chatVideoCallDurationTv, @NonNull RecyclerView chatVideoCallTagRv, @NonNull TextView chatVideoCallSubmitTv) {
        this.rootView = rootView;
        this.chatVideoCallBlurAvatarIv = chatVideoCallBlurAvatarIv;
        this.chatVideoCallCloseIv = chatVideoCallCloseIv;
        this.chatVideoCallAvatarIv = chatVideoCallAvatarIv;
        this.chatVideoCallAvatarFrameIv = chatVideoCallAvatarFrameIv;
        this.chatVideoCallNicknameTv = chatVideoCallNicknameTv;
        this.chatVideoCallLevelLayout = chatVideoCallLevelLayout;
        this.chatVideoCallLevelTv = chatVideoCallLevelTv;
        this.chatVideoCallDurationTv = chatVideoCallDurationTv;
        this.chatVideoCallTagRv = chatVideoCallTagRv;
        this.chatVideoCallSubmitTv = chatVideoCallSubmitTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks every view up under rootView; throws naming the first id that is missing. */
    @NonNull
    public static ChatVideoCallFinishScoreLayoutBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so the failing id survives the break and can be named in
        // the exception.
        int id;
        missingId: {
            // Lookups stop at the first null. For example, if both the close icon and the submit
            // text are missing, the message names the close icon, which is looked up second.
            id = R.id.chat_video_call_blur_avatar_iv;
            ImageView chatVideoCallBlurAvatarIv = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallBlurAvatarIv == null) {
                break missingId;
            }
            id = R.id.chat_video_call_close_iv;
            ImageView chatVideoCallCloseIv = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallCloseIv == null) {
                break missingId;
            }
            id = R.id.chat_video_call_avatar_iv;
            ImageView chatVideoCallAvatarIv = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallAvatarIv == null) {
                break missingId;
            }
            id = R.id.chat_video_call_avatar_frame_iv;
            ImageView chatVideoCallAvatarFrameIv = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallAvatarFrameIv == null) {
                break missingId;
            }
            id = R.id.chat_video_call_nickname_tv;
            TextView chatVideoCallNicknameTv = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallNicknameTv == null) {
                break missingId;
            }
            id = R.id.chat_video_call_level_layout;
            // findChildViewById is generic, so the LinearLayout type comes from this variable. A
            // view of another class at this id throws ClassCastException at the assignment, not
            // the missing-view error.
            LinearLayout chatVideoCallLevelLayout = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallLevelLayout == null) {
                break missingId;
            }
            id = R.id.chat_video_call_level_tv;
            TextView chatVideoCallLevelTv = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallLevelTv == null) {
                break missingId;
            }
            id = R.id.chat_video_call_duration_tv;
            TextView chatVideoCallDurationTv = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallDurationTv == null) {
                break missingId;
            }
            id = R.id.chat_video_call_tag_rv;
            RecyclerView chatVideoCallTagRv = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallTagRv == null) {
                break missingId;
            }
            id = R.id.chat_video_call_submit_tv;
            TextView chatVideoCallSubmitTv = ViewBindings.findChildViewById(rootView, id);
            if (chatVideoCallSubmitTv == null) {
                break missingId;
            }
            // Reached only when all ten lookups succeeded, so every @NonNull field is filled.
            return new ChatVideoCallFinishScoreLayoutBinding((LinearLayout) rootView, chatVideoCallBlurAvatarIv, chatVideoCallCloseIv, chatVideoCallAvatarIv, chatVideoCallAvatarFrameIv, chatVideoCallNicknameTv, chatVideoCallLevelLayout, chatVideoCallLevelTv, chatVideoCallDurationTv, chatVideoCallTagRv, chatVideoCallSubmitTv);
        }
        // Converts the failing numeric id into its resource name for the message. An id unknown to
        // the resources makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
