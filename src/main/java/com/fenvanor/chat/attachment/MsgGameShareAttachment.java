/*
 * A shared game (custom message); tagMsg, when set, is the text the conversation list shows. Its
 * card shows the picture at imageUrl and the content text.
 */
package com.fenvanor.chat.attachment;

import com.alibaba.fastjson.JSONObject;

public class MsgGameShareAttachment extends CustomAttachment {
    private String tagMsg;
    private String imageUrl;
    private String content;

    public MsgGameShareAttachment(int type) {
        super(type);
    }

    public String getTagMsg() {
        return tagMsg;
    }

    public void setTagMsg(String tagMsg) {
        this.tagMsg = tagMsg;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
        data.put("tagMsg", tagMsg);
        data.put("imageUrl", imageUrl);
        data.put("content", content);
        return data;
    }
}
