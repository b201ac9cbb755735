/*
 * Country entry for a picker, shown by its name and valued by its country code; it has no
 * sub-level items, since getSubs returns null.
 */
package com.fenvanor.common.bean;

import picker.PickerItem;

import java.util.List;

public class CountryBean implements PickerItem {
    public String country;//国家码
    public String name;//国家名
    public String currency;//货币

    @Override
    public List<? extends PickerItem> getSubs() {
        return null;
    }

    @Override
    public CharSequence getCharSequence() {
        return name;
    }

    @Override
    public String getValue() {
        return country;
    }
}
