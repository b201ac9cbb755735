/*
 * The record of an ended call (custom message): callType (3 video, else voice) and duration in seconds.
 */
package com.fenvanor.chat.attachment;

import com.alibaba.fastjson.JSONObject;

public class CallHangupAttachment extends CustomAttachment {
    private int callType;
    private long duration;

    public CallHangupAttachment(int type) {
        super(type);
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("callType", callType);
        data.put("duration", duration);
        return data;
    }
}
