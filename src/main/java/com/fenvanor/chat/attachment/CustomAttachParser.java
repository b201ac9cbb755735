/*
 * Reads the custom attachments the IM delivers as JSON ({"type": type, "data": {...}}) that the
 * app's backend sends: a gift (GiftsMsgAttachment). The attachments the app sends itself are left
 * as they came (null).
 */
package com.fenvanor.chat.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.bean.GiftBean;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {
    @Override
    public MsgAttachment parse(String attach) {
        JSONObject object = JSON.parseObject(attach);
        if (object == null || object.getIntValue("type") != GiftsMsgAttachment.TYPE) return null;
        JSONObject data = object.getJSONObject("data");
        GiftsMsgAttachment gift = new GiftsMsgAttachment(GiftsMsgAttachment.TYPE);
        gift.setGiftBean(data.getObject("gift", GiftBean.class));
        gift.setEventType(data.getIntValue("eventType"));
        gift.setPlay(data.getBooleanValue("play"));
        gift.setAmount(data.getIntValue("amount"));
        gift.setToNickname(data.getString("toNickname"));
        return gift;
    }
}
