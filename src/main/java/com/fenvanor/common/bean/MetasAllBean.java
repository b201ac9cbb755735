/*
 * Reply of the common metas path: one list of value/label pairs per type asked for in "types"
 * (phone area codes, currencies, languages); a type not asked for stays null.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;
import java.util.List;

public class MetasAllBean implements Serializable {
    public List<MetaBean> phoneArea;
    public List<MetaBean> currency;
    public List<MetaBean> language;
}
