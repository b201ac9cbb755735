/*
 * Gives typed access to a group's detail page: the title bar, the header (background, icon, name,
 * id), the announcement row, the join-request row with its red dot, the member count and grid, and
 * the report, quit and disband buttons.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;
import com.fenvanor.ui.titlebar.TitleBar;

/**
 * Holds sixteen child views plus the root and keeps no other state, so callers read and change the
 * views through these fields directly.
 */
public final class ChatActivityGroupDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final ImageView ivGroupBackground;

    @NonNull
    public final ImageView ivGroupIcon;

    @NonNull
    public final TextView tvGroupName;

    @NonNull
    public final TextView tvGroupId;

    @NonNull
    public final LinearLayout layoutGroupAnnouncement;

    @NonNull
    public final TextView tvGroupAnnouncement;

    @NonNull
    public final LinearLayout layoutApplyList;

    @NonNull
    public final TextView tvGroupDetailApplyList;

    /**
     * Held as a plain View, so only View methods such as setVisibility can be used without a cast.
     */
    @NonNull
    public final View viewApplyRedDot;

    @NonNull
    public final ImageView ivGroupDetailApplyListNext;

    /**
     * The count text and the member grid are separate views; nothing here links the text to the
     * number of items in the list.
     */
    @NonNull
    public final TextView tvMemberCount;

    @NonNull
    public final RecyclerView rvGroupMembers;

    @NonNull
    public final TextView tvReportGroup;

    @NonNull
    public final TextView tvQuitGroup;

    @NonNull
    public final TextView tvDisbandGroup;

    /**
     * Takes the sixteen views in the same order that bind looks them up. Many of them share a
     * type, so swapping two parameters of the same type would compile but wire the wrong views.
     */
    private ChatActivityGroupDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull TitleBar titleBar,
            @NonNull ImageView ivGroupBackground,
            @NonNull ImageView ivGroupIcon,
            @NonNull TextView tvGroupName,
            @NonNull TextView tvGroupId,
            @NonNull LinearLayout layoutGroupAnnouncement,
            @NonNull TextView tvGroupAnnouncement,
            @NonNull LinearLayout layoutApplyList,
            @NonNull TextView tvGroupDetailApplyList,
            @NonNull View viewApplyRedDot,
            @NonNull ImageView ivGroupDetailApplyListNext,
            @NonNull TextView tvMemberCount,
            @NonNull RecyclerView rvGroupMembers,
            @NonNull TextView tvReportGroup,
            @NonNull TextView tvQuitGroup,
            @NonNull TextView tvDisbandGroup) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.ivGroupBackground = ivGroupBackground;
        this.ivGroupIcon = ivGroupIcon;
        this.tvGroupName = tvGroupName;
        this.tvGroupId = tvGroupId;
        this.layoutGroupAnnouncement = layoutGroupAnnouncement;
        this.tvGroupAnnouncement = tvGroupAnnouncement;
        this.layoutApplyList = layoutApplyList;
        this.tvGroupDetailApplyList = tvGroupDetailApplyList;
        this.viewApplyRedDot = viewApplyRedDot;
        this.ivGroupDetailApplyListNext = ivGroupDetailApplyListNext;
        this.tvMemberCount = tvMemberCount;
        this.rvGroupMembers = rvGroupMembers;
        this.tvReportGroup = tvReportGroup;
        this.tvQuitGroup = tvQuitGroup;
        this.tvDisbandGroup = tvDisbandGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Runs sixteen lookups in the order of the constructor's parameters. The first one that
     * returns null ends the block, so the views after it are never searched, and only that one is
     * reported.
     */
    @NonNull
    public static ChatActivityGroupDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each step sets id before calling findChildViewById, so when a lookup fails the error
            // path can name it.
            id = R.id.group_detail_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.iv_group_background;
            ImageView ivGroupBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupBackground == null) {
                break missingId;
            }

            id = R.id.iv_group_icon;
            ImageView ivGroupIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupIcon == null) {
                break missingId;
            }

            id = R.id.tv_group_name;
            TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupName == null) {
                break missingId;
            }

            id = R.id.tv_group_id;
            TextView tvGroupId = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupId == null) {
                break missingId;
            }

            // The announcement row and its text are separate required views. A layout that keeps
            // the row but drops the text view still fails here.
            id = R.id.layout_group_announcement;
            LinearLayout layoutGroupAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (layoutGroupAnnouncement == null) {
                break missingId;
            }

            id = R.id.tv_group_announcement;
            TextView tvGroupAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupAnnouncement == null) {
                break missingId;
            }

            // The join-request row, its label, red dot and arrow are four separate required views.
            // Dropping any one of them makes bind throw, even if the row itself is present.
            id = R.id.layout_apply_list;
            LinearLayout layoutApplyList = ViewBindings.findChildViewById(rootView, id);
            if (layoutApplyList == null) {
                break missingId;
            }

            id = R.id.tv_group_detail_apply_list;
            TextView tvGroupDetailApplyList = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupDetailApplyList == null) {
                break missingId;
            }

            id = R.id.view_apply_red_dot;
            View viewApplyRedDot = ViewBindings.findChildViewById(rootView, id);
            if (viewApplyRedDot == null) {
                break missingId;
            }

            id = R.id.iv_group_detail_apply_list_next;
            ImageView ivGroupDetailApplyListNext = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupDetailApplyListNext == null) {
                break missingId;
            }

            id = R.id.tv_member_count;
            TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
            if (tvMemberCount == null) {
                break missingId;
            }

            // The grid is only found here; setting its adapter and layout manager is up to the
            // caller.
            id = R.id.rv_group_members;
            RecyclerView rvGroupMembers = ViewBindings.findChildViewById(rootView, id);
            if (rvGroupMembers == null) {
                break missingId;
            }

            // All three action buttons must exist in the layout for bind to succeed.
            id = R.id.tv_report_group;
            TextView tvReportGroup = ViewBindings.findChildViewById(rootView, id);
            if (tvReportGroup == null) {
                break missingId;
            }

            id = R.id.tv_quit_group;
            TextView tvQuitGroup = ViewBindings.findChildViewById(rootView, id);
            if (tvQuitGroup == null) {
                break missingId;
            }

            id = R.id.tv_disband_group;
            TextView tvDisbandGroup = ViewBindings.findChildViewById(rootView, id);
            if (tvDisbandGroup == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeeded. The root must be a
            // ConstraintLayout, or the cast throws ClassCastException.
            return new ChatActivityGroupDetailBinding((ConstraintLayout) rootView, titleBar, ivGroupBackground, ivGroupIcon, tvGroupName, tvGroupId, layoutGroupAnnouncement, tvGroupAnnouncement, layoutApplyList, tvGroupDetailApplyList, viewApplyRedDot, ivGroupDetailApplyListNext, tvMemberCount, rvGroupMembers, tvReportGroup, tvQuitGroup, tvDisbandGroup);
        }
        // id holds the first lookup that returned null, and its resource name becomes the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
