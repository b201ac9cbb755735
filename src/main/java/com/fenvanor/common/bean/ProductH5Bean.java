/*
 * The web-paid (H5) products as the server lists them, with the countries a payment can be made
 * from and the country the user paid from last (its code).
 */
package com.fenvanor.common.bean;

import java.util.List;

public class ProductH5Bean {
    public List<ProductBean> products;
    public List<CountryBean> countryItem;
    public String lastCountry;
}
