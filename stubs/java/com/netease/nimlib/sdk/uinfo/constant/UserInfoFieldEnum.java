/*
 * Stand-in for the NIM IM SDK: the profile fields UserService.updateUserInfo can change.
 */
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name,
    AVATAR,
    EXTEND
}
