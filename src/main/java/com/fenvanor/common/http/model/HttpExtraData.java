/*
 * A reply envelope whose extra part has a type of its own (E), beside the data (T).
 */
package com.fenvanor.common.http.model;

import com.alibaba.fastjson.annotation.JSONField;

public class HttpExtraData<T, E> extends HttpData<T> {
    private E extra;

    @Override
    public E getExtra() { return extra; }

    @JSONField(name = "extra")
    public void setExtraData(E extra) { this.extra = extra; }
}
