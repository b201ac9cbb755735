/*
 * Asks for a group's new name, starting from the current one; confirming a non-empty name that
 * differs hands it to the GroupSetView (which saves it) and closes.
 */
package com.fenvanor.chat.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenvanor.chat.R;

import listener.GroupSetView;

public class GroupNameModifyDf extends DialogFragment {
    private final String groupName;
    private final GroupSetView view;

    public GroupNameModifyDf(String groupName, GroupSetView view) {
        this.groupName = groupName;
        this.view = view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The EditText is built in code and captured by the save lambda, which reads its text only
        // when the button is pressed.
        EditText edit = new EditText(requireContext());
        edit.setSingleLine(true);
        if (groupName != null) {
            edit.setText(groupName);
            // Puts the cursor after the current name so typing appends; for "Alpha" the selection
            // goes to index 5.
            edit.setSelection(groupName.length());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.chat_group_name_modify)
                .setView(edit)
                .setPositiveButton(R.string.chat_group_save, (d, w) -> {
                    // The text is trimmed before the checks, so "  Alpha " counts as "Alpha" and,
                    // when that is the current name, nothing is sent.
                    String name = edit.getText().toString().trim();
                    // An empty result, an unchanged name or a null view leaves the name untouched.
                    // The AlertDialog still dismisses on the button press either way.
                    if (!TextUtils.isEmpty(name) && !name.equals(groupName) && view != null) {
                        view.updateName(name);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
