/*
 * A media card the user holds (video or voice call cards): its id, name, picture and how many.
 */
package com.fenvanor.mine.bean;

public class MediaCardBean {
    public String id;
    public String name;
    public String image;
    public int num;
}
