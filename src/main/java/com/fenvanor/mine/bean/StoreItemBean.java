/*
 * An item of the store (a car or an avatar frame): its id, name, picture, price in coins, and
 * whether the user owns it already.
 */
package com.fenvanor.mine.bean;

public class StoreItemBean {
    public String id;
    public String name;
    public String image;
    public int price;
    public boolean owned;
}
