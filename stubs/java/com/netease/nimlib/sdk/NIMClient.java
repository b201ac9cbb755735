/*
 * Stand-in for the NIM IM SDK: the entry point. getService hands out the one in-memory store
 * (ImStore), which implements every service interface; init signs in with the given LoginInfo
 * when there is one, as the SDK's auto-login does.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImStore;

public final class NIMClient {
    private static Context context;
    private static SDKOptions options;

    private NIMClient() {
    }

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NIMClient.options = options;
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == com.netease.nimlib.sdk.chatroom.ChatRoomService.class) {
            return (T) com.netease.nimlib.standin.ChatRooms.INSTANCE;
        }
        ImStore store = ImStore.getInstance();
        if (clazz.isInstance(store)) {
            return (T) store;
        }
        throw new IllegalArgumentException("The IM stand-in has no service " + clazz.getName());
    }

    public static StatusCode getStatus() {
        return ImStore.getInstance().getStatus();
    }

    public static String getCurrentAccount() {
        return ImStore.getInstance().getCurrentAccount();
    }
}
