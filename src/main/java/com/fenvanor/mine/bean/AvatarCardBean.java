/*
 * An avatar frame (or car) the user holds: its id, name, picture, and master = 1 while it is worn.
 */
package com.fenvanor.mine.bean;

public class AvatarCardBean {
    public String id;
    public String name;
    public String image;
    public int master;
}
