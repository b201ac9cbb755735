/*
 * Stand-in for the NIM IM SDK: a voice clip attached to a message, with its duration in ms.
 */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAttachment extends FileAttachment {
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected void putExtra(JSONObject json) throws JSONException {
        json.put("dur", duration);
    }

    @Override
    protected void readExtra(JSONObject json) {
        duration = json.optLong("dur");
    }
}
