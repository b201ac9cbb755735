/*
 * Value and label pair that serves as a single-level picker item and is Serializable; isSelect is
 * a plain flag that defaults to false.
 */
package com.fenvanor.common.bean;

import picker.PickerItem;

import java.io.Serializable;
import java.util.List;

public class MetaBean implements PickerItem, Serializable {
    public String value;
    public String label;
    public boolean isSelect;

    public MetaBean() {
    }

    /**
     * Takes the value first, then the label.
     */
    public MetaBean(String value, String label) {
        this.label = label;
        this.value = value;
    }

    @Override
    public List<? extends PickerItem> getSubs() {
        return null;
    }

    @Override
    public CharSequence getCharSequence() {
        return label;
    }

    @Override
    public String getValue() {
        return value;
    }
}
