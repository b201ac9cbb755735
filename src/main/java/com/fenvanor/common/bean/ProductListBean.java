/*
 * The products a web page asks prices for; the app fills in each store price and sends the list
 * back to the page.
 */
package com.fenvanor.common.bean;

import java.util.List;

public class ProductListBean {
    private List<ProductBean> rechargeList;

    public List<ProductBean> getRechargeList() {
        return rechargeList;
    }

    public void setRechargeList(List<ProductBean> rechargeList) {
        this.rechargeList = rechargeList;
    }
}
