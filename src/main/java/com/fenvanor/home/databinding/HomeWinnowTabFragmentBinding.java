/*
 * Binds a layout with a ConstraintLayout root to typed references for nine child views, each held
 * in a final public field. The static bind method looks up each child by resource id in a fixed
 * order and stops at the first one it cannot find. It then reports that view's resource name in a
 * NullPointerException. When every lookup succeeds, bind passes all the views to the private
 * constructor, so each field of a returned binding is non-null and never changes for the binding's
 * lifetime.
 */
package com.fenvanor.home.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvanor.home.R;
import com.fenvanor.ui.titlebar.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class HomeWinnowTabFragmentBinding implements ViewBinding {
    
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ConstraintLayout groupMsgTopLayout;
    @NonNull
    public final MagicIndicator msgMagicIndicator;
    @NonNull
    public final ViewPager2 teamGroupPager;
    @NonNull
    public final ConstraintLayout titleLayout;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final ImageView appNameImage;
    @NonNull
    public final ImageView filterIcon;
    @NonNull
    public final FrameLayout topLayout;
    
    /**
     * Only bind calls this constructor, and only after every lookup has succeeded. Because the
     * fields are final, a binding never points at a different view later.
     */
    private HomeWinnowTabFragmentBinding(
        @NonNull ConstraintLayout root,
        @NonNull ConstraintLayout groupMsgTopLayout,
        @NonNull MagicIndicator msgMagicIndicator,
        @NonNull ViewPager2 teamGroupPager,
        @NonNull ConstraintLayout titleLayout,
        @NonNull ImageView searchIcon,
        @NonNull TitleBar titleBar,
        @NonNull ImageView appNameImage,
        @NonNull ImageView filterIcon,
        @NonNull FrameLayout topLayout) {
        this.root = root;
        this.groupMsgTopLayout = groupMsgTopLayout;
        this.msgMagicIndicator = msgMagicIndicator;
        this.teamGroupPager = teamGroupPager;
        this.titleLayout = titleLayout;
        this.searchIcon = searchIcon;
        this.titleBar = titleBar;
        this.appNameImage = appNameImage;
        this.filterIcon = filterIcon;
        this.topLayout = topLayout;
    }
    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
    
    /**
     * Expects rootView to be the inflated root of this layout, containing all nine ids. Each call
     * builds a new binding; nothing is cached between calls.
     */
    @NonNull
    public static HomeWinnowTabFragmentBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        // The labeled block lets any failed lookup jump past the return straight to the error
        // path, with id still holding the failing resource. Only full success leaves through the
        // return.
        missingId: {
            // Lookups run in this order, so when several views are missing the exception names the
            // earliest. For example, if both chat_msg_magic_indicator and mTvAppName are absent,
            // the message cites chat_msg_magic_indicator.
            id = R.id.chat_group_msg_top_fl;
            ConstraintLayout groupMsgTopLayout = ViewBindings.findChildViewById(rootView, id);
            if (groupMsgTopLayout == null) {
                break missingId;
            }
            
            id = R.id.chat_msg_magic_indicator;
            MagicIndicator msgMagicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (msgMagicIndicator == null) {
                break missingId;
            }
            
            id = R.id.chat_team_group_vp;
            ViewPager2 teamGroupPager = ViewBindings.findChildViewById(rootView, id);
            if (teamGroupPager == null) {
                break missingId;
            }
            
            id = R.id.mClMyTitle;
            ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            
            id = R.id.mIvSearch;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }
            
            id = R.id.mTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            
            id = R.id.mTvAppName;
            ImageView appNameImage = ViewBindings.findChildViewById(rootView, id);
            if (appNameImage == null) {
                break missingId;
            }
            
            id = R.id.moments_filter_iv;
            ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
            if (filterIcon == null) {
                break missingId;
            }
            
            id = R.id.moments_top_fl;
            FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }
            
            // The root is cast rather than looked up, so a rootView that is not a ConstraintLayout
            // fails here with ClassCastException instead of the missing-view message.
            return new HomeWinnowTabFragmentBinding((ConstraintLayout) rootView, groupMsgTopLayout,
                msgMagicIndicator, teamGroupPager, titleLayout, searchIcon, titleBar, appNameImage,
                filterIcon, topLayout);
        }
        // getResourceName turns the numeric id into its full resource name string for the message.
        // This line is reached only through a break, so id is always the lookup that just failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
