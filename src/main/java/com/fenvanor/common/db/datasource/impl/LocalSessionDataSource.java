/*
 * Implements the session contract as a thin pass-through to the injected SessionDao: every method
 * forwards its arguments and returns the DAO's DbAction or DbStream unchanged.
 */
package com.fenvanor.common.db.datasource.impl;

import com.fenvanor.common.db.dao.SessionDao;
import com.fenvanor.common.db.datasource.SessionDataSource;
import com.fenvanor.common.db.entity.SessionEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

public class LocalSessionDataSource implements SessionDataSource {
    private final SessionDao mSessionDao;

    public LocalSessionDataSource(SessionDao sessionDao) {
        this.mSessionDao = sessionDao;
    }

    @Override
    public Completable insertOrUpdateSession(SessionEntity sessionEntity) {
        return mSessionDao.insertOrUpdateSession(sessionEntity);
    }

    @Override
    public Observable<List<SessionEntity>> getAllSession() {
        return mSessionDao.getAllSession();
    }

    @Override
    public Completable delSession(String sessionId) {
        // Deletes by session id alone, unlike the first-chat source, which also needs the owner's
        // user id.
        return mSessionDao.delSession(sessionId);
    }

    @Override
    public Completable deleteAllSession() {
        return mSessionDao.deleteAllSession();
    }

}
