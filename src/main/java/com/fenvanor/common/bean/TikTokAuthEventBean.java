/*
 * Posted on the event bus when TikTok's authorization comes back: the code it gave.
 */
package com.fenvanor.common.bean;

public class TikTokAuthEventBean {
    private final String code;

    public TikTokAuthEventBean(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
