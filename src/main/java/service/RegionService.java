/*
 * Backend calls shared by several areas: version check, the user card and center of another
 * user, black list, language, sign-in gift, coin redeem, match pop-up info, regions, start live,
 * pay config, session info and paged lists. Each is one request through HttpClient.
 */
package service;

import androidx.lifecycle.LifecycleOwner;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

public final class RegionService {

    private RegionService() {
    }

    private static HttpRequestBuilder api(String path) {
        return HttpRequestBuilder.create(path);
    }

    public static <T> void checkVersion(LifecycleOwner o, boolean loading, boolean errorToast, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/common/version").param("platform", "android"), loading, errorToast, cb); }
    public static <T> void requestUserCard(LifecycleOwner o, Object userId, boolean loading, boolean errorToast, int scene, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/user/card").param("userId", userId).param("scene", scene), loading, errorToast, cb); }
    public static <T> void getUserInfo(LifecycleOwner o, Object userId, boolean loading, boolean errorToast, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/user/card").param("userId", userId), loading, errorToast, cb); }
    public static <T> void loadUserCenter(LifecycleOwner o, String types, Object userId, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/user/center").param("types", types).param("userId", userId), cb); }
    public static <T> void requestSessionInfo(LifecycleOwner o, Object sessionId, RequestCallback2<T> cb) { HttpClient.request(o, api("/im/session/info").param("toUserId", sessionId), cb); }
    public static <T> void setBlacklist(LifecycleOwner o, Object userId, int add, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/black/set").param("userId", userId).param("status", add), true, cb); }
    public static <T> void getUserLanguage(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/user/language"), cb); }
    public static <T> void requestSignGift(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/sign/gift"), cb); }
    public static <T> void redeem(LifecycleOwner o, Object label, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/coin/redeem").param("label", label), true, cb); }
    public static <T> void getSpeedInfoPop(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/im/speed-dating/infoPop"), cb); }
    public static <T> void fetchRegions(LifecycleOwner o, int type, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/common/regions").param("type", type), cb); }
    public static <T> void requestStartLive(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/im/live/startCheck"), true, cb); }
    public static <T> void fetchPayConfig(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/pay/config/get"), cb); }
    /**
     * Calls a user by video from a page, unless a call is already going on (then a toast says so):
     * direct opens the call sheet that starts at once, otherwise the one that asks first. The
     * call itself, and its price, are the call service's and the server's.
     */
    public static void startVideoCall(LifecycleOwner o, String userId, boolean direct, com.fenvanor.common.bean.TriggerScene scene) {
        com.fenvanor.common.router.services.ICallService calls = app.route.AppRouter.getCallService();
        if (calls == null || !calls.checkIdle(true)) return;
        if (direct) calls.showCallDialogDirectly(userId, scene);
        else calls.showCallDialog(userId, scene);
    }
    public static <T> void requestList(LifecycleOwner o, String path, int page, int size, boolean loading, RequestCallback2<T> cb) { HttpClient.request(o, api(path).param("page", page).param("size", size), loading, cb); }
}
