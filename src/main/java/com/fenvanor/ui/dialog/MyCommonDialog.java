/*
 * The app's plain two-button alert: an optional icon, a title that can be hidden, a message, and
 * a negative and a positive button with their own texts and click listeners. builder() makes the
 * dialog, the setters chain, and either button closes the dialog after its listener has run.
 * setOnlyPositive / setOnlyNegative leave a single button.
 */
package com.fenvanor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.fenvanor.ui.R;

/**
 * Each instance holds one Dialog and the five views it shows. builder() must run first: the
 * setters use these fields and throw NullPointerException while they are still null, whereas show,
 * dismiss and isShowing check for null and then do nothing or return false.
 */
public class MyCommonDialog {

    private final Context context;
    private Dialog dialog;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private TextView negativeView;
    private TextView positiveView;

    public MyCommonDialog(Context context) {
        this.context = context;
    }

    public MyCommonDialog builder() {
        // The layout is inflated without a parent, so the dialog's size comes from
        // window.setLayout below rather than from a parent layout.
        View view = LayoutInflater.from(context).inflate(R.layout.ui_dialog_my_common, null, false);
        iconView = view.findViewById(R.id.my_common_dialog_icon);
        titleView = view.findViewById(R.id.my_common_dialog_title);
        messageView = view.findViewById(R.id.my_common_dialog_message);
        negativeView = view.findViewById(R.id.my_common_dialog_negative);
        positiveView = view.findViewById(R.id.my_common_dialog_positive);
        // Both buttons close the dialog even when no listener is ever set. setNegativeButton and
        // setPositiveButton replace these default listeners.
        negativeView.setOnClickListener(v -> dismiss());
        positiveView.setOnClickListener(v -> dismiss());
        dialog = new Dialog(context, R.style.AlphaDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // The width is 80% of the screen width: on a screen 1080 pixels wide, (int) (1080 *
            // 0.8f) gives 864 px. The height follows the content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public MyCommonDialog setTitle(String title) {
        titleView.setText(title);
        // Setting a title also makes it visible, which undoes an earlier hideTitle.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public MyCommonDialog hideTitle() {
        titleView.setVisibility(View.GONE);
        return this;
    }

    public MyCommonDialog showTitle() {
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public MyCommonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /** A message with spans (colored parts and the like). */
    public MyCommonDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    /**
     * gravity is an android.view.Gravity value for the message text (e.g. 3, LEFT, for long text).
     */
    public MyCommonDialog setMessage(String message, int gravity) {
        messageView.setGravity(gravity);
        return setMessage(message);
    }

    public MyCommonDialog setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
        // This makes the icon view visible as well as setting its image.
        iconView.setVisibility(View.VISIBLE);
        return this;
    }

    public MyCommonDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public MyCommonDialog setCanceledOnTouch(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MyCommonDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveView.setText(text);
        // The caller's listener runs before dismiss, so it still sees the dialog showing. A null
        // listener leaves only the close, and each call replaces the earlier listener.
        positiveView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public MyCommonDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeView.setText(text);
        negativeView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public MyCommonDialog setOnlyPositive(boolean only) {
        // Passing true hides the negative button, and passing false shows it again.
        // setOnlyNegative does the same for the positive button.
        negativeView.setVisibility(only ? View.GONE : View.VISIBLE);
        return this;
    }

    public MyCommonDialog setOnlyNegative(boolean only) {
        positiveView.setVisibility(only ? View.GONE : View.VISIBLE);
        return this;
    }

    public MyCommonDialog setOnDismissListener(android.content.DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        // Calling show before builder(), or while the dialog is already showing, does nothing, so
        // repeated calls never show it twice.
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
