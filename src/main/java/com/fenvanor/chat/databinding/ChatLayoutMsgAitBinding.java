/*
 * Gives typed access to the "@ you" tip of a group chat: its frame and its text.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;

/**
 * Holds the tip frame and its single text view. bind checks the one id and builds the binding
 * through the private constructor, so aitTipText is set on every instance.
 */
public final class ChatLayoutMsgAitBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Bound from chat_msg_ait_tip_tv, whose name differs from this field's.
     */
    @NonNull
    public final TextView aitTipText;

    private ChatLayoutMsgAitBinding(@NonNull FrameLayout rootView,
            @NonNull TextView aitTipText) {
        this.rootView = rootView;
        this.aitTipText = aitTipText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatLayoutMsgAitBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup, the only way out of this block without returning is a missing
        // chat_msg_ait_tip_tv, so the message always names that id.
        missingId: {
            id = R.id.chat_msg_ait_tip_tv;
            TextView aitTipText = ViewBindings.findChildViewById(rootView, id);
            if (aitTipText == null) {
                break missingId;
            }

            // Assumes the root is a FrameLayout; another root type throws ClassCastException here.
            return new ChatLayoutMsgAitBinding((FrameLayout) rootView, aitTipText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
