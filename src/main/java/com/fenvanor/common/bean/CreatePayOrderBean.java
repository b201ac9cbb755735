/*
 * The order the server creates before a payment; its number travels with the store purchase.
 */
package com.fenvanor.common.bean;

public class CreatePayOrderBean {
    public String orderNo;
}
