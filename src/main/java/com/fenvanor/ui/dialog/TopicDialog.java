/*
 * A dialog that puts a topic (a tacit question) to the user with Confirm and Cancel buttons;
 * Confirm runs the confirm listener. build() makes the dialog, the setters fill it, show() shows
 * it.
 */
package com.fenvanor.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class TopicDialog {
    private final Context context;
    private AlertDialog.Builder builder;
    private boolean cancelOutside = true;
    private CharSequence topic;
    private Runnable onConfirm;

    public TopicDialog(Context context) {
        this.context = context;
    }

    public TopicDialog build() {
        builder = new AlertDialog.Builder(context);
        return this;
    }

    public TopicDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public TopicDialog setTopic(CharSequence topic) {
        this.topic = topic;
        return this;
    }

    public TopicDialog setOnConfirmListener(Runnable onConfirm) {
        this.onConfirm = onConfirm;
        return this;
    }

    public void show() {
        if (builder == null) build();
        AlertDialog dialog = builder.setMessage(topic)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (onConfirm != null) onConfirm.run();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.setCancelable(cancelOutside);
        dialog.show();
    }
}
