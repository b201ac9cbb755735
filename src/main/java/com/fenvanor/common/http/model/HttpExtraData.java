/*
 * A reply envelope whose extra part has a type of its own (E), beside the data (T).
 */
package com.fenvanor.common.http.model;

import com.alibaba.fastjson.annotation.JSONField;

public class HttpExtraData<T, E> extends HttpData<T> {
    @JSONField(name = "extra")
    private E extraData;

    @Override
    @JSONField(serialize = false, deserialize = false)
    public E getExtra() { return extraData; }

    @JSONField(name = "extra")
    public void setExtraData(E extraData) { this.extraData = extraData; }
}
