/*
 * Gives typed access to the views of the PK invitation pop: the inviter's avatar, title, nickname
 * and hot value, and the accept and refuse buttons.
 */
package com.fenvanor.live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.live.R;

/**
 * Only bind is offered, so the caller inflates the invitation layout and passes its root; the six
 * views stay fixed for the binding's life.
 */
public final class LivePopwindowPkInviteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final TextView tvHot;
    @NonNull
    public final TextView tvAccept;
    @NonNull
    public final TextView tvRefuse;

    /**
     * Receives the six views in field order from bind, which has already checked each one for
     * null.
     */
    private LivePopwindowPkInviteBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
            @NonNull TextView tvTitle, @NonNull TextView tvNickname, @NonNull TextView tvHot,
            @NonNull TextView tvAccept, @NonNull TextView tvRefuse) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvTitle = tvTitle;
        this.tvNickname = tvNickname;
        this.tvHot = tvHot;
        this.tvAccept = tvAccept;
        this.tvRefuse = tvRefuse;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up avatar, title, nickname, hot value, accept and refuse in that order. A missing view
     * stops the search, and a view of the wrong class fails with ClassCastException at its
     * assignment instead of the missing-view message.
     */
    @NonNull
    public static LivePopwindowPkInviteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // iv_avatar and tv_accept are the same ids the other-end pop binds; the search covers
            // only this root's descendants, so the two layouts do not interfere.
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_nickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }
            id = R.id.tv_hot;
            TextView tvHot = ViewBindings.findChildViewById(rootView, id);
            if (tvHot == null) {
                break missingId;
            }
            id = R.id.tv_accept;
            TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
            if (tvAccept == null) {
                break missingId;
            }
            id = R.id.tv_refuse;
            TextView tvRefuse = ViewBindings.findChildViewById(rootView, id);
            if (tvRefuse == null) {
                break missingId;
            }
            // The root itself is not looked up but cast, so it has to be a LinearLayout.
            return new LivePopwindowPkInviteBinding((LinearLayout) rootView, ivAvatar, tvTitle, tvNickname, tvHot,
                    tvAccept, tvRefuse);
        }
        // After any break, id holds the first lookup that failed, and its resource name goes into
        // the NullPointerException message; for example, a layout without tv_hot reports tv_hot
        // and never checks accept or refuse.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
