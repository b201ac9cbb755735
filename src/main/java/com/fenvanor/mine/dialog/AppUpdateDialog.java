/*
 * The "new version" dialog: a title (the version), what changed, and an update button; whether
 * back or a tap outside may close it is set per call (a mandatory update allows neither).
 * create() builds the window; the setters (also in the short forms title/content/...) return the
 * dialog, show()/showDialog() puts it up.
 */
package com.fenvanor.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qs.fenvanor.R;

public class AppUpdateDialog {
    private final Context context;
    private Dialog dialog;
    private TextView titleText;
    private TextView contentText;
    private TextView positiveButton;

    public AppUpdateDialog(Context context) {
        this.context = context;
    }

    public AppUpdateDialog create() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.mine_dialog_app_update);
        titleText = dialog.findViewById(R.id.tv_update_title);
        contentText = dialog.findViewById(R.id.tv_update_content);
        positiveButton = dialog.findViewById(R.id.tv_update_positive);
        return this;
    }

    public AppUpdateDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public AppUpdateDialog setContent(String content) {
        contentText.setText(content);
        return this;
    }

    public AppUpdateDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AppUpdateDialog setCanceledOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public AppUpdateDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public AppUpdateDialog title(String title) {
        return setTitle(title);
    }

    public AppUpdateDialog content(String content) {
        return setContent(content);
    }

    public AppUpdateDialog cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public AppUpdateDialog outsideCancelable(boolean cancelable) {
        return setCanceledOnTouchOutside(cancelable);
    }

    public AppUpdateDialog positiveButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
