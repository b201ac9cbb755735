/*
 * Contract for storing and reading first-chat records keyed by the owner's user id and a session
 * id; writes return a DbAction and reads return a DbStream of matching rows.
 */
package com.fenvanor.common.db.datasource;

import com.fenvanor.common.db.entity.FirstChatEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface FirstChatDataSource {
    Completable insertOrUpdateSession(FirstChatEntity firstChatEntity);

    Observable<List<FirstChatEntity>> getFirstChatState(String myUserId, String sessionId);

    Observable<List<FirstChatEntity>> getAllSession();

    Completable delSession(String myUserId, String sessionId);

    Completable deleteAllSession();
}
