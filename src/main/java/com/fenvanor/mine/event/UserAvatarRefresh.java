/*
 * Event posted when the signed-in user's avatar is known or changed, so the screens that show it
 * (the main screen, the Me tab) refresh it.
 */
package com.fenvanor.mine.event;

public class UserAvatarRefresh {
    public String avatar;

    public UserAvatarRefresh(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
