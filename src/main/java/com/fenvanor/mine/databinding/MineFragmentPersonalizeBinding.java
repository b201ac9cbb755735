/*
 * Gives typed access to the personalized settings' views: the title bar, the anonymous-gift row
 * and switch, and the optional floating-gift row and switch. bind throws naming the first
 * missing id.
 */
package com.fenvanor.mine.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.mine.R;
import com.fenvanor.ui.titlebar.TitleBar;

/**
 * Holds the personalized settings page's title bar, two rows and two switches under a LinearLayout
 * root. bind checks five ids in order, stopping at the first not found under the root, and throws
 * NullPointerException naming it. When all five are present it returns the instance, whose final
 * fields are set once.
 */
public final class MineFragmentPersonalizeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TitleBar titleBar;
    /**
     * Bound to id mine_frag_personalize_gift_floating_cl; in bind it arrives through the local
     * giftRow.
     */
    @NonNull
    public final LinearLayout mineFragPersonalizeGiftFloatingCl;
    @NonNull
    public final SwitchCompat giftAnonymousSwitch;
    @NonNull
    public final LinearLayout optionalSettingLayout;
    @NonNull
    public final SwitchCompat giftFloatingSwitch;

    /**
     * The two LinearLayout and the two SwitchCompat parameters share types. Swapping them in
     * bind's call compiles but mixes up rows or switches, so the call must keep this order.
     */
    private MineFragmentPersonalizeBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull LinearLayout mineFragPersonalizeGiftFloatingCl,
                                           @NonNull SwitchCompat giftAnonymousSwitch, @NonNull LinearLayout optionalSettingLayout, @NonNull SwitchCompat giftFloatingSwitch) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.mineFragPersonalizeGiftFloatingCl = mineFragPersonalizeGiftFloatingCl;
        this.giftAnonymousSwitch = giftAnonymousSwitch;
        this.optionalSettingLayout = optionalSettingLayout;
        this.giftFloatingSwitch = giftFloatingSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineFragmentPersonalizeBinding bind(View rootView) {
        int id;
        // Each lookup breaks out of the labeled block with id still set to the one that failed. If
        // both gift_anonymous_switch and gift_floating_switch are missing, only
        // gift_anonymous_switch is named.
        missingId: {
            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) break missingId;
            id = R.id.mine_frag_personalize_gift_floating_cl;
            LinearLayout giftRow = ViewBindings.findChildViewById(rootView, id);
            if (giftRow == null) break missingId;
            id = R.id.gift_anonymous_switch;
            SwitchCompat anonymous = ViewBindings.findChildViewById(rootView, id);
            if (anonymous == null) break missingId;
            // optional_setting_layout must be present; a layout without it fails here although its
            // switch lookup follows.
            id = R.id.optional_setting_layout;
            LinearLayout optional = ViewBindings.findChildViewById(rootView, id);
            if (optional == null) break missingId;
            id = R.id.gift_floating_switch;
            SwitchCompat floating = ViewBindings.findChildViewById(rootView, id);
            if (floating == null) break missingId;
            // The short local names map by position: giftRow to mineFragPersonalizeGiftFloatingCl,
            // anonymous to giftAnonymousSwitch, optional to optionalSettingLayout, and floating to
            // giftFloatingSwitch. A root that is not a LinearLayout throws ClassCastException
            // here.
            return new MineFragmentPersonalizeBinding((LinearLayout) rootView, titleBar, giftRow, anonymous, optional, floating);
        }
        // getResourceName gives the failed id's full package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
