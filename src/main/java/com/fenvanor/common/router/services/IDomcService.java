/*
 * Cross-module service (route /domc_service/domc) of the domestic build: pays a created order
 * through the platform the user picked.
 */
package com.fenvanor.common.router.services;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.fenvanor.common.bean.CreatePayOrderBean;

public interface IDomcService extends IProvider {

    void startPay(Activity activity, int platform, CreatePayOrderBean order);
}
