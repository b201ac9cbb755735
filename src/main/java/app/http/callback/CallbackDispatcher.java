/*
 * Static helpers that hand request outcomes to a RequestCallback2; only the two success helpers
 * and dispatchFailureWithData call into the callback.
 */
package app.http.callback;

import okhttp3.Call;

/**
 * 结果回调分发器
 */
public final class CallbackDispatcher<T> {
    public static void dispatchCallStart(RequestCallback2 callback, Call call) {
    }

    public static void dispatchFailure(RequestCallback2 callback, int code, String message) {
    }

    ///  分发失败回调
    public static void dispatchFailureWithData(RequestCallback2 callback, int code, String message, Object data) {
        // Only code and message reach onFailure, so data is dropped; a null callback throws here.
        callback.onFailure(code, message);
    }

    public static void dispatchCallEnd(RequestCallback2 callback, Call call) {
    }

    public static void dispatchCancel(RequestCallback2 callback, Object data) {
    }

    // 分发成功回调
    public static void dispatchSuccess(RequestCallback2 callback, Object data, Object content) {
        // content is not passed on; only data reaches onSuccess.
        callback.onSuccess(data);
    }

    public static void dispatchSuccessFlag(RequestCallback2 callback, Object data, boolean flag) {
        // The flag is not forwarded and onToggle is not called; data goes to onSuccess exactly as
        // in dispatchSuccess.
        callback.onSuccess(data);
    }

}
