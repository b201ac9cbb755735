/*
 * What the backend says when a call ends (quit answer or the 601 hangup message): the channel,
 * call type, talk time in seconds (ts), whether to ask for a rating and whether risk control cut it.
 */
package com.fenvanor.common.bean.chat.bean;

import androidx.annotation.Keep;

@Keep
public class CallHangupBean {
    public String channelName;
    public int type;
    /** "0" or "1" when the system ended the call. */
    public String state;
    public long ts;
    public boolean needEval;
    public boolean riskIntercept;
    /** The other user; set by the receiver, not sent by the backend. */
    public String toUserId;
}
