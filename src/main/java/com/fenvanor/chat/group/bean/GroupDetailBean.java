/*
 * A group's detail as groupInfoPath answers it: its name and the signed-in user's standing in it
 * (status, read by GroupStatusUtil).
 */
package com.fenvanor.chat.group.bean;

public class GroupDetailBean {
    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
