/*
 * Gives typed access to one join request: the applicant's avatar (d), id (f) and nickname (g),
 * the approve button (h) and the applicant's note (i).
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;

/**
 * Binds one join-request row. bind must be called with that row's own root view, because the
 * lookups search below the view they are given.
 */
public final class ChatActivityGroupApplyApprovalBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView d;

    @NonNull
    public final TextView f;

    @NonNull
    public final TextView g;

    @NonNull
    public final TextView h;

    @NonNull
    public final TextView i;

    /**
     * The parameter order must match the call in bind: the avatar ImageView first, then the four
     * TextViews for id, nickname, approve and remark. Swapping two TextViews would still compile
     * but would wire the wrong views.
     */
    private ChatActivityGroupApplyApprovalBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView d,
            @NonNull TextView f,
            @NonNull TextView g,
            @NonNull TextView h,
            @NonNull TextView i) {
        this.rootView = rootView;
        this.d = d;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Runs five lookups in a fixed order: avatar, id, nickname, approve, remark. A layout missing
     * both the nickname and the remark reports only the nickname, because the block stops at the
     * first null.
     */
    @NonNull
    public static ChatActivityGroupApplyApprovalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_group_apply_approval_avatar;
            ImageView d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }

            id = R.id.tv_group_apply_approval_id;
            TextView f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }

            id = R.id.tv_group_apply_approval_nickname;
            TextView g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }

            id = R.id.tv_group_apply_approval_agree;
            TextView h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }

            id = R.id.tv_group_apply_approval_remark;
            TextView i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }

            // Every view is non-null at this point, which is what the @NonNull fields promise to
            // callers.
            return new ChatActivityGroupApplyApprovalBinding((ConstraintLayout) rootView, d, f, g, h, i);
        }
        // The message is the fixed prefix followed by the full resource name. For example, if the
        // approve button is absent, the name ends in tv_group_apply_approval_agree.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
