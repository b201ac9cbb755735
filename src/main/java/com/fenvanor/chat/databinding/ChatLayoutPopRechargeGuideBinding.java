/*
 * Typed access to the recharge prompt: avatar, tip, close and recharge button.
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
 * Binds the recharge prompt's root and four children. bind resolves mIvAvatar, mTvTip, mIvClose
 * and mTvRecharge in that order and passes them to the private constructor, which only stores
 * them. getRoot returns the ConstraintLayout bind was given.
 */
public final class ChatLayoutPopRechargeGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each field here has the same name as its resource id, so the id in an error message matches
     * the field to look for.
     */
    @NonNull
    public final ImageView mIvAvatar;

    @NonNull
    public final TextView mTvTip;

    @NonNull
    public final ImageView mIvClose;

    @NonNull
    public final TextView mTvRecharge;

    /**
     * Parameter order matches the order of the lookups in bind.
     */
    private ChatLayoutPopRechargeGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView mIvAvatar, @NonNull TextView mTvTip, @NonNull ImageView mIvClose, @NonNull TextView mTvRecharge) {
        this.rootView = rootView;
        this.mIvAvatar = mIvAvatar;
        this.mTvTip = mTvTip;
        this.mIvClose = mIvClose;
        this.mTvRecharge = mTvRecharge;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Looks every view up under rootView; throws naming the first id that is missing. */
    @NonNull
    public static ChatLayoutPopRechargeGuideBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks here with id still set to that view's id. If the close icon and
        // the recharge text are both absent, the message names mIvClose, because it is checked
        // third.
        missingId: {
            id = R.id.mIvAvatar;
            ImageView mIvAvatar = ViewBindings.findChildViewById(rootView, id);
            if (mIvAvatar == null) {
                break missingId;
            }
            id = R.id.mTvTip;
            TextView mTvTip = ViewBindings.findChildViewById(rootView, id);
            if (mTvTip == null) {
                break missingId;
            }
            id = R.id.mIvClose;
            ImageView mIvClose = ViewBindings.findChildViewById(rootView, id);
            if (mIvClose == null) {
                break missingId;
            }
            id = R.id.mTvRecharge;
            TextView mTvRecharge = ViewBindings.findChildViewById(rootView, id);
            if (mTvRecharge == null) {
                break missingId;
            }
            // The cast requires a ConstraintLayout root; any other type throws ClassCastException
            // instead of the missing-view message.
            return new ChatLayoutPopRechargeGuideBinding((ConstraintLayout) rootView, mIvAvatar, mTvTip, mIvClose, mTvRecharge);
        }
        // getResourceName expands the int id to package:type/name text for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
