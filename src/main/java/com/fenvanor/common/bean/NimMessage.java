/*
 * A custom notification from the IM service as the app's listeners receive it: who sent it, the
 * session it belongs to (id and session-type value), its content (the JSON the sender put in) and
 * the push payload that came with it.
 */
package com.fenvanor.common.bean;

import androidx.annotation.NonNull;

import java.util.Map;

public class NimMessage {
    public String fromAccount;

    public String sessionId;

    public int sessionTypeVal;

    public String content;

    public Map<String, Object> payload;

    @NonNull
    @Override
    public String toString() {
        return "NimMessage{" +
                "fromAccount='" + fromAccount + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", sessionTypeVal=" + sessionTypeVal +
                ", content='" + content + '\'' +
                ", payload=" + payload +
                '}';
    }
}
