/*
 * Room entity for the dt_first_chat_tb table, linking an owner user id and a session id with an
 * int msg_first_chat value that defaults to 0 at the database level.
 */
package com.fenvanor.common.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "dt_first_chat_tb")
public class FirstChatEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int mId;

    @ColumnInfo(name = "my_user_id")
    public String mMyUserId;

    @ColumnInfo(name = "session_id")
    public String mSessionId;

    @ColumnInfo(name = "msg_first_chat", defaultValue = "0")
    public int mFirstChat;


    @Ignore
    public FirstChatEntity(String mMyUserId, String mSessionId, int mFirstChat) {
        this.mMyUserId = mMyUserId;
        this.mSessionId = mSessionId;
        this.mFirstChat = mFirstChat;
    }

    public FirstChatEntity(){

    }

    @NonNull
    @Override
    public String toString() {
            return "FirstChatEntity{" +
                    "mId=" + mId +
                    ", mMyUserId='" + mMyUserId + '\'' +
                    ", mSessionId='" + mSessionId + '\'' +
                    ", mFirstChat='" + mFirstChat + '\'' +
                    '}';
        }
}
