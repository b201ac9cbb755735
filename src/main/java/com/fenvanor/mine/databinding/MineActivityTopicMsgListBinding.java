/*
 * Gives typed access to the topic messages screen's views: the list and the add button. bind
 * looks both up under the given root and throws naming the first missing id.
 */
package com.fenvanor.mine.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.mine.R;

/**
 * Holds the list and the add control of a layout. bind finds both by id under the root and throws
 * NullPointerException naming the first one missing. The root is kept as a plain View and not
 * cast, so any view type can serve as root.
 */
public final class MineActivityTopicMsgListBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed as plain View, so any kind of view carrying this id satisfies the lookup.
     */
    @NonNull
    public final View llAdd;

    private MineActivityTopicMsgListBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView, @NonNull View llAdd) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.llAdd = llAdd;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MineActivityTopicMsgListBinding bind(@NonNull View rootView) {
        int id;
        // On break, id still holds the failed lookup. If recyclerView is missing, the message
        // names it whether or not ll_add exists.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.ll_add;
            View llAdd = ViewBindings.findChildViewById(rootView, id);
            if (llAdd == null) {
                break missingId;
            }

            // No cast on the root here, unlike bindings that return a LinearLayout, so this line
            // cannot throw ClassCastException.
            return new MineActivityTopicMsgListBinding(rootView, recyclerView, llAdd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
