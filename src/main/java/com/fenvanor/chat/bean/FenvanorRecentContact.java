/*
 * A session as the conversation list shows it: a copy of the IM service's RecentContact whose
 * preview text, unread count and time may have been rewritten (from the visitors' extension or
 * from the latest stored message), with that message (lastMsg) and the original session
 * (actualRc). It answers the RecentContact getters from the copied fields, so the list can treat
 * both alike; a new extension is written through to the original session too.
 */
package com.fenvanor.chat.bean;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

public class FenvanorRecentContact extends RecentContact {
    public String contactId;
    public String content;
    public Map<String, Object> extension;
    public MsgAttachment msgAttachment;
    public String formNick;
    public String fromAccount;
    public String recentMsgId;
    public MsgStatusEnum msgStatusEnum;
    public MsgTypeEnum msgTypeEnum;
    public SessionTypeEnum sessionTypeEnum;
    public long time;
    public long tag;
    public int unreadCount;
    /** The session this record was copied from. */
    public RecentContact actualRc;
    /** The latest stored message of the session, when one was found. */
    public IMMessage lastMsg;

    public FenvanorRecentContact() {
        super(null, SessionTypeEnum.P2P);
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionTypeEnum;
    }

    @Override
    public String getRecentMessageId() {
        return recentMsgId;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        return formNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgTypeEnum;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return msgStatusEnum;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum msgStatus) {
        this.msgStatusEnum = msgStatus;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return msgAttachment;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
        if (actualRc != null) {
            actualRc.setExtension(extension);
        }
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public String toString() {
        return "FenvanorRecentContact{contactId='" + contactId + "', content='" + content
                + "', unreadCount=" + unreadCount + ", time=" + time + "}";
    }
}
