/*
 * Gives typed access to the views of the pop offered when a PK ends: its title and description,
 * and the end, invite-again and random-match buttons.
 */
package com.fenvanor.live.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.live.R;

/**
 * Built only through bind, so all five text views are non-null and fixed for the binding's life;
 * no inflate is offered, so the caller supplies an inflated root.
 */
public final class LivePopwindowPkAgainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvPkTitle;
    @NonNull
    public final TextView tvPkDesc;
    @NonNull
    public final TextView tvEndPk;
    @NonNull
    public final TextView tvAgainPk;
    @NonNull
    public final TextView tvRandomPk;

    /**
     * Parameters follow the field order title, description, end, again, random, and bind passes
     * its locals in that same order.
     */
    private LivePopwindowPkAgainBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPkTitle,
            @NonNull TextView tvPkDesc, @NonNull TextView tvEndPk, @NonNull TextView tvAgainPk,
            @NonNull TextView tvRandomPk) {
        this.rootView = rootView;
        this.tvPkTitle = tvPkTitle;
        this.tvPkDesc = tvPkDesc;
        this.tvEndPk = tvEndPk;
        this.tvAgainPk = tvAgainPk;
        this.tvRandomPk = tvRandomPk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Five lookups in the order title, description, end, again, random; the first null breaks out
     * and the later lookups are not tried.
     */
    @NonNull
    public static LivePopwindowPkAgainBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the id that failed; for example, if
        // tv_again_pk is absent the message names tv_again_pk and tv_random_pk is never looked up.
        int id;
        missingId: {
            id = R.id.tv_pk_title;
            TextView tvPkTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPkTitle == null) {
                break missingId;
            }
            id = R.id.tv_pk_desc;
            TextView tvPkDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPkDesc == null) {
                break missingId;
            }
            id = R.id.tv_end_pk;
            TextView tvEndPk = ViewBindings.findChildViewById(rootView, id);
            if (tvEndPk == null) {
                break missingId;
            }
            id = R.id.tv_again_pk;
            TextView tvAgainPk = ViewBindings.findChildViewById(rootView, id);
            if (tvAgainPk == null) {
                break missingId;
            }
            id = R.id.tv_random_pk;
            TextView tvRandomPk = ViewBindings.findChildViewById(rootView, id);
            if (tvRandomPk == null) {
                break missingId;
            }
            // A root that is not a LinearLayout throws ClassCastException here, after all five
            // lookups have passed.
            return new LivePopwindowPkAgainBinding((LinearLayout) rootView, tvPkTitle, tvPkDesc, tvEndPk, tvAgainPk,
                    tvRandomPk);
        }
        // Builds the exception message from the resource name of the id that failed, not from its
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
