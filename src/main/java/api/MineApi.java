/*
 * Backend calls of the "mine" area (own profile card, album and videos, cards, language, black
 * list, store, earnings and withdrawal, records, VIP, topics, feedback, account), each one request
 * through HttpClient; the answer goes to the given callback.
 */
package api;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvanor.common.http.model.HttpData;

import java.util.Map;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

/**
 * Each method builds one request and passes it, with the owner and callback, to
 * HttpClient.request. Every call that changes data (language, logout, account deletion, binding,
 * photos, videos, cards, buying, claiming, withdrawing, topics) passes true for the loading flag.
 * Most lists and lookups use the overload without that flag; loadH5Products and
 * loadH5ProductsForType are the exceptions and pass true.
 */
public final class MineApi {
    /**
     * Every paged list here asks for this many items; page() sends it as size next to the page
     * number the caller gives.
     */
    public static final int PAGE_SIZE = 20;

    private MineApi() {
    }

    /**
     * Each request starts from HttpRequestBuilder.create with its path, before any params are
     * chained on.
     */
    private static HttpRequestBuilder api(String path) {
        return HttpRequestBuilder.create(path);
    }

    /**
     * Callers can chain more params after this; getProfitRecords(o, "x", 2, cb), for example,
     * sends page=2, size=20 and type=x.
     */
    private static HttpRequestBuilder page(String path, int page) {
        return api(path).param("page", page).param("size", PAGE_SIZE);
    }

    // ---- profile card, center, account
    public static <T> void getUserCardInfo(LifecycleOwner o, Object userId, RequestCallback2<T> cb) { getUserCardInfo(o, userId, false, cb); }
    /**
     * The shorter overload above calls this one with loading set to false.
     */
    public static <T> void getUserCardInfo(LifecycleOwner o, Object userId, boolean loading, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/user/card").param("userId", userId), loading, cb); }
    /**
     * types goes out as one string, in whatever form the caller built it; getMetas sends its types
     * the same way.
     */
    public static <T> void getUserCenter(LifecycleOwner o, String types, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/user/center").param("types", types), cb); }
    public static <T> void changeLanguage(LifecycleOwner o, String language, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/user/language/update").param("language", language), true, cb); }
    public static <T> void logout(LifecycleOwner o, Object userId, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/login/logout").param("userId", userId), true, cb); }
    public static <T> void deleteAccount(LifecycleOwner o, String reason, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/account/delete").param("reason", reason), true, cb); }
    public static <T> void bindInviteCode(LifecycleOwner o, String code, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/invite/bind").param("inviteCode", code), true, cb); }
    public static <T> void getAccountBindList(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/account/bindList"), cb); }
    public static <T> void verifyRealFace(LifecycleOwner o, String image, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/user/realFace").param("image", image), true, cb); }
    /**
     * Unlike the other calls, this one sends a whole map through params rather than naming each
     * field.
     */
    public static <T> void submitFeedback(LifecycleOwner o, Map<String, ?> params, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/feedback/submit").params(params), true, cb); }
    /**
     * Paged through page(), so each call sends the page number with a size of 20.
     */
    public static <T> void getBlackList(LifecycleOwner o, int page, RequestCallback2<T> cb) { HttpClient.request(o, page("/user/black/list", page), cb); }
    public static <T> void getMetas(LifecycleOwner o, String types, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/common/metas").param("types", types), cb); }

    // ---- album and videos
    public static <T> void getMinePictures(LifecycleOwner o, boolean loading, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/photo/list"), loading, cb); }
    public static <T> void addPhotos(LifecycleOwner o, String urls, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/photo/add").param("urls", urls), true, cb); }
    public static <T> void deletePhoto(LifecycleOwner o, Object id, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/photo/delete").param("id", id), true, cb); }
    public static <T> void getMineVideoList(LifecycleOwner o, boolean loading, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/video/list"), loading, cb); }
    public static <T> void saveMineVideo(LifecycleOwner o, String videoJson, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/video/save").param("video", videoJson), true, cb); }
    public static <T> void deleteMineVideo(LifecycleOwner o, Object id, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/video/delete").param("id", id), true, cb); }
    /**
     * savePhotoVideo and deletePhotoVideo forward to saveMineVideo and deleteMineVideo, so both
     * names reach the same /user/video paths.
     */
    public static <T> void savePhotoVideo(LifecycleOwner o, String videoJson, RequestCallback2<T> cb) { saveMineVideo(o, videoJson, cb); }
    public static <T> void deletePhotoVideo(LifecycleOwner o, Object id, RequestCallback2<T> cb) { deleteMineVideo(o, id, cb); }

    // ---- cards (avatar frames, cars, media cards)
    public static <T> void getAvatarCards(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/card/avatar/list"), cb); }
    /**
     * master goes out as a number: true becomes master=1 and false becomes master=0.
     */
    public static <T> void updateAvatarCard(LifecycleOwner o, Object id, boolean master, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/card/avatar/master").param("id", id).param("master", master ? 1 : 0), true, cb); }
    public static <T> void getCarsCards(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/card/car/list"), cb); }
    /**
     * Same 1/0 encoding of master as updateAvatarCard, on the car path.
     */
    public static <T> void setCarsCardMaster(LifecycleOwner o, Object id, boolean master, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/card/car/master").param("id", id).param("master", master ? 1 : 0), true, cb); }
    public static <T> void getMediaCards(LifecycleOwner o, Object type, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/card/media/list").param("type", type), cb); }

    // ---- the store (cars, avatar frames), paid in coins
    public static <T> void getStoreItems(LifecycleOwner o, String kind, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/store/list").param("kind", kind), cb); }
    public static <T> void buyStoreItem(LifecycleOwner o, Object id, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/store/buy").param("id", id), true, cb); }

    // ---- coins, tasks, earnings, records, VIP products
    public static <T> void claimDailyCoin(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/coin/dailyClaim"), true, cb); }
    public static <T> void getGoldWallet(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/gold/wallet"), cb); }
    public static <T> void getMatchTask(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/task/match"), cb); }
    public static <T> void getTaskList(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/task/list"), cb); }
    public static <T> void getMoneyPlatforms(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/profit/platforms"), cb); }
    public static <T> void getUserAmountInfo(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/profit/amount"), cb); }
    public static <T> void getIntegralChange(LifecycleOwner o, Object platform, Object money, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/profit/integralChange").param("platform", platform).param("money", money), cb); }
    /**
     * All six values are sent under the names of their arguments, and the call shows the loading
     * flag.
     */
    public static <T> void bindAccount(LifecycleOwner o, Object id, Object currency, Object accountId, Object accountName, Object platform, Object bankCode, RequestCallback2<T> cb) {
        HttpClient.request(o, api("/user/profit/bindAccount").param("id", id).param("currency", currency).param("accountId", accountId)
                .param("accountName", accountName).param("platform", platform).param("bankCode", bankCode), true, cb);
    }
    /**
     * Both integral and amount go out with the currency and platform; this method does not relate
     * the two.
     */
    public static <T> void applyWithdrawal(LifecycleOwner o, Object currency, Object integral, Object amount, Object platform, RequestCallback2<T> cb) {
        HttpClient.request(o, api("/user/profit/withdraw").param("currency", currency).param("integral", integral).param("amount", amount).param("platform", platform), true, cb);
    }
    /**
     * type is chained after the paging params, so the request carries page, size and type.
     */
    public static <T> void getProfitRecords(LifecycleOwner o, String type, int page, RequestCallback2<T> cb) { HttpClient.request(o, page("/user/profit/records", page).param("type", type), cb); }
    /**
     * Both record lists use the /pay paths instead of /user and are paged the same way as the
     * others.
     */
    public static <T> void getRechargeRecords(LifecycleOwner o, int page, RequestCallback2<T> cb) { HttpClient.request(o, page("/pay/record/recharge", page), cb); }
    public static <T> void getBillingRecords(LifecycleOwner o, int page, RequestCallback2<T> cb) { HttpClient.request(o, page("/pay/record/billing", page), cb); }
    public static <T> void getVipUserInfo(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/pay/vip/userInfo"), cb); }
    /**
     * loadH5ProductsForType below uses the same path and adds productType, showing loading in both
     * cases.
     */
    public static <T> void loadH5Products(LifecycleOwner o, int type, RequestCallback2<T> cb) { HttpClient.request(o, api("/pay/product/h5").param("type", type), true, cb); }
    public static <T> void loadH5ProductsForType(LifecycleOwner o, int type, Object productType, RequestCallback2<T> cb) { HttpClient.request(o, api("/pay/product/h5").param("type", type).param("productType", productType), true, cb); }

    // ---- topics
    public static <T> void getTopicConfig(LifecycleOwner o, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/topic/config"), cb); }
    public static <T> void deleteTopic(LifecycleOwner o, Object id, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/topic/delete").param("id", id), true, cb); }
    public static <T> void selectTopic(LifecycleOwner o, Object id, RequestCallback2<T> cb) { HttpClient.request(o, api("/user/topic/select").param("id", id), true, cb); }

    /** Asks the backend for the customer-service page (with an opening message) and opens it. */
    public static void showMessage(LifecycleOwner o, String message) {
        // The callback here reads the reply as HttpData<String>, whose data is the address of the
        // service page.
        HttpClient.request(o, api("/user/common/onlineService").param("message", message), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> result) {
                // A null reply, a missing address or an empty address opens nothing.
                if (result != null && result.data != null && !result.data.isEmpty()) {
                    // The address goes to the web view page through ARouter under the key
                    // webview_url.
                    ARouter.getInstance().build("/home/WebViewActivity").withString("webview_url", result.data).navigation();
                }
            }
        });
    }
}
