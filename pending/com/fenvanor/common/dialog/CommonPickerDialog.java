/*
 * Hosts a PickerController's view inside a bottom-anchored Dialog with title, cancel and confirm
 * controls. bindPicker must be called before show, dismiss or any click, since it creates the
 * dialog and views. It also registers this object on the hosting FragmentActivity's lifecycle, so
 * the dialog is dismissed when that activity is destroyed. Confirm asks the listener whether to
 * proceed, then dismisses and submits the selection; cancel dismisses and then notifies the
 * listener.
 */
package com.fenvanor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.filelog.LogUtils;

import com.fenvanor.config.R;

import pickerhost.PickerConfirmListener;
import pickerhost.PickerDialogHost;
import pickerview.PickerController;

public class CommonPickerDialog implements PickerDialogHost, View.OnClickListener, LifecycleObserver {
    private PickerController picker;
    private Dialog dialog;
    private TextView cancelButton;
    private TextView confirmButton;
    protected PickerConfirmListener listener;
    private TextView titleView;
    private LinearLayout timeLayout;

    /**
     * Static, so it applies to every instance; it is read during bindPicker, so a change affects
     * only dialogs bound afterwards.
     */
    public static boolean cancelableOnOutside = true;

    /**
     * Closes an open dialog when the owning activity is destroyed, so the window is not left
     * attached to a finished activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void stopDialogInfo() {
        if (dialog != null) {
            LogUtils.logWarning("stopDialogInfo----------------");
            dialog.dismiss();
        }
    }

    @Override
    public void bindPicker(PickerController picker) {
        this.picker = picker;
        View contentView = picker.getContentView();
        Context context = contentView.getContext();
        ((androidx.fragment.app.FragmentActivity) context).getLifecycle().addObserver(this);
        LinearLayout ll_picker = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_dialog_pickerview_custom, null);
        cancelButton = ll_picker.findViewById(R.id.btn_cancel);
        confirmButton = ll_picker.findViewById(R.id.btn_confirm);
        titleView = ll_picker.findViewById(R.id.tv_title);
        timeLayout = ll_picker.findViewById(R.id.mLlTime);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Inserted at child index 2, so the inflated layout must already hold at least two
        // children ahead of the picker.
        ll_picker.addView(contentView, 2);
        dialog = new Dialog(context, R.style.dialog_pickerview) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_dialog_anim);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and 80 is Gravity.BOTTOM,
                    // giving a full-width sheet pinned to the bottom of the screen.
                    window.setLayout(-1, -2);
                    window.setGravity(80);
                }
            }
        };
        dialog.setCanceledOnTouchOutside(cancelableOnOutside);
        dialog.setContentView(ll_picker);
    }

    @Override
    public void show() {
        dialog.show();
    }

    public View getCancelButton() {
        return cancelButton;
    }

    public View getConfirmButton() {
        return confirmButton;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @CallSuper
    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the picker reports it is being shown as a dialog.
        if (!picker.isShowingAsDialog()) {
            return;
        }
        if (v == getConfirmButton()) {
            // A listener that returns false vetoes the confirm: the dialog stays open and no
            // selection is submitted.
            if (listener != null && !listener.onConfirm()) {
                return;
            }
            // The dialog is dismissed before submitSelection, so the selection is delivered while
            // the dialog is already closing.
            dialog.dismiss();
            picker.submitSelection();
        } else if (v == getCancelButton()) {
            // On cancel the dialog closes first and the listener is told afterwards.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
