/*
 * The avatars of the users who posted moments lately, as one comma-separated string of URLs.
 */
package com.fenvanor.moments.entity;

public class HeadImgBean {
    private String headImg;

    public String getHeadImg() { return headImg; }
    public void setHeadImg(String headImg) { this.headImg = headImg; }
}
