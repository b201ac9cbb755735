/*
 * Gives typed access to a group's settings page: its rows (avatar, name, announcement, intro, join
 * mode, admins, mute and muted list, chat history, members) and the remind and top switches.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;

/**
 * Groups the settings page's 27 views into three kinds: row containers (layout*), image views
 * (iv*), and switches with text views. bind fills every field or throws, so a caller never holds a
 * half-filled instance.
 */
public final class ChatActivityGroupSetBinding implements ViewBinding {
    /**
     * getRoot hands back this exact view, the one that was passed to bind.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * The seven ImageViews from here on are looked up in the order they are declared, which is
     * also the constructor's parameter order.
     */
    @NonNull
    public final ImageView ivGroupSetAdminNext;

    @NonNull
    public final ImageView ivGroupSetAnnouncementNext;

    /**
     * Of the seven ImageViews, this is the only one whose id lacks the _next suffix.
     */
    @NonNull
    public final ImageView ivGroupSetAvatar;

    @NonNull
    public final ImageView ivGroupSetAvatarNext;

    @NonNull
    public final ImageView ivGroupSetBannedListNext;

    @NonNull
    public final ImageView ivGroupSetChatHistoryNext;

    @NonNull
    public final ImageView ivGroupSetIntroNext;

    /**
     * The eight LinearLayout rows start here; each has its own id, so a layout lacking any one of
     * them makes bind throw naming that id.
     */
    @NonNull
    public final LinearLayout layoutAdmin;

    @NonNull
    public final LinearLayout layoutAnnouncement;

    @NonNull
    public final LinearLayout layoutAvatar;

    @NonNull
    public final LinearLayout layoutChatHistory;

    @NonNull
    public final LinearLayout layoutIntro;

    @NonNull
    public final LinearLayout layoutMute;

    @NonNull
    public final LinearLayout layoutNickname;

    @NonNull
    public final LinearLayout layoutPermissions;

    /**
     * These are android.widget.Switch views, so each carries its own checked state; bind only
     * finds them and sets no state or listener on them.
     */
    @NonNull
    public final Switch switchGroupSetMute;

    @NonNull
    public final Switch switchGroupSetRemind;

    @NonNull
    public final Switch switchGroupSetTop;

    /**
     * The nine TextViews start here; bind sets no text on any of them, so they show whatever the
     * layout gives until a caller changes them.
     */
    @NonNull
    public final TextView tvGroupSetAdminHint;

    @NonNull
    public final TextView tvGroupSetAnnouncementContent;

    @NonNull
    public final TextView tvGroupSetAnnouncementHint;

    @NonNull
    public final TextView tvGroupSetBannedHint;

    @NonNull
    public final TextView tvGroupSetChatHistoryHint;

    @NonNull
    public final TextView tvGroupSetIntroHint;

    /**
     * tvGroupSetMember, tvGroupSetNickname and tvGroupSetPermissions are the last three lookups,
     * reached only if all 24 views before them were found.
     */
    @NonNull
    public final TextView tvGroupSetMember;

    @NonNull
    public final TextView tvGroupSetNickname;

    @NonNull
    public final TextView tvGroupSetPermissions;

    /**
     * Takes the root plus 27 views in declared order. Many neighbours share a type, so two of them
     * swapped here or in bind's call would still compile and bind the wrong view; keep this list
     * and that call in step.
     */
    private ChatActivityGroupSetBinding(@NonNull NestedScrollView rootView,
            @NonNull ImageView ivGroupSetAdminNext,
            @NonNull ImageView ivGroupSetAnnouncementNext,
            @NonNull ImageView ivGroupSetAvatar,
            @NonNull ImageView ivGroupSetAvatarNext,
            @NonNull ImageView ivGroupSetBannedListNext,
            @NonNull ImageView ivGroupSetChatHistoryNext,
            @NonNull ImageView ivGroupSetIntroNext,
            @NonNull LinearLayout layoutAdmin,
            @NonNull LinearLayout layoutAnnouncement,
            @NonNull LinearLayout layoutAvatar,
            @NonNull LinearLayout layoutChatHistory,
            @NonNull LinearLayout layoutIntro,
            @NonNull LinearLayout layoutMute,
            @NonNull LinearLayout layoutNickname,
            @NonNull LinearLayout layoutPermissions,
            @NonNull Switch switchGroupSetMute,
            @NonNull Switch switchGroupSetRemind,
            @NonNull Switch switchGroupSetTop,
            @NonNull TextView tvGroupSetAdminHint,
            @NonNull TextView tvGroupSetAnnouncementContent,
            @NonNull TextView tvGroupSetAnnouncementHint,
            @NonNull TextView tvGroupSetBannedHint,
            @NonNull TextView tvGroupSetChatHistoryHint,
            @NonNull TextView tvGroupSetIntroHint,
            @NonNull TextView tvGroupSetMember,
            @NonNull TextView tvGroupSetNickname,
            @NonNull TextView tvGroupSetPermissions) {
        // Plain assignments with no checks; the constructor trusts bind to pass only found views.
        this.rootView = rootView;
        this.ivGroupSetAdminNext = ivGroupSetAdminNext;
        this.ivGroupSetAnnouncementNext = ivGroupSetAnnouncementNext;
        this.ivGroupSetAvatar = ivGroupSetAvatar;
        this.ivGroupSetAvatarNext = ivGroupSetAvatarNext;
        this.ivGroupSetBannedListNext = ivGroupSetBannedListNext;
        this.ivGroupSetChatHistoryNext = ivGroupSetChatHistoryNext;
        this.ivGroupSetIntroNext = ivGroupSetIntroNext;
        this.layoutAdmin = layoutAdmin;
        this.layoutAnnouncement = layoutAnnouncement;
        this.layoutAvatar = layoutAvatar;
        this.layoutChatHistory = layoutChatHistory;
        this.layoutIntro = layoutIntro;
        this.layoutMute = layoutMute;
        this.layoutNickname = layoutNickname;
        this.layoutPermissions = layoutPermissions;
        this.switchGroupSetMute = switchGroupSetMute;
        this.switchGroupSetRemind = switchGroupSetRemind;
        this.switchGroupSetTop = switchGroupSetTop;
        this.tvGroupSetAdminHint = tvGroupSetAdminHint;
        this.tvGroupSetAnnouncementContent = tvGroupSetAnnouncementContent;
        this.tvGroupSetAnnouncementHint = tvGroupSetAnnouncementHint;
        this.tvGroupSetBannedHint = tvGroupSetBannedHint;
        this.tvGroupSetChatHistoryHint = tvGroupSetChatHistoryHint;
        this.tvGroupSetIntroHint = tvGroupSetIntroHint;
        this.tvGroupSetMember = tvGroupSetMember;
        this.tvGroupSetNickname = tvGroupSetNickname;
        this.tvGroupSetPermissions = tvGroupSetPermissions;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatActivityGroupSetBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, after any break, it names the view that was not
        // found.
        int id;
        // Each step below is one lookup: set id, search under rootView, break out on null.
        // findChildViewById searches the root's descendants, not the root view itself.
        missingId: {
            id = R.id.iv_group_set_admin_next;
            // findChildViewById is generic, so a view of another class under this id fails with a
            // ClassCastException at the assignment instead of breaking out; the same holds for
            // every lookup below.
            ImageView ivGroupSetAdminNext = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupSetAdminNext == null) {
                break missingId;
            }

            id = R.id.iv_group_set_announcement_next;
            ImageView ivGroupSetAnnouncementNext = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupSetAnnouncementNext == null) {
                break missingId;
            }

            id = R.id.iv_group_set_avatar;
            ImageView ivGroupSetAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupSetAvatar == null) {
                break missingId;
            }

            id = R.id.iv_group_set_avatar_next;
            ImageView ivGroupSetAvatarNext = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupSetAvatarNext == null) {
                break missingId;
            }

            id = R.id.iv_group_set_banned_list_next;
            ImageView ivGroupSetBannedListNext = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupSetBannedListNext == null) {
                break missingId;
            }

            id = R.id.iv_group_set_chat_history_next;
            ImageView ivGroupSetChatHistoryNext = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupSetChatHistoryNext == null) {
                break missingId;
            }

            id = R.id.iv_group_set_intro_next;
            ImageView ivGroupSetIntroNext = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupSetIntroNext == null) {
                break missingId;
            }

            // Row containers are checked after the ImageViews. The order decides which id is
            // reported when several are absent: with both layout_mute and switch_group_set_top
            // missing, the error names layout_mute, since it is checked first.
            id = R.id.layout_admin;
            LinearLayout layoutAdmin = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdmin == null) {
                break missingId;
            }

            id = R.id.layout_announcement;
            LinearLayout layoutAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (layoutAnnouncement == null) {
                break missingId;
            }

            id = R.id.layout_avatar;
            LinearLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
            if (layoutAvatar == null) {
                break missingId;
            }

            id = R.id.layout_chat_history;
            LinearLayout layoutChatHistory = ViewBindings.findChildViewById(rootView, id);
            if (layoutChatHistory == null) {
                break missingId;
            }

            id = R.id.layout_intro;
            LinearLayout layoutIntro = ViewBindings.findChildViewById(rootView, id);
            if (layoutIntro == null) {
                break missingId;
            }

            id = R.id.layout_mute;
            LinearLayout layoutMute = ViewBindings.findChildViewById(rootView, id);
            if (layoutMute == null) {
                break missingId;
            }

            id = R.id.layout_nickname;
            LinearLayout layoutNickname = ViewBindings.findChildViewById(rootView, id);
            if (layoutNickname == null) {
                break missingId;
            }

            id = R.id.layout_permissions;
            LinearLayout layoutPermissions = ViewBindings.findChildViewById(rootView, id);
            if (layoutPermissions == null) {
                break missingId;
            }

            // Switch lookups; the local type is Switch, so the view under each of these ids has to
            // be a Switch or a subclass of it.
            id = R.id.switch_group_set_mute;
            Switch switchGroupSetMute = ViewBindings.findChildViewById(rootView, id);
            if (switchGroupSetMute == null) {
                break missingId;
            }

            id = R.id.switch_group_set_remind;
            Switch switchGroupSetRemind = ViewBindings.findChildViewById(rootView, id);
            if (switchGroupSetRemind == null) {
                break missingId;
            }

            id = R.id.switch_group_set_top;
            Switch switchGroupSetTop = ViewBindings.findChildViewById(rootView, id);
            if (switchGroupSetTop == null) {
                break missingId;
            }

            // TextView lookups follow; any missing row, switch or image before this point has
            // already ended bind.
            id = R.id.tv_group_set_admin_hint;
            TextView tvGroupSetAdminHint = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupSetAdminHint == null) {
                break missingId;
            }

            id = R.id.tv_group_set_announcement_content;
            TextView tvGroupSetAnnouncementContent = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupSetAnnouncementContent == null) {
                break missingId;
            }

            id = R.id.tv_group_set_announcement_hint;
            TextView tvGroupSetAnnouncementHint = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupSetAnnouncementHint == null) {
                break missingId;
            }

            id = R.id.tv_group_set_banned_hint;
            TextView tvGroupSetBannedHint = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupSetBannedHint == null) {
                break missingId;
            }

            id = R.id.tv_group_set_chat_history_hint;
            TextView tvGroupSetChatHistoryHint = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupSetChatHistoryHint == null) {
                break missingId;
            }

            id = R.id.tv_group_set_intro_hint;
            TextView tvGroupSetIntroHint = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupSetIntroHint == null) {
                break missingId;
            }

            id = R.id.tv_group_set_member;
            TextView tvGroupSetMember = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupSetMember == null) {
                break missingId;
            }

            id = R.id.tv_group_set_nickname;
            TextView tvGroupSetNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupSetNickname == null) {
                break missingId;
            }

            // The last lookup; finding it means all 27 views are present.
            id = R.id.tv_group_set_permissions;
            TextView tvGroupSetPermissions = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupSetPermissions == null) {
                break missingId;
            }

            // Reached only when all 27 lookups succeeded; the root is cast to NestedScrollView
            // last, so a root of the wrong type is reported only after every child was found.
            return new ChatActivityGroupSetBinding((NestedScrollView) rootView, ivGroupSetAdminNext, ivGroupSetAnnouncementNext, ivGroupSetAvatar, ivGroupSetAvatarNext, ivGroupSetBannedListNext, ivGroupSetChatHistoryNext, ivGroupSetIntroNext, layoutAdmin, layoutAnnouncement, layoutAvatar, layoutChatHistory, layoutIntro, layoutMute, layoutNickname, layoutPermissions, switchGroupSetMute, switchGroupSetRemind, switchGroupSetTop, tvGroupSetAdminHint, tvGroupSetAnnouncementContent, tvGroupSetAnnouncementHint, tvGroupSetBannedHint, tvGroupSetChatHistoryHint, tvGroupSetIntroHint, tvGroupSetMember, tvGroupSetNickname, tvGroupSetPermissions);
        }
        // Runs only after a break, with id still holding the failed lookup; a missing
        // tv_group_set_intro_hint, for example, gives a message ending in
        // id/tv_group_set_intro_hint.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported by throwing a NullPointerException, not by returning null,
        // so a caller has no null result to check.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
