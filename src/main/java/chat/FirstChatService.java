/*
 * Sends the first greeting to a user the signed-in user hasn't chatted with yet. The server
 * charges it unless the user is VIP and refuses it ("less_coin") when the coins don't cover it;
 * a greeting that went through is posted as a SayHiEventBean so the lists clear their "hi" state.
 */
package chat;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.bean.SayHiEventBean;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;

import org.greenrobot.eventbus.EventBus;

import app.http.callback.RequestCallback2;
import app.util.TextUtil;
import http.HttpClient;
import request.HttpRequestBuilder;

public final class FirstChatService {
    public static final String LESS_COIN = "less_coin";

    private FirstChatService() {
    }

    public static void sendFirstChat(String userId, int type, boolean needPay, FirstChatCallback callback) {
        HttpRequestBuilder builder = HttpRequestBuilder.create(HttpsConfig.firstChatPath)
                .param("toUserId", userId).param("type", type).param("needPay", needPay);
        if (callback != null) callback.onStart(userId, type);
        HttpClient.request(null, builder, new RequestCallback2<HttpData<JSONObject>>() {
            @Override
            public void onSuccess(HttpData<JSONObject> data) {
                EventBus.getDefault().post(new SayHiEventBean(userId));
                if (callback != null) callback.onSuccess(userId, type);
            }

            @Override
            public void onFailureWithData(int code, String message, HttpData<JSONObject> data) {
                if (callback == null) return;
                JSONObject cost = data == null ? null : data.getData();
                if (data != null && LESS_COIN.equals(data.getStatus()) && cost != null) {
                    callback.onFail(String.valueOf(cost.getIntValue("myCoin")), cost.getIntValue("needCoin"));
                } else {
                    onFailure(code, message);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback == null) return;
                callback.onFailure(message, code);
                callback.onFailed(userId, code);
            }
        });
    }

    public static void startFirstChat(String userId, int type, boolean needPay, FirstChatCallback callback) {
        sendFirstChat(userId, type, needPay, callback);
    }

    public static void checkFirstChat(String userId, int type, boolean needPay, FirstChatCallback callback) {
        sendFirstChat(userId, type, needPay, callback);
    }

    /**
     * Greets several users at once (their ids as one comma-separated text).
     */
    public static void sendSayHi(@Nullable String userIds) {
        if (userIds == null || userIds.isEmpty()) return;
        HttpClient.request(null, HttpRequestBuilder.create(HttpsConfig.sayHiPath).param("userIds", userIds),
                new RequestCallback2<HttpData<Object>>() {
                    @Override
                    public void onSuccess(HttpData<Object> data) {
                        for (String id : TextUtil.splitCsv(userIds)) EventBus.getDefault().post(new SayHiEventBean(id));
                    }
                });
    }
}
