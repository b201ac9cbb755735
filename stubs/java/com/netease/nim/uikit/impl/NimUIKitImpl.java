/*
 * Stand-in for the NIM UIKit: holds what NimUIKit hands out: the context, options, the
 * observables, and the providers the app sets (online-state labels, contacts). On init it
 * forwards the IM store's profile updates to the UserInfoObservable.
 */
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.contact.ContactProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public final class NimUIKitImpl {
    private static Context context;
    private static String account;
    private static UIKitOptions options = new UIKitOptions();
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();
    private static OnlineStateContentProvider onlineStateContentProvider;
    /** Until the app sets its own, no friend relation is known. */
    private static ContactProvider contactProvider = new ContactProvider() {
        @Override
        public List<String> getUserInfoOfMyFriends() {
            // Always empty here, unlike the UIKit's default provider, which lists the friends from
            // the SDK's friend service.
            return new ArrayList<>();
        }

        @Override
        public boolean isMyFriend(String account) {
            return false;
        }
    };
    private static final Observer<List<NimUserInfo>> userUpdates = new Observer<List<NimUserInfo>>() {
        @Override
        public void onEvent(List<NimUserInfo> infos) {
            NimUserInfoCache.getInstance().addCache(infos);
        }
    };

    private NimUIKitImpl() {
    }

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (options != null) {
            NimUIKitImpl.options = options;
        }
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userUpdates, true);
    }

    public static Context getContext() {
        return context;
    }

    /** The account set with setAccount, else the IM store's signed-in account. */
    public static String getAccount() {
        // Unlike the UIKit, whose getAccount returns only what setAccount stored, this stub falls
        // back to the IM store's signed-in account while none has been set.
        return account != null ? account : NIMClient.getCurrentAccount();
    }

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static ContactProvider getContactProvider() {
        return contactProvider;
    }

    public static void setContactProvider(ContactProvider provider) {
        if (provider != null) {
            contactProvider = provider;
        }
    }
}
