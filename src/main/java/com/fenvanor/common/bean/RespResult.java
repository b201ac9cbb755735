/*
 * The outcome a service hands to LiveData observers: success flag, data, error code, status and
 * message, whether it is a further page of a list and whether no page follows.
 */
package com.fenvanor.common.bean;

public class RespResult<T> {
    public boolean mIsSuccess;
    public T data;
    public int errorCode;
    public String status;
    public String msg;
    public boolean isLoadMore;
    public boolean isNoMoreData;

    public static <T> RespResult<T> success(T data) {
        RespResult<T> result = new RespResult<>();
        result.mIsSuccess = true;
        result.data = data;
        return result;
    }

    public static <T> RespResult<T> fail(int errorCode) {
        RespResult<T> result = new RespResult<>();
        result.errorCode = errorCode;
        return result;
    }

    @Override
    public String toString() {
        return "RespResult{success=" + mIsSuccess + ", data=" + data + ", errorCode=" + errorCode
                + ", status=" + status + ", msg=" + msg + ", isLoadMore=" + isLoadMore + "}";
    }
}
