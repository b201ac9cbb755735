/*
 * Asks once more before the account is deleted: a warning, a "contact us" line and a confirm
 * button. init builds the dialog and returns it; the listeners chain; either action closes the
 * dialog after its listener has run.
 */
package com.fenvanor.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvanor.mine.R;

public class DeleteAccountDialog {
    private final Context context;
    private Dialog dialog;
    private View contactView;
    private View confirmView;

    public DeleteAccountDialog(Context context) {
        this.context = context;
    }

    public DeleteAccountDialog init() {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_dialog_delete_account, null, false);
        contactView = view.findViewById(R.id.delete_account_contact);
        confirmView = view.findViewById(R.id.delete_account_confirm);
        dialog = new Dialog(context, R.style.AlphaDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public DeleteAccountDialog setOnContactClickListener(View.OnClickListener listener) {
        contactView.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        return this;
    }

    public DeleteAccountDialog setOnConfirmClickListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        return this;
    }

    public void showDialog() {
        dialog.show();
    }
}
