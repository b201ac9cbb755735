/*
 * Stand-in for the NIM UIKit: who the signed-in account's friends are.
 */
package com.netease.nim.uikit.api.model.contact;

import java.util.List;

public interface ContactProvider {
    /** The friends' accounts, in a new list the caller may change. */
    List<String> getUserInfoOfMyFriends();

    boolean isMyFriend(String account);
}
