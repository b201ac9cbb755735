/*
 * Stand-in for the NIM IM SDK: messages and sessions of the signed-in account, kept in the
 * in-memory store. Sending stores the sender's copy and each receiver's copy, raises the
 * receivers' unread counts and calls their observers.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MsgSearchOption;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** Passed to setChattingAccount: the user is looking at the session list. */
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    /** Passed to setChattingAccount: the user is looking at no session. */
    String MSG_CHATTING_ACCOUNT_NONE = null;

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    InvocationFuture<Void> revokeMessage(IMMessage message);

    void sendMessageReceipt(String sessionId, IMMessage message);

    /** Stores a message in the signed-in account's own history only; notify calls the receive observers. */
    InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time);

    void updateIMMessage(IMMessage message);

    void updateIMMessageStatus(IMMessage message);

    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /** The messages of one session whose text contains the option's search content, newest first. */
    InvocationFuture<List<IMMessage>> searchMessage(SessionTypeEnum sessionType, String sessionId, MsgSearchOption option);

    IMMessage queryLastMessage(String sessionId, SessionTypeEnum sessionType);

    void deleteChattingHistory(IMMessage message, boolean deleteRemote);

    default void deleteChattingHistory(IMMessage message) {
        deleteChattingHistory(message, false);
    }

    void deleteChattingHistory(List<IMMessage> messages, boolean deleteRemote);

    void deleteRangeHistory(String sessionId, SessionTypeEnum sessionType, long startTime, long endTime);

    void clearChattingHistory(String sessionId, SessionTypeEnum sessionType);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    InvocationFuture<List<RecentContact>> queryRecentContacts(RecentContact anchor, QueryDirectionEnum direction, int limit);

    List<RecentContact> queryRecentContactsBlock(RecentContact anchor, QueryDirectionEnum direction, int limit);

    RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType);

    RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum sessionType, long tag, long time, boolean saveToDb);

    void updateRecent(RecentContact recent);

    void updateRecentAndNotify(RecentContact recent);

    void updateRecentByMessage(IMMessage message, boolean notify);

    void deleteRecentContact(RecentContact recent);

    void deleteRecentContact2(String contactId, SessionTypeEnum sessionType);

    /** The session the user is looking at: its unread count is cleared and stays 0 while it is set. */
    void setChattingAccount(String sessionId, SessionTypeEnum sessionType);

    int getTotalUnreadCount();

    void clearUnreadCount(String sessionId, SessionTypeEnum sessionType);

    void clearAllUnreadCount();

    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
