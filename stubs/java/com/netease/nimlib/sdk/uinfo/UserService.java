/*
 * Stand-in for the NIM IM SDK: reads the profiles the in-memory store keeps, and lets the
 * signed-in account change its own.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;

public interface UserService {
    /** The stored profile, or null for an account the store has never seen. */
    NimUserInfo getUserInfo(String account);

    /** The stored profiles of the given accounts; unknown accounts are left out. */
    List<NimUserInfo> getUserInfoList(List<String> accounts);

    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);

    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);
}
