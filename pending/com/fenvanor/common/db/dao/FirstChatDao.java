/*
 * Declares the Room operations on dt_first_chat_tb, where rows are found and deleted by the pair
 * my_user_id and session_id. Reads return l_2 and writes return a_2. FirstChatDao_Impl supplies
 * the SQL execution.
 */
package com.fenvanor.common.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.fenvanor.common.db.entity.FirstChatEntity;

import java.util.List;

import na.a_2;
import na.l_2;

@Dao
public interface FirstChatDao {
    @Query("SELECT * FROM dt_first_chat_tb")
    l_2<List<FirstChatEntity>> getAllSession();

    @Query("SELECT * FROM dt_first_chat_tb where my_user_id=:myUserId and session_id=:sessionId")
    l_2<List<FirstChatEntity>> getFirstChatState(String myUserId, String sessionId);

    /**
     * With REPLACE, a row whose key clashes with the new one is removed, and the new row takes its
     * place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    a_2 insertOrUpdateSession(FirstChatEntity firstChatEntity);

    @Query("DELETE FROM dt_first_chat_tb")
    a_2 deleteAllSession();

    @Query("DELETE FROM dt_first_chat_tb where my_user_id=:myUserId and session_id=:sessionId")
    a_2 delSession(String myUserId, String sessionId);
}
