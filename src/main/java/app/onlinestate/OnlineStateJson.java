/*
 * Converts a net state and online state pair to and from a JSON object with the keys net_state and
 * online_state, producing an OnlineStateInfo on the parse side.
 */
package app.onlinestate;

import android.text.TextUtils;

import app.filelog.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线状态JSON构建工具类
 */
public class OnlineStateJson {

    /**
     * 构建在线状态JSON字符串
     */
    public static String buildStateJson(int netState, int onlineState) {
        JSONObject result = new JSONObject();

        try {
            result.put("net_state", netState);
            result.put("online_state", onlineState);
        } catch (JSONException e) {
            // A failed put is only printed; the object is still serialised with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }

        return result.toString();
    }

    /**
     * 解析在线状态JSON字符串
     */
    public static OnlineStateInfo parseStateInfo(String jsonStr, int sessionId) {
        // Null or empty text returns null. Malformed JSON or a non-numeric field also ends in
        // null, through the catch below.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        OnlineStateInfo stateInfo = null;

        try {
            LogUtils.logDebug("parseConfig==" + jsonStr);
            JSONObject config = new JSONObject(jsonStr);
            int netState = 0;
            int onlineState = 0;

            // A missing or JSON-null field stays 0, so {"net_state":2} yields net state 2 and
            // online state 0.
            if (!config.isNull("net_state")) {
                netState = config.getInt("net_state");
            }

            if (!config.isNull("online_state")) {
                onlineState = config.getInt("online_state");
            }

            stateInfo = new OnlineStateInfo(sessionId, netState, onlineState);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return stateInfo;
    }
}
