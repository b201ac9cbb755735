/*
 * Cross-module service (route /app_service/business) for buying: the product lists with their
 * store prices, the purchase flow (pay-way choice, order, store), and the device id orders carry.
 */
package com.fenvanor.common.router.services;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.fenvanor.base.livedatabus.SingleLiveData;
import com.fenvanor.common.bean.PayWayConfigBean;
import com.fenvanor.common.bean.ProductBean;

import java.util.List;

public interface IBusinessService extends IProvider {

    String getDeviceId();

    /**
     * Starts buying bean: scenesStr is the AppPayload JSON of the trigger scene, source the page
     * that asked; fastPay goes straight to the store.
     */
    void startPurchase(Activity activity, String scenesStr, String source, boolean fastPay, ProductBean bean);

    /**
     * The products of a list type (subType only when positive); the LiveData is filled when they
     * arrive.
     */
    LiveData<List<ProductBean>> getProductList(int payProductListType, int subType);

    /**
     * Looks up the store prices of productList and posts the list on liveData.
     */
    LiveData<List<ProductBean>> queryProductPrices(SingleLiveData<List<ProductBean>> liveData, List<ProductBean> productList);

    void setPayWayConfig(PayWayConfigBean bean);

    void endBillingConnection();

    /**
     * The main screen's first resume after start; a service with work to do then overrides it.
     */
    default void onAppResumed() {
    }
}
