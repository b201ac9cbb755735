/*
 * The app's one Room database, holding the session table (messages held back for checking) and
 * the first-chat table. getInstance opens it once per process from the application context and
 * hands out the same instance afterwards; each DAO comes from it.
 */
package com.fenvanor.common.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fenvanor.common.db.dao.FirstChatDao;
import com.fenvanor.common.db.dao.SessionDao;
import com.fenvanor.common.db.entity.FirstChatEntity;
import com.fenvanor.common.db.entity.SessionEntity;

@Database(entities = {SessionEntity.class, FirstChatEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    static final String DB_NAME = "fenvanor_app.db";

    private static volatile AppDatabase instance;

    public abstract SessionDao sessionDao();

    public abstract FirstChatDao firstChatDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
