/*
 * A user offered in the say-hi dialog: id, avatar and name, and whether the user is ticked to be
 * greeted.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;

public class SayHiBean implements Serializable {
    private String id;
    private String avatar;
    private String nickname;
    private boolean select;

    public String getId() { return id; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
