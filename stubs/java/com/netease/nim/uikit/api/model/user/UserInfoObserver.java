/*
 * Stand-in for the NIM UIKit: told which accounts' profiles changed.
 */
package com.netease.nim.uikit.api.model.user;

import java.util.Set;

public interface UserInfoObserver {
    void onUserInfoChanged(Set<String> accounts);
}
