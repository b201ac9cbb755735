/*
 * Request callback contract: success, failure with or without data, start and end of the OkHttp
 * Call, and data paired with a flag or an extra object.
 */
package app.http.callback;

import okhttp3.Call;

/**
 * 结果回调接口基类
 * 定义网络请求成功失败回调
 */
public interface RequestCallback2<T> {
    default void onSuccess(T data) { }
    default void onFailure(int code, String message) { CallbackDispatcher.dispatchFailure(this, code, message); }
    default void onFailureWithData(int code, String message, T data) { CallbackDispatcher.dispatchFailureWithData(this, code, message, data); }
    default void onCallStart(Call call) { CallbackDispatcher.dispatchCallStart(this, call); }
    default void onCallEnd(Call call) { CallbackDispatcher.dispatchCallEnd(this, call); }
    default void onToggle(T data, boolean onOff) { CallbackDispatcher.dispatchSuccessFlag(this, data, onOff); }
    default void onExtra(T data, Object more) { CallbackDispatcher.dispatchSuccess(this, data, more); }
}
