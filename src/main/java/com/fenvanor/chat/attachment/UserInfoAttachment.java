/*
 * A local-only card at the top of a chat with the peer's profile (name, age, country, album);
 * the message list inserts it above the oldest message once the history is fully loaded.
 */
package com.fenvanor.chat.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvanor.chat.bean.MsgSimpleUserInfo;

public class UserInfoAttachment extends CustomAttachment {
    private MsgSimpleUserInfo userInfo;

    public UserInfoAttachment(int type) {
        super(type);
    }

    public MsgSimpleUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MsgSimpleUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected JSONObject packData() {
        return userInfo == null ? new JSONObject() : (JSONObject) JSON.toJSON(userInfo);
    }
}
