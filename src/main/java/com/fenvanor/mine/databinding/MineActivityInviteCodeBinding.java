/*
 * Gives typed access to the invite code screen's views: the code field and the submit button.
 * bind looks both up under the given root and throws naming the first missing id.
 */
package com.fenvanor.mine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.mine.R;

/**
 * Holds the invite code layout's text field and submit button on a LinearLayout root. bind finds
 * the field first, then the button. If either is missing under the root, it throws
 * NullPointerException with that id's resource name. Otherwise it returns an instance whose final
 * fields are set once.
 */
public final class MineActivityInviteCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText inviteCodeEdit;

    @NonNull
    public final Button submitButton;

    /**
     * Private so that only bind, after both lookups succeed, can create an instance.
     */
    private MineActivityInviteCodeBinding(@NonNull LinearLayout rootView, @NonNull EditText inviteCodeEdit,
            @NonNull Button submitButton) {
        this.rootView = rootView;
        this.inviteCodeEdit = inviteCodeEdit;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineActivityInviteCodeBinding bind(@NonNull View rootView) {
        int id;
        // On break, id still holds the id just tried. With both views missing, the message names
        // invite_code_edit, because the button lookup is never reached.
        missingId: {
            id = R.id.invite_code_edit;
            EditText inviteCodeEdit = ViewBindings.findChildViewById(rootView, id);
            if (inviteCodeEdit == null) {
                break missingId;
            }

            id = R.id.submit_button;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is any view other than a
            // LinearLayout.
            return new MineActivityInviteCodeBinding((LinearLayout) rootView, inviteCodeEdit, submitButton);
        }
        // getResourceName gives the id's full package:type/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
