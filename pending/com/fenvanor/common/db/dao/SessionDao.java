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

import na.a_2;
import na.l_2;

@Dao
public interface SessionDao {
    @Query("SELECT * FROM dt_session_tb")
    l_2<List<SessionEntity>> getAllSession();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    a_2 insertOrUpdateSession(SessionEntity sessionEntity);

    @Query("DELETE FROM dt_session_tb")
    a_2 deleteAllSession();

    @Query("DELETE FROM dt_session_tb where msg_uid=:msgUid")
    a_2 delSession(String msgUid);
}
