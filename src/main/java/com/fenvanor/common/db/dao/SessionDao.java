/*
 * Declares the Room operations on dt_session_tb: watch all rows, insert or replace one row, delete
 * every row, or delete the rows with a given msg_uid. SessionDao_Impl carries them out.
 */
package com.fenvanor.common.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.fenvanor.common.db.entity.SessionEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

@Dao
public interface SessionDao {
    @Query("SELECT * FROM dt_session_tb")
    Observable<List<SessionEntity>> getAllSession();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertOrUpdateSession(SessionEntity sessionEntity);

    @Query("DELETE FROM dt_session_tb")
    Completable deleteAllSession();

    @Query("DELETE FROM dt_session_tb where msg_uid=:msgUid")
    Completable delSession(String msgUid);
}
