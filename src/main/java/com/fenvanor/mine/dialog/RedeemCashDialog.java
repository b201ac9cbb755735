/*
 * Shows the quote for redeeming points before a withdrawal: the points chosen, what they are
 * worth in the payout currency, and the button that goes on. Built on the app's common alert.
 */
package com.fenvanor.mine.dialog;

import android.content.Context;
import android.view.View;

import com.fenvanor.mine.bean.IntegralChangeBean;
import com.fenvanor.ui.dialog.MyCommonDialog;

public class RedeemCashDialog {
    private final MyCommonDialog dialog;
    private IntegralChangeBean integralChange;

    public RedeemCashDialog(Context context) {
        dialog = new MyCommonDialog(context);
    }

    public RedeemCashDialog builder() {
        dialog.builder().setOnlyPositive(true);
        return this;
    }

    public RedeemCashDialog setIntegralChange(IntegralChangeBean integralChange) {
        this.integralChange = integralChange;
        return this;
    }

    public RedeemCashDialog setContent(String content) {
        dialog.setTitle(content);
        return this;
    }

    public RedeemCashDialog setExchangeAmount(String amount, String currency) {
        dialog.setMessage(amount + " " + (currency == null ? "" : currency));
        return this;
    }

    public RedeemCashDialog setConfirmButton(String text, View.OnClickListener listener) {
        dialog.setPositiveButton(text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
