/*
 * Contract for storing and reading first-chat records keyed by the owner's user id and a session
 * id; writes return a DbAction and reads return a DbStream of matching rows.
 */
package com.fenvanor.common.db.datasource;

import com.fenvanor.common.db.entity.FirstChatEntity;

import java.util.List;

import rx.DbAction;
import rx.DbStream;

public interface FirstChatDataSource {
    DbAction insertOrUpdateSession(FirstChatEntity firstChatEntity);

    DbStream<List<FirstChatEntity>> getFirstChatState(String myUserId, String sessionId);

    DbStream<List<FirstChatEntity>> getAllSession();

    DbAction delSession(String myUserId, String sessionId);

    DbAction deleteAllSession();
}
