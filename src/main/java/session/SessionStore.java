/*
 * The signed-in user's pinned ("stick to top") sessions: contact id -> session type, kept in the
 * app settings under a key per account so they survive restarts. loadStickTop reads them for the
 * current account; getStickTopMap gives a copy the caller may change; setStickTop pins or unpins
 * one session and saves the set at once. The pinned groups (isGroupTop, setGroupTop) are kept
 * under their own key.
 */
package session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;

import account.AccountManager;
import app.util.PreferenceUtils;

public final class SessionStore {
    private static final String KEY_STICK_TOP = "session_stick_top_";
    private static final String KEY_GROUP_TOP = "group_stick_top_";

    private static final Map<String, SessionTypeEnum> stickTops = new HashMap<>();

    /** The account whose pinned sessions are in memory, or null before the first load. */
    private static String loadedAccount;

    private SessionStore() {
    }

    private static String account() {
        String account = AccountManager.getAccountId();
        return account == null ? "" : account;
    }

    /**
     * Reads the pinned sessions of the signed-in account from the settings.
     */
    public static synchronized void loadStickTop() {
        String account = account();
        stickTops.clear();
        Object saved = PreferenceUtils.get(KEY_STICK_TOP + account, "");
        String json = saved == null ? null : saved.toString();
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSON.parseObject(json);
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Number) {
                    stickTops.put(entry.getKey(), SessionTypeEnum.typeOfValue(((Number) value).intValue()));
                }
            }
        }
        loadedAccount = account;
    }

    private static void ensureLoaded() {
        if (!account().equals(loadedAccount)) {
            loadStickTop();
        }
    }

    /**
     * A copy of the pinned sessions: contact id -> session type.
     */
    public static synchronized HashMap<String, SessionTypeEnum> getStickTopMap() {
        ensureLoaded();
        return new HashMap<>(stickTops);
    }

    public static synchronized boolean isStickTop(String contactId, SessionTypeEnum type) {
        ensureLoaded();
        SessionTypeEnum pinned = stickTops.get(contactId);
        return pinned != null && pinned == type;
    }

    public static synchronized void setStickTop(String contactId, SessionTypeEnum type, boolean stickTop) {
        if (TextUtils.isEmpty(contactId)) {
            return;
        }
        ensureLoaded();
        if (stickTop) {
            stickTops.put(contactId, type == null ? SessionTypeEnum.P2P : type);
        } else {
            stickTops.remove(contactId);
        }
        JSONObject object = new JSONObject();
        for (Map.Entry<String, SessionTypeEnum> entry : stickTops.entrySet()) {
            object.put(entry.getKey(), entry.getValue().getValue());
        }
        PreferenceUtils.put(KEY_STICK_TOP + loadedAccount, object.toJSONString());
    }

    /** Whether the signed-in account pinned the group (kept apart: the conversation list holds no groups). */
    public static synchronized boolean isGroupTop(String teamId) {
        return JSON.parseArray(String.valueOf(PreferenceUtils.get(KEY_GROUP_TOP + account(), "[]"))).contains(teamId);
    }

    public static synchronized void setGroupTop(String teamId, boolean top) {
        JSONArray pinned = JSON.parseArray(String.valueOf(PreferenceUtils.get(KEY_GROUP_TOP + account(), "[]")));
        pinned.remove(teamId);
        if (top) pinned.add(teamId);
        PreferenceUtils.put(KEY_GROUP_TOP + account(), pinned.toJSONString());
    }
}
