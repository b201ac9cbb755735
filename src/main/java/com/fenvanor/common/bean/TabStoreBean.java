/*
 * One tab of the store: the title its strip shows. The store opens on a list of them, in page order.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;

public class TabStoreBean implements Serializable {
    public String name;

    public TabStoreBean(String name) {
        this.name = name;
    }
}
