/*
 * The logout confirm dialog: a title, a message, a cancel button that closes it and a logout
 * button that closes it and runs its listener. create() builds the window; the setters return the
 * dialog and showDialog() puts it up.
 */
package com.fenvanor.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvanor.mine.R;

public class MyLogoutDialog {
    private final Context context;
    private Dialog dialog;

    public MyLogoutDialog(Context context) {
        this.context = context;
    }

    public MyLogoutDialog create() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.common_df);
        return this;
    }

    public MyLogoutDialog title(String title) {
        ((TextView) dialog.findViewById(R.id.common_df_title)).setText(title);
        return this;
    }

    public MyLogoutDialog message(String message) {
        ((TextView) dialog.findViewById(R.id.common_df_content)).setText(message);
        return this;
    }

    public MyLogoutDialog positiveButton(String text, View.OnClickListener listener) {
        TextView button = dialog.findViewById(R.id.common_df_right_btn);
        button.setText(text);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        return this;
    }

    public MyLogoutDialog negativeButton(String text) {
        TextView button = dialog.findViewById(R.id.common_df_left_btn);
        button.setText(text);
        button.setOnClickListener(v -> dialog.dismiss());
        return this;
    }

    public void showDialog() {
        dialog.show();
    }
}
