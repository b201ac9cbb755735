/*
 * The reply envelope of every backend call: code (0 = success), status (a short error kind such
 * as less_coin_gold), msg, data and extra. The client also notes the address it asked.
 */
package com.fenvanor.common.http.model;

import com.alibaba.fastjson.annotation.JSONField;

public class HttpData<T> {
    public static final int CODE_SUCCESS = 0;

    public int code = -1;
    public String status;
    public String msg;
    public T data;
    public Object extra;
    @JSONField(serialize = false, deserialize = false)
    public transient String httpUrl;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getMessage() { return msg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    public Object getExtra() { return extra; }
    public void setExtra(Object extra) { this.extra = extra; }
    public String getHttpUrl() { return httpUrl; }
    public void setHttpUrl(String httpUrl) { this.httpUrl = httpUrl; }

    @JSONField(serialize = false)
    public boolean isRequestSucceed() { return code == CODE_SUCCESS; }

    @Override
    public String toString() {
        return "HttpData{code=" + code + ", status=" + status + ", msg=" + msg + ", data=" + data + "}";
    }
}
