/*
 * A web page's request to buy a product: the product, and where the purchase came from (the
 * scenes and source reported with the order), when the page says.
 */
package com.fenvanor.common.bean;

public class ProductPayBean {
    public ProductBean productInfo;
    public SourceInfo sourceInfo;

    public static class SourceInfo {
        public Object scenes;
        public String source;
    }
}
