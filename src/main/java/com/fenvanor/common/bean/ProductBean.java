/*
 * One recharge or VIP product as the server lists it: its id and store code, the server price and
 * the store's localized price, the coins it gives (with bonus and free coins), the discount type
 * that picks the gift strip, and whether the user has it selected in a list.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {

    private String id;
    /** The product id the store knows it by. */
    private String code;
    private String price;
    private String currency;
    /** Localized price from the store, filled in after the store lookup. */
    private String googlePrice;
    private int coin;
    private int actSendCoin;
    private int totalFreeCoin;
    private int totalRechargeCoin;
    /** A RechargeConfig value. */
    private int rechargeDiscount;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGooglePrice() {
        return googlePrice;
    }

    public void setGooglePrice(String googlePrice) {
        this.googlePrice = googlePrice;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getActSendCoin() {
        return actSendCoin;
    }

    public void setActSendCoin(int actSendCoin) {
        this.actSendCoin = actSendCoin;
    }

    public int getTotalFreeCoin() {
        return totalFreeCoin;
    }

    public void setTotalFreeCoin(int totalFreeCoin) {
        this.totalFreeCoin = totalFreeCoin;
    }

    public int getTotalRechargeCoin() {
        return totalRechargeCoin;
    }

    public void setTotalRechargeCoin(int totalRechargeCoin) {
        this.totalRechargeCoin = totalRechargeCoin;
    }

    public int getRechargeDiscount() {
        return rechargeDiscount;
    }

    public void setRechargeDiscount(int rechargeDiscount) {
        this.rechargeDiscount = rechargeDiscount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "ProductBean{id=" + id + ", code=" + code + ", price=" + price + ", googlePrice=" + googlePrice
                + ", coin=" + coin + ", select=" + select + "}";
    }
}
