/*
 * Picks who may join a group: 0 anyone (public), 1 on approval (private), starting from the
 * current mode. A new choice is saved to the backend (groupUpdatePath, joinMode) and, once saved,
 * handed to the GroupSetView.
 */
package com.fenvanor.chat.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenvanor.chat.R;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import listener.GroupSetView;
import request.HttpRequestBuilder;

public class GroupPermissionsDf extends DialogFragment {
    private final String serverGroupId;
    /**
     * Doubles as the index of the preselected item, so it must be 0 or 1 to match the two-entry
     * modes array; -1 preselects none.
     */
    private final int joinMode;
    private final GroupSetView view;

    public GroupPermissionsDf(String serverGroupId, int joinMode, GroupSetView view) {
        this.serverGroupId = serverGroupId;
        this.joinMode = joinMode;
        this.view = view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The item order fixes the mode values: index 0 is the public label and index 1 the
        // private one. The tapped index is what gets sent as joinMode.
        String[] modes = {getString(R.string.chat_public_group), getString(R.string.chat_private_group)};
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(modes, joinMode, (d, which) -> {
                    // Tapping the item that is already checked only closes the dialog, so no
                    // request goes out for an unchanged mode.
                    if (which != joinMode) {
                        save(which);
                    }
                    // The dialog is dismissed as soon as the request starts, without waiting for
                    // the reply. The callback still reaches the view through target.
                    d.dismiss();
                })
                .create();
    }

    private void save(int mode) {
        // The view is copied into a local so the callback holds it directly rather than through
        // the dialog fragment, which has already been dismissed when the reply arrives.
        GroupSetView target = view;
        HttpClient.request(requireActivity(), HttpRequestBuilder.create(HttpsConfig.groupUpdatePath)
                .param("groupId", serverGroupId).param("joinMode", mode), true,
                new RequestCallback2<HttpData<String>>() {
                    @Override
                    public void onSuccess(HttpData<String> data) {
                        if (target != null) {
                            // The view is updated only on success; when the request fails, the
                            // view keeps showing the previous mode.
                            target.updateJoinMode(mode);
                        }
                    }
                });
    }
}
