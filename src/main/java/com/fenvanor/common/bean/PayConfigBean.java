/*
 * One domestic pay platform from the server's pay config: its platform number and whether it is
 * the preselected one (pay == 1).
 */
package com.fenvanor.common.bean;

public class PayConfigBean {
    public int platform;
    public int pay;

    public int getPlatform() {
        return platform;
    }
}
