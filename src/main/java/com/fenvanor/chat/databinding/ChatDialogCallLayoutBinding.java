/*
 * Typed access to the call chooser sheet: voice call, video call and close.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;

/**
 * Holds three TextViews under a LinearLayout root; the constructor is private, so bind is the only
 * way to get an instance.
 */
public final class ChatDialogCallLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * audioCallView, videoCallView and closeView are all plain TextViews; bind sets no text or
     * click handler on them.
     */
    @NonNull
    public final TextView audioCallView;

    @NonNull
    public final TextView videoCallView;

    @NonNull
    public final TextView closeView;

    /**
     * Takes the views in the same order bind finds them; there are no checks here.
     */
    private ChatDialogCallLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView audioCallView, @NonNull TextView videoCallView, @NonNull TextView closeView) {
        this.rootView = rootView;
        this.audioCallView = audioCallView;
        this.videoCallView = videoCallView;
        this.closeView = closeView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks every view up under rootView; throws naming the first id that is missing. */
    @NonNull
    public static ChatDialogCallLayoutBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the throw below reports the one that failed.
        int id;
        missingId: {
            id = R.id.audio_call_view;
            TextView audioCallView = ViewBindings.findChildViewById(rootView, id);
            if (audioCallView == null) {
                break missingId;
            }
            // Reached only when audio_call_view was found; if video_call_view is missing,
            // close_view is never searched and the message names video_call_view.
            id = R.id.video_call_view;
            TextView videoCallView = ViewBindings.findChildViewById(rootView, id);
            if (videoCallView == null) {
                break missingId;
            }
            id = R.id.close_view;
            TextView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only after all three children are found.
            return new ChatDialogCallLayoutBinding((LinearLayout) rootView, audioCallView, videoCallView, closeView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
