/*
 * A gift sent in a chat (custom message, type TYPE), which the backend sends for the sender once
 * the gift is paid for; the conversation list previews it as a gift.
 */
package com.fenvanor.chat.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.common.bean.GiftBean;

public class GiftsMsgAttachment extends CustomAttachment {
    public static final int TYPE = 1501;
    /** The gift sent. */
    private GiftBean giftBean;
    /** Where it was sent: 0 a chat, 1 a video call. */
    private int eventType;
    /** Whether a group shows its effect to everyone. */
    private boolean play;
    /** How many were sent, and in a group to whom. */
    private int amount;
    private String toNickname;

    public GiftsMsgAttachment(int type) {
        super(type);
    }

    public GiftBean getGiftBean() {
        return giftBean;
    }

    public void setGiftBean(GiftBean giftBean) {
        this.giftBean = giftBean;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean getPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("gift", giftBean == null ? null : JSON.toJSON(giftBean));
        data.put("eventType", eventType);
        data.put("play", play);
        data.put("amount", amount);
        data.put("toNickname", toNickname);
        return data;
    }
}
