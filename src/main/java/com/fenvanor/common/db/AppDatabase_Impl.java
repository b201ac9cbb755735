/*
 * The implementation Room looks up for AppDatabase, in the form its annotation processor writes:
 * it creates and checks the two tables (dt_session_tb, dt_first_chat_tb) through a RoomOpenHelper,
 * registers them with the invalidation tracker so the DAOs' observables re-run after each write,
 * and hands out one SessionDao_Impl and one FirstChatDao_Impl, made on first use.
 */
package com.fenvanor.common.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fenvanor.common.db.dao.FirstChatDao;
import com.fenvanor.common.db.dao.FirstChatDao_Impl;
import com.fenvanor.common.db.dao.SessionDao;
import com.fenvanor.common.db.dao.SessionDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room loads this class for AppDatabase when the builder runs, and each override below answers one
 * question Room asks while opening or using the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Volatile so the double-checked lock in sessionDao sees a fully built DAO from any thread
    // without taking the lock.
    private volatile SessionDao _sessionDao;

    private volatile FirstChatDao _firstChatDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 is the schema version the helper gives SQLite; it matches version = 1 on
        // AppDatabase, and a file at another version goes through migration, which for this
        // builder means dropping and recreating the tables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns mirror SessionEntity's column names; id is autoincrement, and the three
                // text columns may hold null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `dt_session_tb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `from_id` TEXT, `msg_uid` TEXT)");
                // msg_first_chat is the only NOT NULL data column, with DEFAULT 0, which the
                // schema check below expects exactly.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `dt_first_chat_tb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `my_user_id` TEXT, `session_id` TEXT, `msg_first_chat` INTEGER NOT NULL DEFAULT 0)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room keeps its schema identity in row 42 of room_master_table and compares it on
                // open with the hashes passed to RoomOpenHelper below, so the three copies must
                // stay identical.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '474df414ca176a4a9c4d72bc12b12268')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Run when Room drops the schema, as fallbackToDestructiveMigration does on a
                // version change; every held-back session row and first-chat row is lost.
                _db.execSQL("DROP TABLE IF EXISTS `dt_session_tb`");
                _db.execSQL("DROP TABLE IF EXISTS `dt_first_chat_tb`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the opened handle for RoomDatabase's queries and starts the invalidation
                // tracker on it; without the tracker, observed queries would not re-run after
                // writes.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears Room's FTS sync triggers before any migration; neither table here is an
                // FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Describes each table as the entity expects it and compares that with what
                // TableInfo.read finds in the file; the capacity 4 is the column count.
                final HashMap<String, TableInfo.Column> _columnsDtSessionTb = new HashMap<String, TableInfo.Column>(4);
                // Column arguments are name, SQL type, not-null, primary key position (1 for id, 0
                // for the rest) and default value.
                _columnsDtSessionTb.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDtSessionTb.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDtSessionTb.put("from_id", new TableInfo.Column("from_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDtSessionTb.put("msg_uid", new TableInfo.Column("msg_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoDtSessionTb = new TableInfo("dt_session_tb", _columnsDtSessionTb, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingDtSessionTb = TableInfo.read(_db, "dt_session_tb");
                // Any difference, such as a renamed column or a changed type, returns false with
                // both descriptions, and Room then refuses to open the database with that text.
                if (!_infoDtSessionTb.equals(_existingDtSessionTb)) {
                    return new RoomOpenHelper.ValidationResult(false, "dt_session_tb(com.fenvanor.common.db.entity.SessionEntity).\n"
                            + " Expected:\n" + _infoDtSessionTb + "\n"
                            + " Found:\n" + _existingDtSessionTb);
                }
                final HashMap<String, TableInfo.Column> _columnsDtFirstChatTb = new HashMap<String, TableInfo.Column>(4);
                _columnsDtFirstChatTb.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDtFirstChatTb.put("my_user_id", new TableInfo.Column("my_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDtFirstChatTb.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Not-null with default "0", matching the CREATE statement; changing the DEFAULT
                // on only one side would fail this check.
                _columnsDtFirstChatTb.put("msg_first_chat", new TableInfo.Column("msg_first_chat", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoDtFirstChatTb = new TableInfo("dt_first_chat_tb", _columnsDtFirstChatTb, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingDtFirstChatTb = TableInfo.read(_db, "dt_first_chat_tb");
                if (!_infoDtFirstChatTb.equals(_existingDtFirstChatTb)) {
                    return new RoomOpenHelper.ValidationResult(false, "dt_first_chat_tb(com.fenvanor.common.db.entity.FirstChatEntity).\n"
                            + " Expected:\n" + _infoDtFirstChatTb + "\n"
                            + " Found:\n" + _existingDtFirstChatTb);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "474df414ca176a4a9c4d72bc12b12268", "474df414ca176a4a9c4d72bc12b12268");
        // The file name comes from the configuration, which is the DB_NAME handed to the builder,
        // and the configuration's factory makes the actual SQLite helper with the callback above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Both tables are watched; the maps are empty because there are no FTS shadow tables or
        // views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dt_session_tb", "dt_first_chat_tb");
    }

    @Override
    public void clearAllTables() {
        // False means there are no foreign keys to switch off while deleting; the rows of both
        // tables are removed and the tables stay.
        performClear(false, "dt_session_tb", "dt_first_chat_tb");
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO is paired with the type converters it needs, so Room can check they were all
        // given to the builder.
        _typeConvertersMap.put(SessionDao.class, SessionDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FirstChatDao.class, FirstChatDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no auto-migration specs and no auto-migrations; version changes go through
        // fallbackToDestructiveMigration on AppDatabase.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public SessionDao sessionDao() {
        // Lock-free fast path once the DAO is built; otherwise the lock on this database lets only
        // one thread build it, and the second null check stops a waiting thread from building
        // another.
        if (_sessionDao != null) {
            return _sessionDao;
        } else {
            synchronized (this) {
                if (_sessionDao == null) {
                    _sessionDao = new SessionDao_Impl(this);
                }
                return _sessionDao;
            }
        }
    }

    @Override
    public FirstChatDao firstChatDao() {
        // Same double-checked pattern as sessionDao, sharing the lock on this database.
        if (_firstChatDao != null) {
            return _firstChatDao;
        } else {
            synchronized (this) {
                if (_firstChatDao == null) {
                    _firstChatDao = new FirstChatDao_Impl(this);
                }
                return _firstChatDao;
            }
        }
    }
}
