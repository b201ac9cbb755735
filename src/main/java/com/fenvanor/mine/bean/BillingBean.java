/*
 * One billing or recharge record: what it was (type), the points or coins it moved and the money
 * amount, and when.
 */
package com.fenvanor.mine.bean;

public class BillingBean {
    public String id;
    public String type;
    public long integral;
    public double amount;
    public String createTime;
}
