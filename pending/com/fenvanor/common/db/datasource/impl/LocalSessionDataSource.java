/*
 * Implements the session contract as a thin pass-through to the injected SessionDao: every method
 * forwards its arguments and returns the DAO's DbAction or DbStream unchanged.
 */
package com.fenvanor.common.db.datasource.impl;

import com.fenvanor.common.db.dao.SessionDao;
import com.fenvanor.common.db.datasource.SessionDataSource;
import com.fenvanor.common.db.entity.SessionEntity;

import java.util.List;

import rx.DbAction;
import rx.DbStream;

public class LocalSessionDataSource implements SessionDataSource {
    private final SessionDao mSessionDao;

    public LocalSessionDataSource(SessionDao sessionDao) {
        this.mSessionDao = sessionDao;
    }

    @Override
    public DbAction insertOrUpdateSession(SessionEntity sessionEntity) {
        return mSessionDao.insertOrUpdateSession(sessionEntity);
    }

    @Override
    public DbStream<List<SessionEntity>> getAllSession() {
        return mSessionDao.getAllSession();
    }

    @Override
    public DbAction delSession(String sessionId) {
        // Deletes by session id alone, unlike the first-chat source, which also needs the owner's
        // user id.
        return mSessionDao.delSession(sessionId);
    }

    @Override
    public DbAction deleteAllSession() {
        return mSessionDao.deleteAllSession();
    }

}
