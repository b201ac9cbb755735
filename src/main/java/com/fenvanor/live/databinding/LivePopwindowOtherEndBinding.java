/*
 * Gives typed access to the views of the pop shown when the other host leaves a PK: the room
 * owner's avatar and the accept and cancel buttons.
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
 * Only bind is offered, so the caller inflates the pop's layout and passes its root; the three
 * views are fixed once bound.
 */
public final class LivePopwindowOtherEndBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvAccept;
    @NonNull
    public final TextView tvCancel;

    private LivePopwindowOtherEndBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
            @NonNull TextView tvAccept, @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvAccept = tvAccept;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up avatar, accept and cancel in that order under the given root. The ids iv_avatar and
     * tv_accept are also used by the invite pop's layout, and the two do not interfere because
     * each lookup searches only this root's descendants.
     */
    @NonNull
    public static LivePopwindowOtherEndBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }
            id = R.id.tv_accept;
            TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
            if (tvAccept == null) {
                break missingId;
            }
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or the cast throws ClassCastException instead of
            // the missing-view message.
            return new LivePopwindowOtherEndBinding((LinearLayout) rootView, ivAvatar, tvAccept, tvCancel);
        }
        // id still holds whichever of the three lookups came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
