/*
 * One payout platform of the earnings page (3 PayPal, 4 Payoneer, 5 bank card): id is the user's
 * bound account record on it, bind tells whether one is bound, with the account's details.
 */
package com.fenvanor.mine.bean;

public class MoneyPlatformBean {
    public String id;
    public int platform;
    public boolean bind;
    public String accountId;
    public String accountName;
    public String currency;
}
