/*
 * Gives typed access to the two views of the friends list screen: a swipe-refresh container and a
 * RecyclerView. The static bind method looks both up under a given root, throws naming the first
 * missing id, and otherwise builds the instance, whose getRoot returns that root.
 */
package com.fenvanor.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.chat.R;
import com.fenvanor.common.view.VpSwipeRefreshLayout;

public final class ChatFragmentMyFriendsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final VpSwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final RecyclerView friendsList;

    private ChatFragmentMyFriendsBinding(@NonNull ConstraintLayout rootView,
            @NonNull VpSwipeRefreshLayout swipeRefreshLayout,
            @NonNull RecyclerView friendsList) {
        this.rootView = rootView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.friendsList = friendsList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a ConstraintLayout whose descendants include both ids. The swipe layout is
     * checked first, so if both are absent only its id is reported.
     */
    @NonNull
    public static ChatFragmentMyFriendsBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.mSwipeRefreshLayout;
            VpSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // Found by searching the whole subtree, so this list may sit inside the swipe layout
            // or beside it.
            id = R.id.rv_friends;
            RecyclerView friendsList = ViewBindings.findChildViewById(rootView, id);
            if (friendsList == null) {
                break missingId;
            }

            // Throws ClassCastException here if the root is not a ConstraintLayout, even when both
            // lookups succeeded.
            return new ChatFragmentMyFriendsBinding((ConstraintLayout) rootView, swipeRefreshLayout,
                    friendsList);
        }
        // Reached only through a break, with id holding the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
