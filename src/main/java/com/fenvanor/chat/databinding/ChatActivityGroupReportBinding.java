/*
 * Gives typed access to the report-a-group page: the reason list, the text and its count, the
 * picture grid and the submit button.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;

/**
 * Instances come only from bind, which finds all five child views first, so every public field
 * below is set exactly once from a view bind actually found.
 */
public final class ChatActivityGroupReportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView typeList;

    @NonNull
    public final EditText contentEdit;

    @NonNull
    public final TextView countText;

    @NonNull
    public final RecyclerView imageList;

    @NonNull
    public final Button submitButton;

    /**
     * Private, so bind is the only way to build an instance; it does no checks of its own and
     * relies on bind to pass the found views in declared order.
     */
    private ChatActivityGroupReportBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView typeList,
            @NonNull EditText contentEdit,
            @NonNull TextView countText,
            @NonNull RecyclerView imageList,
            @NonNull Button submitButton) {
        this.rootView = rootView;
        this.typeList = typeList;
        this.contentEdit = contentEdit;
        this.countText = countText;
        this.imageList = imageList;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatActivityGroupReportBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so after any break it still holds the id that was not
        // found, and the error message reports that one.
        int id;
        // Lookups run in field order and stop at the first miss; a break skips the return and
        // lands on the throw below. Example: if group_report_count_tv is absent, id is
        // R.id.group_report_count_tv at the break, and the two lookups after it are never run.
        missingId: {
            id = R.id.group_report_type_rv;
            // findChildViewById searches the root's descendants, not the root view itself.
            RecyclerView typeList = ViewBindings.findChildViewById(rootView, id);
            if (typeList == null) {
                break missingId;
            }

            id = R.id.group_report_content_et;
            EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
            if (contentEdit == null) {
                break missingId;
            }

            id = R.id.group_report_count_tv;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.group_report_image_rv;
            RecyclerView imageList = ViewBindings.findChildViewById(rootView, id);
            if (imageList == null) {
                break missingId;
            }

            id = R.id.group_report_submit_btn;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after every child is found, so a root of
            // another type fails here with a ClassCastException rather than the missing-id error.
            return new ChatActivityGroupReportBinding((LinearLayout) rootView, typeList, contentEdit, countText, imageList, submitButton);
        }
        // getResourceName gives the full resource name, in package:id/entry form, for the id that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
