/*
 * Contract for persisting chat session records: writes and deletes return a DbAction, while the
 * full list is read back as a DbStream.
 */
package com.fenvanor.common.db.datasource;

import com.fenvanor.common.db.entity.SessionEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface SessionDataSource {
    Completable insertOrUpdateSession(SessionEntity sessionEntity);

    Observable<List<SessionEntity>> getAllSession();

    Completable delSession(String sessionId);

    Completable deleteAllSession();
}
