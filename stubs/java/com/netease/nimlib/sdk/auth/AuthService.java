/*
 * Stand-in for the NIM IM SDK: signing in and out of the in-memory IM store. The first login of
 * an account records its token; later logins must give the same token.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
