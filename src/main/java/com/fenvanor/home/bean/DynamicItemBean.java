/*
 * One item of a user's dynamics strip: a text, or the address of a picture.
 */
package com.fenvanor.home.bean;

public class DynamicItemBean {
    public boolean isText;
    public String url;
}
