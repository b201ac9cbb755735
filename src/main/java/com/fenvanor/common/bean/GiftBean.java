/*
 * A gift as the backend lists it: id, name, icon, price in diamonds, the effect file played when
 * it is sent (SVGA or MP4) and whether that effect is shown full screen (isAvgView 1), and how
 * many the user holds in the backpack.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;

public class GiftBean implements Serializable {
    public String id;
    public String name;
    public String icon;
    public int price;
    public String url;
    public int isAvgView;
    public int num;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getIcon() { return icon; }
    public int getPrice() { return price; }
    public String getUrl() { return url; }
    public int getNum() { return num; }

    @Override
    public String toString() {
        return "GiftBean{id=" + id + ", name=" + name + ", price=" + price + "}";
    }
}
