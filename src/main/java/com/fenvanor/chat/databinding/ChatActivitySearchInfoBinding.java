/*
 * Gives typed access to the views of the search screen: the search box, its clear button and
 * the result list. bind looks them up under the given root (chat_search_container_cl) and throws
 * naming the first missing id.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.chat.R;

/**
 * Holds three views found under one ConstraintLayout root; instances come only from bind, so each
 * field refers to a view that was present.
 */
public final class ChatActivitySearchInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText mEtSearch;

    @NonNull
    public final ImageView mIvClear;

    @NonNull
    public final RecyclerView mRecyclerView;

    /**
     * Private; bind passes the three views in declared order, and nothing here checks them again.
     */
    private ChatActivitySearchInfoBinding(@NonNull ConstraintLayout rootView, @NonNull EditText mEtSearch,
            @NonNull ImageView mIvClear, @NonNull RecyclerView mRecyclerView) {
        this.rootView = rootView;
        this.mEtSearch = mEtSearch;
        this.mIvClear = mIvClear;
        this.mRecyclerView = mRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Finds mEtSearch, then mIvClear, then mRecyclerView. A miss stops the chain: if mIvClear is
     * absent, mRecyclerView is not looked up and the message names mIvClear.
     */
    @NonNull
    public static ChatActivitySearchInfoBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.mEtSearch;
            // findChildViewById searches the root's descendants, not the root view itself.
            EditText mEtSearch = ViewBindings.findChildViewById(rootView, id);
            if (mEtSearch == null) {
                break missingId;
            }

            id = R.id.mIvClear;
            ImageView mIvClear = ViewBindings.findChildViewById(rootView, id);
            if (mIvClear == null) {
                break missingId;
            }

            id = R.id.mRecyclerView;
            RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mRecyclerView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all three children are found; a root
            // of another type fails here with a ClassCastException.
            return new ChatActivitySearchInfoBinding((ConstraintLayout) rootView, mEtSearch, mIvClear, mRecyclerView);
        }
        // id still holds the failed lookup here, so the message names that view's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
