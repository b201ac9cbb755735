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
    void onSuccess(T data);
    void onFailure(int code, String message);
    void onFailureWithData(int code, String message, T data);
    void onCallStart(Call call);
    void onCallEnd(Call call);
    void onToggle(T data, boolean onOff);
    void onExtra(T data, Object more);
}
