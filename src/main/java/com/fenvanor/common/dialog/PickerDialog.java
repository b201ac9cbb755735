/*
 * Wraps a PickerView's content in a bottom-anchored dialog with a title, a cancel button and a
 * confirm button. setup must run before show, dismiss or any click, because it builds the dialog
 * and the buttons. It also registers the object on the host activity's lifecycle, so the dialog is
 * dismissed when that activity is destroyed.
 */
package com.fenvanor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.filelog.LogUtils;

import com.fenvanor.config.R;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.dialog.PickerDialogListener;

import org.jaaksi.pickerview.picker.BasePicker;

public class PickerDialog implements IPickerDialog, View.OnClickListener, LifecycleObserver {

    private Dialog dialog;
    private BasePicker pickerView;
    protected PickerDialogListener listener;
    /**
     * Static, so every instance shares one value; it is read only inside setup, so a later change
     * does not affect a dialog that was already built.
     */
    public static boolean cancelable = true;
    private TextView btnCancel, btnConfirm, titleView;
    private LinearLayout timeLayout;

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    private void stopDialogInfo() {
        if (dialog != null) {
            LogUtils.logWarning("stopDialogInfo----------------");
            dialog.dismiss();
        }
    }

    @Override
    public void setup(BasePicker pickerView) {
        this.pickerView = pickerView;
        View pvView = pickerView.getPickerContentView();
        Context context = pvView.getContext();

        ((FragmentActivity) context).getLifecycle().addObserver(this);

        LinearLayout pickerViewCustomLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.common_dialog_pickerview_custom, null);

        btnCancel = pickerViewCustomLayout.findViewById(R.id.btn_cancel);
        btnConfirm = pickerViewCustomLayout.findViewById(R.id.btn_confirm);
        titleView = pickerViewCustomLayout.findViewById(R.id.tv_title);
        timeLayout = pickerViewCustomLayout.findViewById(R.id.mLlTime);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // Inserts the picker content at child index 2, so the inflated layout must already hold at
        // least two children, and the picker sits below them.
        pickerViewCustomLayout.addView(pvView, 2);

        int pickerViewStyleId = R.style.dialog_pickerview;
        dialog = new Dialog(context, pickerViewStyleId) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Reads the outer field, which is already assigned because onCreate runs only when
                // the dialog is first shown, after the constructor call has returned.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.picker_dialog_anim);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                }
            }
        };
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setContentView(pickerViewCustomLayout);
    }

    @Override
    public void show() {
        dialog.show();
    }

    public View getBtnCancel() {
        return btnCancel;
    }

    public View getBtnConfirm() {
        return btnConfirm;
    }

    public View getTimeLayout() {
        return timeLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @CallSuper
    @Override
    public void onClick(View v) {
        // Clicks are ignored entirely when the picker is not in dialog mode.
        if (!pickerView.isDialogMode()) {
            return;
        }
        if (v == getBtnConfirm()) {
            // With no listener, confirm always proceeds; with one, canConfirm returning false
            // keeps the dialog open and submits nothing.
            if (listener == null || listener.canConfirm()) {
                dialog.dismiss();
                pickerView.submitResult();
            }
        } else if (v == getBtnCancel()) {
            dismiss();
            if (listener != null) listener.onCancel();
        }
    }
}
