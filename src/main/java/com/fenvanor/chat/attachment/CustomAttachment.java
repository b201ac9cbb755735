/*
 * Base of the app's custom message attachments: each carries the custom type number it was made
 * with and writes itself as {"type": type, "data": {...}}, the data being what the subclass packs.
 */
package com.fenvanor.chat.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {
    protected final int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The attachment's own fields, as the "data" object of its JSON.
     */
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("data", packData());
        return object.toJSONString();
    }
}
