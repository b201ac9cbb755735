/*
 * Backend calls of a live PK: start one (a random match, a friend or the last opponent again),
 * answer an invitation (1 accept, -1 refuse), read a PK's state, end its fight when the countdown
 * runs out, and close it (early when the host ends it by hand). Each is sent for the caller's
 * room (channelName) and answered to the caller's callback.
 */
package pkapi;

import androidx.lifecycle.LifecycleOwner;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

public final class PkRequestApi {
    private PkRequestApi() {
    }

    public static <T> void startRandomPk(LifecycleOwner owner, String roomId, int type, String toUserId, RequestCallback2<T> callback) {
        HttpClient.request(owner, HttpRequestBuilder.create("/im/pk/start").param("channelName", roomId)
                .param("type", type).param("toUserId", toUserId), callback);
    }

    public static <T> void respondPkInvite(LifecycleOwner owner, String roomId, String pkId, String lastLogId, int result, RequestCallback2<T> callback) {
        HttpClient.request(owner, HttpRequestBuilder.create("/im/pk/answer").param("channelName", roomId)
                .param("pkId", pkId).param("lastLogId", lastLogId).param("result", result), callback);
    }

    public static <T> void requestPkInfo(LifecycleOwner owner, String roomId, String pkId, int source, RequestCallback2<T> callback, boolean showLoading) {
        HttpClient.request(owner, HttpRequestBuilder.create("/im/pk/info").param("channelName", roomId)
                .param("pkId", pkId).param("source", source), showLoading, callback);
    }

    public static <T> void endPk(LifecycleOwner owner, String roomId, String pkId, boolean early, RequestCallback2<T> callback) {
        HttpClient.request(owner, HttpRequestBuilder.create("/im/pk/end").param("channelName", roomId)
                .param("pkId", pkId).param("early", early), callback);
    }

    public static <T> void closePk(boolean early, LifecycleOwner owner, String roomId, String pkId, RequestCallback2<T> callback) {
        HttpClient.request(owner, HttpRequestBuilder.create("/im/pk/close").param("channelName", roomId)
                .param("pkId", pkId).param("early", early), callback);
    }
}
