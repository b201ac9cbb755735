/*
 * Thin static helpers that build a String-to-String parameter map and forward events to the app
 * event service obtained from AppRouter. There are two channels on that service: some helpers call
 * logAppsFlyerEvent and others call logEvent. Which channel an event lands in depends on the
 * helper chosen, not on the event name.
 */
package analytics;

import com.appsflyer.AppsFlyerLib;

import app.filelog.LogUtils;
import app.route.AppRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 简化的埋点服务类
 * 提供常用的事件上报方法，简化调用
 */
public class AnalyticsTracker {



    /**
     * 谷歌支付结果
     */
    public static void trackGooglePayResult(String eventName,String String) {
        // The parameter named String holds the result value. It is stored under the literal key
        // appGooglePayResult, while the event name is whatever the caller passes.
        Map<String, String> params = new HashMap<>(1);
        params.put("appGooglePayResult", String);
        AppRouter.getAppEventService().logAppsFlyerEvent(eventName,params);
    }


    /**
     * 上报事件（无参数）
     */
    public static void trackEvent(String eventName) {
        // This passes null params and uses the AppsFlyer channel. trackEventWithoutParams instead
        // sends an empty map through logEvent.
        AppRouter.getAppEventService().logAppsFlyerEvent(eventName,null);
    }
    public static void trackEventMap(String eventName, Map<String,String> params) {
        // The map is printed via string concatenation, so a null map logs as "null" and is still
        // forwarded.
        LogUtils.logDebug("--AF---eventName=="+eventName+"--------params=="+params);
        AppRouter.getAppEventService().logAppsFlyerEvent(eventName,params);

    }

    /**
     * 设置AppsFlyer用户ID并上报事件
     */
    public static void trackCustomerUserId(String eventName, String customUserId) {
        // The AppsFlyer customer user id is set before logging, so this event already carries it.
        // The same id is also sent explicitly as the af_customer_user_id parameter.
        AppsFlyerLib.getInstance().setCustomerUserId(customUserId);
        Map<String, String> params = new HashMap<>(1);
        params.put("af_customer_user_id", customUserId);
        AppRouter.getAppEventService().logAppsFlyerEvent(eventName,params);
    }


    // ==================== 特定业务场景的便捷方法 ====================



    /**
     * 上报聊天页面进入事件
     * @param msgSource 消息来源
     */
    public static void trackEnterDialogPage(String msgSource) {
        Map<String, String> params = new HashMap<>();
        params.put("msg_source", msgSource);
        // This delegates to trackEventWithParams, so the event goes through logEvent with a debug
        // log line rather than through the AppsFlyer channel.
        trackEventWithParams("enter_dialog_page", params);
    }

    /**
     * 上报事件（无参数）
     */
    public static void trackEventWithoutParams(String eventName) {

        LogUtils.logDebug("-----eventName=="+eventName+"--------");
        Map<String, String> params = new HashMap<>();
        // A fresh empty map is sent rather than null, unlike trackEvent.
        AppRouter.getAppEventService().logEvent(eventName,params);
    }

    /**
     * 上报事件（带参数）
     */
    public static void trackEventWithParams(String eventName, Map<String, String> params) {

        LogUtils.logDebug("-----eventName=="+eventName+"--------params=="+params);
        AppRouter.getAppEventService().logEvent(eventName,params);
    }


}
