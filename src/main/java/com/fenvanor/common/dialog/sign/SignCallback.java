/*
 * Handles the sign-in response. When the request succeeded and carries data, the entries are
 * reordered into ring order and the wheel on the clicked adapter spins to the resulting ring
 * index; otherwise nothing happens here.
 */
package com.fenvanor.common.dialog.sign;

import com.fenvanor.common.bean.SignGiftBean;
import com.fenvanor.common.http.model.HttpData;

import app.http.callback.RequestCallback2;

class SignCallback implements RequestCallback2<HttpData<SignGiftBean>> {

    final SignClickListener clickListener;
    SignCallback(SignClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(HttpData<SignGiftBean> signGiftBeanHttpData) {
        if (signGiftBeanHttpData != null && signGiftBeanHttpData.isRequestSucceed() && signGiftBeanHttpData.getData() != null) {
            clickListener.adapter.luckWheel.startLuckAnimation(clickListener.dialog.context, clickListener.dialog.fillSignEntries(signGiftBeanHttpData.getData()).continuousSignCount);
        }
    }

}
