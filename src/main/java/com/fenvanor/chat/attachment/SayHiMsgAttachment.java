/*
 * A greeting (say hi) with its text (custom message); the preview is the text.
 */
package com.fenvanor.chat.attachment;

import com.alibaba.fastjson.JSONObject;

public class SayHiMsgAttachment extends CustomAttachment {
    private String content;

    public SayHiMsgAttachment(int type) {
        super(type);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        return data;
    }
}
