/*
 * Implements the first-chat contract by passing every call straight to the injected FirstChatDao,
 * adding no caching, checks or threading of its own, so each returned DbAction or DbStream is
 * exactly what the DAO produced.
 */
package com.fenvanor.common.db.datasource.impl;

import com.fenvanor.common.db.dao.FirstChatDao;
import com.fenvanor.common.db.datasource.FirstChatDataSource;
import com.fenvanor.common.db.entity.FirstChatEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

public class LocalFirstChatDataSource implements FirstChatDataSource {
    /**
     * Set once in the constructor; a null DAO here surfaces as an exception at the first method
     * call.
     */
    private final FirstChatDao mFirstChatDao;

    public LocalFirstChatDataSource(FirstChatDao firstChatDao) {
        this.mFirstChatDao = firstChatDao;
    }

    @Override
    public Completable insertOrUpdateSession(FirstChatEntity firstChatEntity) {
        return mFirstChatDao.insertOrUpdateSession(firstChatEntity);
    }

    @Override
    public Observable<List<FirstChatEntity>> getFirstChatState(String myUserId, String sessionId) {
        return mFirstChatDao.getFirstChatState(myUserId, sessionId);
    }

    @Override
    public Observable<List<FirstChatEntity>> getAllSession() {
        return mFirstChatDao.getAllSession();
    }

    @Override
    public Completable delSession(String myUserId, String sessionId) {
        return mFirstChatDao.delSession(myUserId, sessionId);
    }

    @Override
    public Completable deleteAllSession() {
        return mFirstChatDao.deleteAllSession();
    }
}
