/*
 * Gives typed access to a group's member list page: the title bar, the search row and the
 * member list.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;
import com.fenvanor.ui.titlebar.TitleBar;

/**
 * Instances come only through bind. The fields are final, so the three views are fixed for the
 * life of the binding.
 */
public final class ChatActivityGroupMemberBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Only the search row's container is bound; any views inside it need their own lookup by the
     * caller.
     */
    @NonNull
    public final LinearLayout searchLayout;

    /**
     * Holds the list found under group_member_rv. Its adapter and layout manager are not set here.
     */
    @NonNull
    public final RecyclerView memberList;

    private ChatActivityGroupMemberBinding(@NonNull ConstraintLayout rootView,
            @NonNull TitleBar titleBar,
            @NonNull LinearLayout searchLayout,
            @NonNull RecyclerView memberList) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.searchLayout = searchLayout;
        this.memberList = memberList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the title bar, the search row and the member list in that order, and stops at the
     * first one that is missing.
     */
    @NonNull
    public static ChatActivityGroupMemberBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.group_member_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.group_member_search_ll;
            LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.group_member_rv;
            RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
            if (memberList == null) {
                break missingId;
            }

            // All three views were found. The root must be a ConstraintLayout for this cast to
            // succeed.
            return new ChatActivityGroupMemberBinding((ConstraintLayout) rootView, titleBar, searchLayout, memberList);
        }
        // Names the first missing view through its resource name. getResourceName itself throws if
        // the id is unknown to the view's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
