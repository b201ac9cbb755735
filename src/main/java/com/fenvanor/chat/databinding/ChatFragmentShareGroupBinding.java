/*
 * Gives typed access to the two views of the share page's group list: the pull-to-refresh
 * container and the list inside it. bind looks both up under the given root and throws naming the first missing id.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.chat.R;
import com.fenvanor.common.view.VpSwipeRefreshLayout;

/**
 * Lets callers reach the pull-to-refresh container and the list through fields instead of repeated
 * lookups. The constructor is private, so bind is the only way to get an instance. bind either
 * returns a binding with every field set or throws before any object exists. getRoot returns the
 * same view bind received.
 */
public final class ChatFragmentShareGroupBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final VpSwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private ChatFragmentShareGroupBinding(@NonNull FrameLayout rootView,
            @NonNull VpSwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatFragmentShareGroupBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives each failed lookup one shared exit. id still holds the id just
        // tried, so the message names that view. For example, if both views are absent the message
        // names refreshLayout, because it is checked first.
        missingId: {
            id = R.id.refreshLayout;
            VpSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast assumes a FrameLayout root; any other root type throws ClassCastException
            // here instead of the missing-view message.
            return new ChatFragmentShareGroupBinding((FrameLayout) rootView, refreshLayout, recyclerView);
        }
        // getResourceName expands the numeric id to its package:type/name text for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
