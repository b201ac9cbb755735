/*
 * Gives typed access to the create-group dialog: close, avatar and its add button, the name and
 * its clear button, the public and private options with their icon and text, and Create.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;

/**
 * Holds twelve views of the create-group dialog under a LinearLayout root; bind finds all of them
 * or throws, and the private constructor keeps bind the only way in.
 */
public final class ChatDialogCreateTeamLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivAddAvatar;

    /**
     * etName is an EditText; bind sets no text, filter or listener on it.
     */
    @NonNull
    public final EditText etName;

    @NonNull
    public final ImageView ivClear;

    /**
     * The public option is split into three fields (container, icon, text), and the private option
     * below mirrors it, so each part can be reached on its own.
     */
    @NonNull
    public final LinearLayout llPublic;

    @NonNull
    public final ImageView ivPublicIcon;

    @NonNull
    public final TextView tvPublic;

    @NonNull
    public final LinearLayout llPrivate;

    @NonNull
    public final ImageView ivPrivateIcon;

    @NonNull
    public final TextView tvPrivate;

    /**
     * tvCreate is a TextView, not a Button, so it has only the click behaviour a caller gives it.
     */
    @NonNull
    public final TextView tvCreate;

    /**
     * Twelve views in declared order; several neighbours share a type (ImageView, TextView), so a
     * swap between this list and bind's call would compile and bind the wrong view.
     */
    private ChatDialogCreateTeamLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivClose,
            @NonNull ImageView ivAvatar,
            @NonNull ImageView ivAddAvatar,
            @NonNull EditText etName,
            @NonNull ImageView ivClear,
            @NonNull LinearLayout llPublic,
            @NonNull ImageView ivPublicIcon,
            @NonNull TextView tvPublic,
            @NonNull LinearLayout llPrivate,
            @NonNull ImageView ivPrivateIcon,
            @NonNull TextView tvPrivate,
            @NonNull TextView tvCreate) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivAvatar = ivAvatar;
        this.ivAddAvatar = ivAddAvatar;
        this.etName = etName;
        this.ivClear = ivClear;
        this.llPublic = llPublic;
        this.ivPublicIcon = ivPublicIcon;
        this.tvPublic = tvPublic;
        this.llPrivate = llPrivate;
        this.ivPrivateIcon = ivPrivateIcon;
        this.tvPrivate = tvPrivate;
        this.tvCreate = tvCreate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatDialogCreateTeamLayoutBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, after a break, it still names the view that was
        // missing.
        int id;
        // Lookups run top to bottom in field order and stop at the first miss. Example: if
        // chat_create_team_clear_iv is absent, the public and private groups and the Create text
        // are never searched, and the message names the clear icon.
        missingId: {
            id = R.id.chat_create_team_close_iv;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.chat_create_team_avatar_iv;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.chat_create_team_add_avatar_iv;
            ImageView ivAddAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAddAvatar == null) {
                break missingId;
            }

            id = R.id.chat_create_team_name_et;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.chat_create_team_clear_iv;
            ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }

            // The public group is checked before the private one, so when parts of both are absent
            // the error names a public id.
            id = R.id.chat_create_team_public_ll;
            LinearLayout llPublic = ViewBindings.findChildViewById(rootView, id);
            if (llPublic == null) {
                break missingId;
            }

            id = R.id.chat_create_team_public_iv;
            ImageView ivPublicIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPublicIcon == null) {
                break missingId;
            }

            id = R.id.chat_create_team_public_tv;
            TextView tvPublic = ViewBindings.findChildViewById(rootView, id);
            if (tvPublic == null) {
                break missingId;
            }

            id = R.id.chat_create_team_private_ll;
            LinearLayout llPrivate = ViewBindings.findChildViewById(rootView, id);
            if (llPrivate == null) {
                break missingId;
            }

            id = R.id.chat_create_team_private_iv;
            ImageView ivPrivateIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPrivateIcon == null) {
                break missingId;
            }

            id = R.id.chat_create_team_private_tv;
            TextView tvPrivate = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivate == null) {
                break missingId;
            }

            id = R.id.chat_create_team_create_tv;
            TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
            if (tvCreate == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all twelve children are found; a root of
            // another type fails here with a ClassCastException.
            return new ChatDialogCreateTeamLayoutBinding((LinearLayout) rootView, ivClose, ivAvatar, ivAddAvatar, etName, ivClear, llPublic, ivPublicIcon, tvPublic, llPrivate, ivPrivateIcon, tvPrivate, tvCreate);
        }
        // Runs only after a break, with id still holding the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
