/*
 * Contract for persisting chat session records: writes and deletes return a DbAction, while the
 * full list is read back as a DbStream.
 */
package com.fenvanor.common.db.datasource;

import com.fenvanor.common.db.entity.SessionEntity;

import java.util.List;

import rx.DbAction;
import rx.DbStream;

public interface SessionDataSource {
    DbAction insertOrUpdateSession(SessionEntity sessionEntity);

    DbStream<List<SessionEntity>> getAllSession();

    DbAction delSession(String sessionId);

    DbAction deleteAllSession();
}
