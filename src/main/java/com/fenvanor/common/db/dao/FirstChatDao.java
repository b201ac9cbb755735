/*
 * Declares the Room operations on dt_first_chat_tb, where rows are found and deleted by the pair
 * my_user_id and session_id. Reads return Observable and writes return Completable. FirstChatDao_Impl supplies
 * the SQL execution.
 */
package com.fenvanor.common.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.fenvanor.common.db.entity.FirstChatEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

@Dao
public interface FirstChatDao {
    @Query("SELECT * FROM dt_first_chat_tb")
    Observable<List<FirstChatEntity>> getAllSession();

    @Query("SELECT * FROM dt_first_chat_tb where my_user_id=:myUserId and session_id=:sessionId")
    Observable<List<FirstChatEntity>> getFirstChatState(String myUserId, String sessionId);

    /**
     * With REPLACE, a row whose key clashes with the new one is removed, and the new row takes its
     * place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertOrUpdateSession(FirstChatEntity firstChatEntity);

    @Query("DELETE FROM dt_first_chat_tb")
    Completable deleteAllSession();

    @Query("DELETE FROM dt_first_chat_tb where my_user_id=:myUserId and session_id=:sessionId")
    Completable delSession(String myUserId, String sessionId);
}
