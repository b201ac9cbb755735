/*
 * Answer of the first-recharge pack path: the pack's gift images (comma-separated), its
 * description and the text of the button that opens the recharge page.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public class NeverRechargeGiftBean {
    private String img;
    private String desc;
    private String msg;

    public String getImg() { return img == null ? "" : img; }
    public void setImg(String img) { this.img = img; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
