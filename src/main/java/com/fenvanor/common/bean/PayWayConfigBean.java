/*
 * Which ways of paying the server offers this user: the H5 recharge page, the store, or both (then
 * the user picks).
 */
package com.fenvanor.common.bean;

public class PayWayConfigBean {
    public boolean h5Pay;
    public boolean googlePay;
}
