/*
 * Gives typed access to one page of the emoji panel: its grid of emoji.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;

/**
 * Holds a single RecyclerView under a FrameLayout root; instances come only from bind.
 */
public final class ChatEmiLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * chatEmjRv is the only child field, so a successful bind means it was found under the root.
     */
    @NonNull
    public final RecyclerView chatEmjRv;

    private ChatEmiLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView chatEmjRv) {
        this.rootView = rootView;
        this.chatEmjRv = chatEmjRv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatEmiLayoutBinding bind(@NonNull View rootView) {
        // With one lookup, id can only be R.id.chat_emj_rv when the throw below runs.
        int id;
        missingId: {
            id = R.id.chat_emj_rv;
            RecyclerView chatEmjRv = ViewBindings.findChildViewById(rootView, id);
            if (chatEmjRv == null) {
                break missingId;
            }

            // The FrameLayout cast is done only once the RecyclerView was found.
            return new ChatEmiLayoutBinding((FrameLayout) rootView, chatEmjRv);
        }
        // The message carries the full resource name of chat_emj_rv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
