/*
 * Gives typed access to the delete account screen's views: the reason group, its three reasons
 * and the delete button. bind looks them up under the given root and throws naming the first
 * missing id.
 */
package com.fenvanor.mine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.mine.R;

/**
 * Holds the delete account layout's radio group, its three reason buttons and the delete button as
 * final fields on a LinearLayout root. bind is the only way in: it tries the five ids in a fixed
 * order, stops at the first one not found under the root, and throws NullPointerException naming
 * it. If every lookup succeeds, it returns a fully filled instance.
 */
public final class MineActivityDeleteAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioGroup reasonGroup;

    @NonNull
    public final RadioButton reasonDontKnowHowToUse;

    @NonNull
    public final RadioButton reasonHasNoOne;

    @NonNull
    public final RadioButton reasonAlreadyHave;

    @NonNull
    public final Button deleteButton;

    /**
     * The three RadioButton parameters share one type, so a swapped argument in the call from bind
     * still compiles and silently binds the wrong reason. Keep the order the same as the parameter
     * list.
     */
    private MineActivityDeleteAccountBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup reasonGroup,
            @NonNull RadioButton reasonDontKnowHowToUse, @NonNull RadioButton reasonHasNoOne,
            @NonNull RadioButton reasonAlreadyHave, @NonNull Button deleteButton) {
        this.rootView = rootView;
        this.reasonGroup = reasonGroup;
        this.reasonDontKnowHowToUse = reasonDontKnowHowToUse;
        this.reasonHasNoOne = reasonHasNoOne;
        this.reasonAlreadyHave = reasonAlreadyHave;
        this.deleteButton = deleteButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineActivityDeleteAccountBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id set to the lookup that failed, which is the only id the message
        // reports. If reason_group and delete_button are both absent, only reason_group is named,
        // since the checks stop there.
        missingId: {
            id = R.id.reason_group;
            RadioGroup reasonGroup = ViewBindings.findChildViewById(rootView, id);
            if (reasonGroup == null) {
                break missingId;
            }

            // Each reason button is found by its own id anywhere under the root. This code does
            // not check that it sits inside reasonGroup.
            id = R.id.reason_dont_know_how_to_use;
            RadioButton reasonDontKnowHowToUse = ViewBindings.findChildViewById(rootView, id);
            if (reasonDontKnowHowToUse == null) {
                break missingId;
            }

            id = R.id.reason_has_no_one;
            RadioButton reasonHasNoOne = ViewBindings.findChildViewById(rootView, id);
            if (reasonHasNoOne == null) {
                break missingId;
            }

            id = R.id.reason_already_have;
            RadioButton reasonAlreadyHave = ViewBindings.findChildViewById(rootView, id);
            if (reasonAlreadyHave == null) {
                break missingId;
            }

            id = R.id.delete_button;
            Button deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root passed in is not a LinearLayout. A
            // missing view never reaches this line.
            return new MineActivityDeleteAccountBinding((LinearLayout) rootView, reasonGroup, reasonDontKnowHowToUse,
                    reasonHasNoOne, reasonAlreadyHave, deleteButton);
        }
        // Reached only through a break, so id is always the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
