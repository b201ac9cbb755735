/*
 * Room entity for the dt_session_tb table: one row per message held back for checking, giving the
 * session id, the sender's account (from_id) and the message uuid (msg_uid) so the message can be
 * found and its local state settled later.
 */
package com.fenvanor.common.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "dt_session_tb")
public class SessionEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int mId;

    @ColumnInfo(name = "session_id")
    public String mSessionId;

    @ColumnInfo(name = "from_id")
    public String mFromUserId;

    @ColumnInfo(name = "msg_uid")
    public String mMsgUid;

    @Ignore
    public SessionEntity(String mSessionId, String mFromUserId, String mMsgUid) {
        this.mSessionId = mSessionId;
        this.mFromUserId = mFromUserId;
        this.mMsgUid = mMsgUid;
    }

    public SessionEntity() {

    }

    @NonNull
    @Override
    public String toString() {
        return "SessionEntity{" +
                "mId=" + mId +
                ", mSessionId='" + mSessionId + '\'' +
                ", mFromUserId='" + mFromUserId + '\'' +
                ", mMsgUid='" + mMsgUid + '\'' +
                '}';
    }
}
