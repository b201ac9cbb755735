/*
 * The signed-in user as the chat code sees it: the application context NimManager was started
 * with, and the IM account, which is the user's id (login signs in to IM with the user id).
 */
package app.user;

import android.content.Context;

import com.fenvanor.nim.NimManager;
import com.netease.nimlib.sdk.NIMClient;

public final class UserPrefs {
    private UserPrefs() {
    }

    public static Context getContext() {
        return NimManager.getInstance().getContext();
    }

    /** The signed-in IM account, or null when signed out. */
    public static String getAccount() {
        return NIMClient.getCurrentAccount();
    }

    public static String getUserId() {
        return NIMClient.getCurrentAccount();
    }
}
