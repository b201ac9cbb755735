/*
 * Binds a PayPal or Payoneer account for withdrawals: the account, the holder's name and the
 * payout currency chosen from the currencies given; confirm hands the entered account on.
 */
package com.fenvanor.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvanor.common.bean.MetaBean;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.BindInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls must follow an order: builder() comes first, because setTitle, setCurrencies and show all
 * use the views and the dialog it creates and would throw NullPointerException before it.
 */
public class AccountBindDialog {
    public interface OnAccountBindListener {
        void onBind(BindInfoBean bean);
    }

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private Spinner currencyView;
    /**
     * Starts empty so the confirm click can check its size even when setCurrencies is never
     * called.
     */
    private List<MetaBean> currencies = new ArrayList<>();
    /**
     * Copied as set into each bound bean; it stays 0 unless setPlatform is called.
     */
    private int platform;
    private OnAccountBindListener listener;

    public AccountBindDialog(Context context) {
        this.context = context;
    }

    public AccountBindDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_dialog_account_bind, null, false);
        titleView = view.findViewById(R.id.mine_bind_title);
        currencyView = view.findViewById(R.id.mine_bind_currency);
        // The shared bind layout also has a bank code field; it is hidden here and only the bank
        // card dialog fills it in.
        view.findViewById(R.id.mine_bind_bank_code).setVisibility(View.GONE);
        EditText account = view.findViewById(R.id.mine_bind_account_id);
        EditText name = view.findViewById(R.id.mine_bind_account_name);
        // The click reads the fields at tap time, so text typed after builder() is included.
        // Values are trimmed, so input of only spaces becomes an empty string, which is passed on
        // unchecked.
        view.findViewById(R.id.mine_bind_confirm).setOnClickListener(v -> {
            BindInfoBean bean = new BindInfoBean();
            bean.accountId = account.getText().toString().trim();
            bean.accountName = name.getText().toString().trim();
            bean.platform = platform;
            // getSelectedItemPosition returns -1 when nothing is selected, for example with no
            // currencies, and then bean.currency is left unset. With two currencies and the second
            // picked, chosen is 1 and currency becomes the second MetaBean's value.
            int chosen = currencyView.getSelectedItemPosition();
            if (chosen >= 0 && chosen < currencies.size()) bean.currency = currencies.get(chosen).value;
            // The dialog is dismissed before the listener is called, and the listener is skipped
            // when none was set.
            dialog.dismiss();
            if (listener != null) listener.onBind(bean);
        });
        dialog = new Dialog(context, R.style.AlphaDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AccountBindDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public AccountBindDialog setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    public AccountBindDialog setCurrencies(List<MetaBean> currencies) {
        // A null list becomes an empty one. The list given is kept as is, not copied, so its order
        // decides which currency each spinner row maps to.
        this.currencies = currencies == null ? new ArrayList<>() : currencies;
        List<CharSequence> labels = new ArrayList<>();
        for (MetaBean currency : this.currencies) labels.add(currency.label);
        // Rows show each MetaBean's label while the bean stores its value. Row index equals list
        // index, which the confirm click relies on.
        currencyView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels));
        return this;
    }

    public AccountBindDialog setOnAccountBindListener(OnAccountBindListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }
}
