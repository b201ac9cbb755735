/*
 * The VIP page's member card as the server gives it: avatar, nickname, whether the user is VIP and
 * until when, and the benefit groups (vos), each a title and a list of benefit lines.
 */
package com.fenvanor.mine.bean;

import java.util.List;

public class VipUserInfoBean {
    public String avatar;
    public String nickName;
    public boolean vip;
    public Long expireTime;
    public List<VosBean> vos;

    public static class VosBean {
        public String title;
        public List<InfoBean> infos;
    }

    /** One benefit line. */
    public static class InfoBean {
        public String des;
    }
}
