/*
 * The app's confirm dialog with an icon on top: icon, optional title, a message, and a cancel and
 * a confirm button with fixed texts. builder() makes the dialog, the setters chain, and either
 * button closes the dialog after its listener has run; setCancelVisible(false) leaves only
 * confirm.
 */
package com.fenvanor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.fenvanor.ui.R;

/**
 * This works the same way as MyCommonDialog. builder() must run before any setter, because the
 * fields are null until then, while show, dismiss and isShowing check the dialog for null.
 */
public class MyCommonIconDialog {

    private final Context context;
    private Dialog dialog;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;

    public MyCommonIconDialog(Context context) {
        this.context = context;
    }

    public MyCommonIconDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_dialog_my_common_icon, null, false);
        iconView = view.findViewById(R.id.my_common_icon_dialog_icon);
        titleView = view.findViewById(R.id.my_common_icon_dialog_title);
        messageView = view.findViewById(R.id.my_common_icon_dialog_message);
        cancelView = view.findViewById(R.id.my_common_icon_dialog_negative);
        confirmView = view.findViewById(R.id.my_common_icon_dialog_positive);
        // The title starts hidden, and only setTitle with non-empty text shows it.
        titleView.setVisibility(View.GONE);
        // By default, either button just closes the dialog. setCancelListener and
        // setConfirmListener replace these listeners.
        cancelView.setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> dismiss());
        dialog = new Dialog(context, R.style.AlphaDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // The width is 80% of the screen width, for example 864 px on a screen 1080 px wide,
            // and the height wraps the content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public MyCommonIconDialog setIcon(@DrawableRes int resId) {
        // Unlike setTitle, this leaves the icon's visibility as the layout set it.
        iconView.setImageResource(resId);
        return this;
    }

    /**
     * An empty title hides the title line.
     */
    public MyCommonIconDialog setTitle(String title) {
        titleView.setText(title);
        // The text is set before the visibility check, so an empty title also clears any earlier
        // text.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MyCommonIconDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * gravity is an android.view.Gravity value for the message text.
     */
    public MyCommonIconDialog setMessage(String message, int gravity) {
        messageView.setGravity(gravity);
        return setMessage(message);
    }

    public MyCommonIconDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public MyCommonIconDialog setCancelVisible(boolean visible) {
        cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public MyCommonIconDialog setCancelListener(View.OnClickListener listener) {
        // The listener runs first and the dialog closes afterwards. A null listener only closes
        // it, and a later call replaces this listener.
        cancelView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public MyCommonIconDialog setConfirmListener(View.OnClickListener listener) {
        // As with cancel, the confirm listener runs before dismiss, so the dialog is still showing
        // while it runs.
        confirmView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public void show() {
        // Calling show before builder(), or while the dialog is already showing, does nothing.
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
