/*
 * Gives typed access to the views of the fans screen: its title bar, the pull-to-refresh
 * container and the grid inside it. bind looks them up under the given root (fans_root) and
 * throws naming the first missing id.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.chat.R;
import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.ui.titlebar.TitleBar;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and set
 * once, so a binding always holds the views that bind found.
 */
public final class ChatActivityFansBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final VpSwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Receives the views that bind has already found. None of them can be null, because bind
     * throws before it reaches this constructor if any lookup fails.
     */
    private ChatActivityFansBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
            @NonNull VpSwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the same view that was passed to bind, now typed as a LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatActivityFansBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block straight to the error path. id is set
        // before each lookup, so after a break it still holds the id of the view that was missing.
        missingId: {
            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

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

            // Runs only when all three children were found. The cast still throws
            // ClassCastException if the layout's root is not a LinearLayout.
            return new ChatActivityFansBinding((LinearLayout) rootView, titleBar, refreshLayout, recyclerView);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name, which becomes the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
