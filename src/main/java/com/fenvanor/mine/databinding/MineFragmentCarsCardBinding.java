/*
 * Gives typed access to the backpack's cars page: the refresh container (the root, b) and
 * the list in it (c). bind looks the list up under the root and throws naming the first missing id.
 */
package com.fenvanor.mine.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.common.view.VpSwipeRefreshLayout;
import com.fenvanor.mine.R;

public final class MineFragmentCarsCardBinding implements ViewBinding {
    @NonNull
    private final VpSwipeRefreshLayout rootView;

    @NonNull
    public final VpSwipeRefreshLayout b;

    @NonNull
    public final RecyclerView c;

    private MineFragmentCarsCardBinding(@NonNull VpSwipeRefreshLayout rootView, @NonNull VpSwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.b = refreshLayout;
        this.c = recyclerView;
    }

    @Override
    @NonNull
    public VpSwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineFragmentCarsCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            VpSwipeRefreshLayout refreshLayout = (VpSwipeRefreshLayout) rootView;

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new MineFragmentCarsCardBinding(refreshLayout, refreshLayout, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
