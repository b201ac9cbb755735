/*
 * Event posted on the EventBus when the signed-in user's data changed on the server (coins,
 * VIP, profile), so screens showing it load it again.
 */
package com.fenvanor.common.bean;

public class UserInfoRefresh {
    /** True when the change came from a payment (coins or VIP bought). */
    public boolean payStatus;
    /** The payment kind when the change came from a payment made in a web page, else 0. */
    public int payType;
    /** The new avatar when the change was an avatar upload. */
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
