/*
 * One figure of the live end screen: what it counts (key) and its value.
 */
package com.fenvanor.live.bean;

import androidx.annotation.Keep;

@Keep
public class LiveEndViewBean {
    private String key;
    private String value;

    public LiveEndViewBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }
    public String getValue() { return value; }
}
