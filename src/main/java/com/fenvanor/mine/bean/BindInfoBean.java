/*
 * A payout account the user enters to bind: the record id (bank cards), currency, account
 * number or address, holder's name, platform and bank code.
 */
package com.fenvanor.mine.bean;

public class BindInfoBean {
    public String id;
    public String currency;
    public String accountId;
    public String accountName;
    public int platform;
    public String bankCode;

    public void setId(String id) {
        this.id = id;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
