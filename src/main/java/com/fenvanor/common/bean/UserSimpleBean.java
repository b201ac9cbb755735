/*
 * The short form of another user carried inside other answers: id, name, avatar and gender.
 */
package com.fenvanor.common.bean;

public class UserSimpleBean {
    public String id;
    public String nickname;
    public String avatar;
    public int gender;
}
