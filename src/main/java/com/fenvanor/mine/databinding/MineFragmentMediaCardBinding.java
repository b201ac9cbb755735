/*
 * Gives typed access to the backpack's media cards page: the refresh container (the root) and
 * the list in it. bind looks the list up under the root and throws naming the first missing id.
 */
package com.fenvanor.mine.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.mine.R;

public final class MineFragmentMediaCardBinding implements ViewBinding {
    @NonNull
    private final VpSwipeRefreshLayout rootView;

    @NonNull
    public final VpSwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private MineFragmentMediaCardBinding(@NonNull VpSwipeRefreshLayout rootView, @NonNull VpSwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public VpSwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineFragmentMediaCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            VpSwipeRefreshLayout refreshLayout = (VpSwipeRefreshLayout) rootView;

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new MineFragmentMediaCardBinding(refreshLayout, refreshLayout, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
