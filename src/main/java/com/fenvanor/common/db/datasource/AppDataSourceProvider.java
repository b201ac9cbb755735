/*
 * Builds the data-source objects the app uses for session and first-chat records, each wrapping a
 * DAO taken from the AppDatabase returned for the given context.
 */
package com.fenvanor.common.db.datasource;

import android.content.Context;

import com.fenvanor.common.db.AppDatabase;
import com.fenvanor.common.db.datasource.impl.LocalFirstChatDataSource;
import com.fenvanor.common.db.datasource.impl.LocalSessionDataSource;

public class AppDataSourceProvider {
    public static SessionDataSource provideSessionDataSource(Context context) {
        AppDatabase database = AppDatabase.getInstance(context);
        // Each call returns a new wrapper object around the DAO.
        return new LocalSessionDataSource(database.sessionDao());
    }

    public static FirstChatDataSource provideFirstChatDataSource(Context context) {
        AppDatabase database = AppDatabase.getInstance(context);
        return new LocalFirstChatDataSource(database.firstChatDao());
    }
}
