/*
 * Gives typed access to the group announcement / intro editor: the title bar (e), the text box (b)
 * and the save button (d).
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;
import com.fenvanor.ui.titlebar.TitleBar;

/**
 * Built the same way as the other screen bindings: a private constructor, final fields, and a
 * static bind that fails on the first missing view.
 */
public final class ChatActivityGroupAnnouncementBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the view found under group_announcement_title_bar.
     */
    @NonNull
    public final TitleBar e;

    /**
     * Holds the view found under group_announcement_content_et.
     */
    @NonNull
    public final EditText b;

    /**
     * Holds the view found under group_announcement_save_tv.
     */
    @NonNull
    public final TextView d;

    private ChatActivityGroupAnnouncementBinding(@NonNull ConstraintLayout rootView,
            @NonNull TitleBar e,
            @NonNull EditText b,
            @NonNull TextView d) {
        this.rootView = rootView;
        this.e = e;
        this.b = b;
        this.d = d;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the title bar, the text box and the save button in that order. If several are
     * missing, only the first one is named in the exception.
     */
    @NonNull
    public static ChatActivityGroupAnnouncementBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.group_announcement_title_bar;
            TitleBar e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }

            id = R.id.group_announcement_content_et;
            EditText b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }

            id = R.id.group_announcement_save_tv;
            TextView d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }

            // Reached only when all three lookups returned a view. The root must be a
            // ConstraintLayout, or the cast throws.
            return new ChatActivityGroupAnnouncementBinding((ConstraintLayout) rootView, e, b, d);
        }
        // id still holds the lookup that failed, because each step assigns it before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
