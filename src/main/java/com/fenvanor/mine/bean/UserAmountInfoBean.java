/*
 * Reply of the earnings amount path: the user's points in all, those free to withdraw (the
 * withdrawal ceiling) and those frozen, as the server formats them.
 */
package com.fenvanor.mine.bean;

public class UserAmountInfoBean {
    public String totalAmount;
    public String activeAmount;
    public String frozenAmount;
}
