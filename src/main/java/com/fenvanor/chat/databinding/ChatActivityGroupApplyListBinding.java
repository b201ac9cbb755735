/*
 * Gives typed access to a group's join-request page: the request list (c).
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;

/**
 * Exposes one child view, the request list, besides the root.
 */
public final class ChatActivityGroupApplyListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView c;

    private ChatActivityGroupApplyListBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView c) {
        this.rootView = rootView;
        this.c = c;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * There is only one lookup, so the error path can only ever name rv_group_apply_list.
     */
    @NonNull
    public static ChatActivityGroupApplyListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_group_apply_list;
            RecyclerView c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type makes this cast throw.
            return new ChatActivityGroupApplyListBinding((ConstraintLayout) rootView, c);
        }
        // Reached only when the list was not found under the given root.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
