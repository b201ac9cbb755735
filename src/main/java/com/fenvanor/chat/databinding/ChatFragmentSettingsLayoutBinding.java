/*
 * Gives typed access to a chat's settings page: the title bar, the pin-to-top row with its
 * switch, and the report row.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;
import com.fenvanor.ui.titlebar.TitleBar;

/**
 * Holds four views of a chat's settings page under a LinearLayout root; bind finds all four or
 * throws, and nothing else can build an instance.
 */
public final class ChatFragmentSettingsLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * TitleBar comes from the ui titlebar package; this binding only finds it and sets nothing on
     * it.
     */
    @NonNull
    public final TitleBar chatFragSettingsTitleBar;

    @NonNull
    public final LinearLayout chatFragSettingsTopCl;

    /**
     * Typed as an ImageView, not a Switch, so it has no checked state of its own; callers reach it
     * only as an image.
     */
    @NonNull
    public final ImageView chatFragSettingsTopSwitch;

    @NonNull
    public final LinearLayout chatFragSettingsReportCl;

    /**
     * Takes the views in the order bind finds them, with no checks of its own.
     */
    private ChatFragmentSettingsLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBar chatFragSettingsTitleBar,
            @NonNull LinearLayout chatFragSettingsTopCl,
            @NonNull ImageView chatFragSettingsTopSwitch,
            @NonNull LinearLayout chatFragSettingsReportCl) {
        this.rootView = rootView;
        this.chatFragSettingsTitleBar = chatFragSettingsTitleBar;
        this.chatFragSettingsTopCl = chatFragSettingsTopCl;
        this.chatFragSettingsTopSwitch = chatFragSettingsTopSwitch;
        this.chatFragSettingsReportCl = chatFragSettingsReportCl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatFragmentSettingsLayoutBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the throw names the first view that was not found.
        int id;
        missingId: {
            // The title bar is looked up first; if it is missing, none of the three rows below is
            // searched.
            id = R.id.chat_frag_settings_title_bar;
            TitleBar chatFragSettingsTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (chatFragSettingsTitleBar == null) {
                break missingId;
            }

            id = R.id.chat_frag_settings_top_cl;
            LinearLayout chatFragSettingsTopCl = ViewBindings.findChildViewById(rootView, id);
            if (chatFragSettingsTopCl == null) {
                break missingId;
            }

            // The top switch is checked after its row; with both absent, the error names
            // chat_frag_settings_top_cl.
            id = R.id.chat_frag_settings_top_switch;
            ImageView chatFragSettingsTopSwitch = ViewBindings.findChildViewById(rootView, id);
            if (chatFragSettingsTopSwitch == null) {
                break missingId;
            }

            id = R.id.chat_frag_settings_report_cl;
            LinearLayout chatFragSettingsReportCl = ViewBindings.findChildViewById(rootView, id);
            if (chatFragSettingsReportCl == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all four children are found; a root of
            // another type fails here with a ClassCastException.
            return new ChatFragmentSettingsLayoutBinding((LinearLayout) rootView, chatFragSettingsTitleBar, chatFragSettingsTopCl, chatFragSettingsTopSwitch, chatFragSettingsReportCl);
        }
        // Runs only after a break; the message gives the full resource name of the failed id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
