/*
 * Binds a bank card for withdrawals: the card number, the holder's name and the bank's code;
 * confirm hands the entered card on (the page adds its record id and platform).
 */
package com.fenvanor.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.BindInfoBean;

/**
 * Shares the account bind layout with AccountBindDialog but hides its currency spinner and reads
 * the bank code instead. builder() must run before setTitle or show.
 */
public class BankCardBindDialog {
    public interface OnBindListener {
        void onBind(BindInfoBean info);
    }

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private OnBindListener listener;

    public BankCardBindDialog(Context context) {
        this.context = context;
    }

    public BankCardBindDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_dialog_account_bind, null, false);
        titleView = view.findViewById(R.id.mine_bind_title);
        view.findViewById(R.id.mine_bind_currency).setVisibility(View.GONE);
        EditText account = view.findViewById(R.id.mine_bind_account_id);
        EditText name = view.findViewById(R.id.mine_bind_account_name);
        EditText bank = view.findViewById(R.id.mine_bind_bank_code);
        // The bean gets only the three trimmed texts; platform and currency stay at their default
        // values here.
        view.findViewById(R.id.mine_bind_confirm).setOnClickListener(v -> {
            BindInfoBean info = new BindInfoBean();
            info.accountId = account.getText().toString().trim();
            info.accountName = name.getText().toString().trim();
            info.bankCode = bank.getText().toString().trim();
            // The dialog closes before the listener runs, and it closes even when the fields are
            // empty, because nothing here checks them.
            dialog.dismiss();
            if (listener != null) listener.onBind(info);
        });
        dialog = new Dialog(context, R.style.AlphaDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public BankCardBindDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Without a listener, confirm only closes the dialog and the entered card is dropped.
     */
    public BankCardBindDialog setOnBindListener(OnBindListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }
}
