/*
 * Runs the FirstChatDao operations on dt_first_chat_tb through one RoomDatabase. The constructor
 * compiles the insert adapter and two reusable DELETE statements once. Each write passes
 * Completable.fromCallable a Callable that binds arguments, runs its statement inside a transaction
 * and releases what it acquired. Each read builds a pooled query and gives RxRoom.createObservable
 * a Callable that maps cursor rows to FirstChatEntity objects. The query is released only when that
 * Callable is finalized, because the Callable runs again every time the table changes.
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

import com.fenvanor.common.db.entity.FirstChatEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Observable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FirstChatDao_Impl implements FirstChatDao {
    // This one database handle is shared by the adapter, both shared statements and every Callable
    // below, and all transactions begin and end on it.
    private final RoomDatabase __db;

    // It is built once, so its compiled INSERT is reused on every insertOrUpdateSession call.
    private final EntityInsertionAdapter<FirstChatEntity> __insertionAdapterOfFirstChatEntity;

    // This is one compiled DELETE for a given user and session, and each use must acquire it, bind
    // it, run it and release it, in that order.
    private final SharedSQLiteStatement __preparedStmtOfDelSession;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllSession;

    public FirstChatDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFirstChatEntity = new EntityInsertionAdapter<FirstChatEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes an mId of 0 as NULL. For an integer primary key, SQLite then
                // picks the key. A nonzero mId such as 7 is kept and, under OR REPLACE, overwrites
                // a clashing row.
                return "INSERT OR REPLACE INTO `dt_first_chat_tb` (`id`,`my_user_id`,`session_id`,`msg_first_chat`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FirstChatEntity value) {
                // Positions 1 to 4 follow the column order in createQuery, so adding or reordering
                // a column means changing both together.
                stmt.bindLong(1, value.mId);
                // A null string is bound as SQL NULL rather than skipped, so every placeholder is
                // always bound.
                if (value.mMyUserId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.mMyUserId);
                }
                if (value.mSessionId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.mSessionId);
                }
                stmt.bindLong(4, value.mFirstChat);
            }
        };
        this.__preparedStmtOfDelSession = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM dt_first_chat_tb where my_user_id=? and session_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllSession = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM dt_first_chat_tb";
                return _query;
            }
        };
    }

    @Override
    public Completable insertOrUpdateSession(final FirstChatEntity firstChatEntity) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The insert runs in its own transaction. If insert throws,
                // setTransactionSuccessful is never reached, and endTransaction rolls the insert
                // back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfFirstChatEntity.insert(firstChatEntity);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable delSession(final String myUserId, final String sessionId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // acquire returns the shared compiled statement, so binding must happen after this
                // call and before the release in the finally block.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDelSession.acquire();
                int _argIndex = 1;
                // A null argument is bound as NULL. Because my_user_id=NULL is never true in SQL,
                // a null myUserId or sessionId deletes no rows.
                if (myUserId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, myUserId);
                }
                _argIndex = 2;
                if (sessionId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, sessionId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    // The statement is released only after endTransaction, whether the delete
                    // succeeded or threw, so the next call can always acquire it again.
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
                // There is nothing to bind, so this clears every row in dt_first_chat_tb, for all
                // users and sessions.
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
    public Observable<List<FirstChatEntity>> getAllSession() {
        final String _sql = "SELECT * FROM dt_first_chat_tb";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom watches the tables named in this array. Any committed change to dt_first_chat_tb,
        // including the writes above, makes it re-run the Callable and emit a fresh list.
        return RxRoom.createObservable(__db, false, new String[]{"dt_first_chat_tb"}, new Callable<List<FirstChatEntity>>() {
            @Override
            public List<FirstChatEntity> call() throws Exception {
                // Each run opens a new cursor on the same query and closes it in the finally
                // block, even when mapping throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name once per run, and a missing column throws
                    // instead of reading the wrong index.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "my_user_id");
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
                    final int _cursorIndexOfMFirstChat = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_first_chat");
                    // The list is sized from the row count, so an empty table yields an empty
                    // list, never null.
                    final List<FirstChatEntity> _result = new ArrayList<FirstChatEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FirstChatEntity _item;
                        _item = new FirstChatEntity();
                        // mId and mFirstChat are read back with getInt. A NULL in either text
                        // column becomes a null field.
                        _item.mId = _cursor.getInt(_cursorIndexOfId);
                        if (_cursor.isNull(_cursorIndexOfMyUserId)) {
                            _item.mMyUserId = null;
                        } else {
                            _item.mMyUserId = _cursor.getString(_cursorIndexOfMyUserId);
                        }
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _item.mSessionId = null;
                        } else {
                            _item.mSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        _item.mFirstChat = _cursor.getInt(_cursorIndexOfMFirstChat);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query must outlive a single call because the Callable re-runs on every table
            // change, so it goes back to Room's pool only when the Callable is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Observable<List<FirstChatEntity>> getFirstChatState(String myUserId, String sessionId) {
        final String _sql = "SELECT * FROM dt_first_chat_tb where my_user_id=? and session_id=?";
        // There is room for two arguments: my_user_id at position 1 and session_id at position 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Arguments are bound once here, outside the Callable, so every re-run repeats the lookup
        // for the same user and session. A null value matches no rows.
        int _argIndex = 1;
        if (myUserId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, myUserId);
        }
        _argIndex = 2;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        return RxRoom.createObservable(__db, false, new String[]{"dt_first_chat_tb"}, new Callable<List<FirstChatEntity>>() {
            @Override
            public List<FirstChatEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "my_user_id");
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
                    final int _cursorIndexOfMFirstChat = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_first_chat");
                    final List<FirstChatEntity> _result = new ArrayList<FirstChatEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FirstChatEntity _item;
                        _item = new FirstChatEntity();
                        _item.mId = _cursor.getInt(_cursorIndexOfId);
                        if (_cursor.isNull(_cursorIndexOfMyUserId)) {
                            _item.mMyUserId = null;
                        } else {
                            _item.mMyUserId = _cursor.getString(_cursorIndexOfMyUserId);
                        }
                        if (_cursor.isNull(_cursorIndexOfSessionId)) {
                            _item.mSessionId = null;
                        } else {
                            _item.mSessionId = _cursor.getString(_cursorIndexOfSessionId);
                        }
                        _item.mFirstChat = _cursor.getInt(_cursorIndexOfMFirstChat);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // No type converters are needed, because every field is bound as either a long or a string.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
