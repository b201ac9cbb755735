/*
 * Runs the SessionDao operations on dt_session_tb through one RoomDatabase. The constructor
 * prepares an insert adapter and two reusable DELETE statements. Each write wraps, in
 * Completable.fromCallable, a Callable that binds, executes inside a transaction and releases.
 * getAllSession gives RxRoom.createObservable a Callable that turns cursor rows into SessionEntity
 * objects and re-runs whenever the table changes. Rows are deleted individually by msg_uid, not by
 * session.
 */
package com.fenvanor.common.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvanor.common.db.entity.SessionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Observable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDao_Impl implements SessionDao {
    // This handle is shared by every statement and Callable in this class, and all transactions
    // begin and end on it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SessionEntity> __insertionAdapterOfSessionEntity;

    private final SharedSQLiteStatement __preparedStmtOfDelSession;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllSession;

    public SessionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSessionEntity = new EntityInsertionAdapter<SessionEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes an mId of 0 as NULL, so for an integer primary key SQLite
                // assigns the key. A nonzero mId such as 12 is kept and, with OR REPLACE,
                // displaces any row that conflicts with it.
                return "INSERT OR REPLACE INTO `dt_session_tb` (`id`,`session_id`,`from_id`,`msg_uid`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SessionEntity value) {
                // Positions 1 to 4 match id, session_id, from_id and msg_uid in createQuery, and
                // mFromUserId feeds the from_id column.
                stmt.bindLong(1, value.mId);
                if (value.mSessionId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.mSessionId);
                }
                if (value.mFromUserId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.mFromUserId);
                }
                if (value.mMsgUid == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mMsgUid);
                }
            }
        };
        // This statement is compiled once and reused: each delSession call acquires it, binds
        // msg_uid and releases it.
        this.__preparedStmtOfDelSession = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM dt_session_tb where msg_uid=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllSession = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM dt_session_tb";
                return _query;
            }
        };
    }

    @Override
    public Completable insertOrUpdateSession(final SessionEntity sessionEntity) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls
                // the insert back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfSessionEntity.insert(sessionEntity);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable delSession(final String msgUid) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDelSession.acquire();
                int _argIndex = 1;
                // A null msgUid is bound as NULL. Since msg_uid=NULL is never true in SQL, nothing
                // is deleted.
                if (msgUid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, msgUid);
                }
                // The transaction opens only after binding. The finally block ends it before
                // releasing the statement, so the statement returns to its shared slot on success
                // and on failure alike.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDelSession.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable deleteAllSession() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // This deletes every row with no filter, and there is nothing to bind.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSession.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAllSession.release(_stmt);
                }
            }
        });
    }

    @Override
    public Observable<List<SessionEntity>> getAllSession() {
        final String _sql = "SELECT * FROM dt_session_tb";
        // There are no placeholders, so the argument count is 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom watches dt_session_tb and re-runs the Callable after each committed change,
        // including writes made through this class.
        return RxRoom.createObservable(__db, false, new String[]{"dt_session_tb"}, new Callable<List<SessionEntity>>() {
            @Override
            public List<SessionEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are resolved by name once per run, and getColumnIndexOrThrow fails
                    // fast if the table lacks one.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
                    final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_id");
                    final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
                    // The list is pre-sized to the row count, and an empty table gives an empty
                    // list.
                    final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SessionEntity _item;
                        _item = new SessionEntity();
                        _item.mId = _cursor.getInt(_cursorIndexOfId);
                        // Each nullable text column maps SQL NULL to a null field, while mId is
                        // read with getInt.
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _item.mSessionId = null;
                        } else {
                            _item.mSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
                            _item.mFromUserId = null;
                        } else {
                            _item.mFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
                        }
                        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
                            _item.mMsgUid = null;
                        } else {
                            _item.mMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when mapping throws, since each re-run opens a new
                    // one.
                    _cursor.close();
                }
            }

            // The query must survive repeated runs of the Callable, so it goes back to Room's pool
            // only when the Callable is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // The list is empty because every field is stored as a long or a string, so no type converters
    // are required.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
