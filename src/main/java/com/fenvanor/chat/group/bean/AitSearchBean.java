/*
 * A group member picked in the member search, posted on the event bus so the member list can
 * return it: the member's id, nickname and avatar.
 */
package com.fenvanor.chat.group.bean;

public class AitSearchBean {
    private final String userId;
    private final String nickname;
    public final String avatar;

    public AitSearchBean(String userId, String nickname, String avatar) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
