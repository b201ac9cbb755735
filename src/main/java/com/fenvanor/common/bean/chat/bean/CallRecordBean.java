/*
 * One row of the call records (/im/media/logList): the other user of the call, whether it was a
 * video call, how long it lasted in seconds (0 = not answered) and when it was made.
 */
package com.fenvanor.common.bean.chat.bean;

import androidx.annotation.Keep;

@Keep
public class CallRecordBean {
    public String id;
    public ToUser toUser;
    /** 1 video, 0 voice. */
    public int callType;
    public int duration;
    public long createTime;

    /** The other user; firstChat while no chat has been started with them (needPay: it costs coins). */
    @Keep
    public static class ToUser {
        public String id;
        public String nickname;
        public String avatar;
        public boolean firstChat;
        public boolean needPay;
    }
}
