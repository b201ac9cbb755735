/*
 * One banner or pop-up of a banner place: its picture (logo), the page it opens (siteUrl_) and its
 * display config (mode 0 = every time, otherwise once a day).
 */
package com.fenvanor.common.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {
    public String id;
    public String logo;
    public String siteUrl_;
    public Config config;
    /** The Me tab's own slides: 1 opens the VIP offer, 2 the VIP group. */
    public int status;

    public static class Config implements Serializable {
        public int mode;
    }
}
