/*
 * Where the app finds the signed-in user: the FenvanorUserInfo kept as JSON in SharedPreferences
 * ("user_store") and cached in memory, its id, gender (the role used by matching: 1 male,
 * 0 female), token and per-user cache prefix, and the screen currently on top.
 */
package user;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenvanor.common.bean.FenvanorUserInfo;
import com.google.gson.Gson;

import app.util.AppContext;
import auth.AuthStore;
import stack.ActivityStack;

public final class MatchRoleProvider {

    private static final String PREFS = "user_store";
    private static final String KEY_USER = "user_info";
    private static final Gson GSON = new Gson();

    private static FenvanorUserInfo cached;

    private MatchRoleProvider() {
    }

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in user, or an empty one (null id) when nobody is signed in. */
    public static synchronized FenvanorUserInfo getUserInfo() {
        if (cached == null) {
            String json = prefs().getString(KEY_USER, null);
            if (json != null) {
                cached = GSON.fromJson(json, FenvanorUserInfo.class);
            }
        }
        return cached != null ? cached : new FenvanorUserInfo();
    }

    public static FenvanorUserInfo getUser() {
        return getUserInfo();
    }

    public static FenvanorUserInfo current() {
        return getUserInfo();
    }

    public static FenvanorUserInfo getRoleInfo() {
        return getUserInfo();
    }

    /** Stores the user (null signs out); the token also goes to AuthStore. */
    public static synchronized void saveUserInfo(FenvanorUserInfo info) {
        cached = info;
        if (info == null) {
            prefs().edit().remove(KEY_USER).apply();
            AuthStore.getInstance().removeToken("Authorization");
            return;
        }
        prefs().edit().putString(KEY_USER, GSON.toJson(info)).apply();
        if (!TextUtils.isEmpty(info.token)) {
            AuthStore.getInstance().saveToken("Authorization", info.token);
        }
    }

    public static void update(FenvanorUserInfo info) {
        saveUserInfo(info);
    }

    public static void setRoleInfo(FenvanorUserInfo info) {
        saveUserInfo(info);
    }

    public static String getUserId() {
        return getUserInfo().id;
    }

    public static String getCurrentUserId() {
        return getUserId();
    }

    public static int getGender() {
        return getUserInfo().gender;
    }

    public static int getRole() {
        return getGender();
    }

    public static int getMatchRole() {
        return getGender();
    }

    public static int getVideoCallState() {
        return getUserInfo().videoCallState;
    }

    /** The Authorization header value: the user's token, else the one kept in AuthStore. */
    public static String getAuthorization() {
        String token = getUserInfo().token;
        return !TextUtils.isEmpty(token) ? token : AuthStore.getInstance().getToken("Authorization");
    }

    /** Prefix of cache keys, so each user's cached lists stay apart. */
    public static String getCachePrefix() {
        return "cache_" + getUserId() + "_";
    }

    public static Activity currentActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }

    /** The top screen, or the Application when no screen is up. */
    public static Context getCurrentContext() {
        Activity top = currentActivity();
        return top != null ? top : AppContext.get();
    }
}
