/*
 * The domestic build's half-screen recharge: the same product sheet as RechargeHalfScreenDf (the
 * business service picks the domestic pay way when the user pays), and it tells the page that
 * opened it when the sheet closes, so that page can refresh its balance.
 */
package com.fenvanor.common.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import recharge.RechargeCallback;

public class DomcRechargeHalfScreenDf extends RechargeHalfScreenDf {

    private RechargeCallback callback;

    public void setCallback(RechargeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
