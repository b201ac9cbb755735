/*
 * Gives typed access to the forward page: its title bar and the list of recent chats.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.chat.R;
import com.fenvanor.ui.titlebar.TitleBar;

/**
 * Binds the forward page's root and its two children. bind looks up titleBar then recyclerView and
 * returns a binding only when both exist.
 */
public final class ChatMsgForwardLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Bound from R.id.recyclerView, the same id the share group binding uses. Each binding
     * searches only under its own root, so neither resolves to the other's list.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private ChatMsgForwardLayoutBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatMsgForwardLayoutBinding bind(@NonNull View rootView) {
        int id;
        // If both ids are absent, titleBar is checked first and is the one named in the message.
        missingId: {
            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Requires a LinearLayout root; another root type throws ClassCastException.
            return new ChatMsgForwardLayoutBinding((LinearLayout) rootView, titleBar, recyclerView);
        }
        // id here is the one whose lookup failed; getResourceName turns it into package:type/name
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
