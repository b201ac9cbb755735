/*
 * A picture that can be viewed only once (custom message); previewed as a picture.
 */
package com.fenvanor.chat.attachment;

import com.alibaba.fastjson.JSONObject;
import com.fenvanor.chat.bean.OnlyOnceBean;

public class OnlyOnceMsgAttachment extends CustomAttachment {
    /** The picture: its uploaded URL and, for the sender, the local file. */
    private OnlyOnceBean bean;

    public OnlyOnceMsgAttachment(int type) {
        super(type);
    }

    public OnlyOnceBean getOnlyOnceBean() {
        return bean;
    }

    public OnlyOnceBean getBean() {
        return bean;
    }

    public void setBean(OnlyOnceBean bean) {
        this.bean = bean;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        if (bean != null) data.put("url", bean.getUrl());
        return data;
    }
}
