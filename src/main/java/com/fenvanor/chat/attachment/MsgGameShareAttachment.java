/*
 * A shared game (custom message); tagMsg, when set, is the text the conversation list shows.
 */
package com.fenvanor.chat.attachment;

import com.alibaba.fastjson.JSONObject;

public class MsgGameShareAttachment extends CustomAttachment {
    private String tagMsg;

    public MsgGameShareAttachment(int type) {
        super(type);
    }

    public String getTagMsg() {
        return tagMsg;
    }

    public void setTagMsg(String tagMsg) {
        this.tagMsg = tagMsg;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("tagMsg", tagMsg);
        return data;
    }
}
