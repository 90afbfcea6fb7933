/*
 * Static helpers shared by the storage DAOs: a lazily created DBHelper singleton, user_id filters
 * for ORMLite statements, and error logging.
 */
package com.alipay.mobile.nebulax.resource.storage.utils;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class DBUtils {
    private static final String TAG = "NebulaXRes:DBUtils";

    public static final String USER_ID_COLUMN_NAME = "user_id";

    private DBUtils() {

    }

    /**
     * The holder class is initialized on the first getDBHelper call, so the JVM creates exactly
     * one DBHelper without explicit locking.
     */
    private static class OnlineDbSingletonHolder {
        private static final DBHelper INSTANCE = new DBHelper();
    }

    /**
     * Starts the statement's where clause with user_id equal to the current user, as a complete
     * condition.
     */
    public static <T, S> void handleQueryUserId(StatementBuilder<T, S> stmtBuilder) throws SQLException {
        stmtBuilder.where().eq(USER_ID_COLUMN_NAME, NXResourceUtils.getUserId());
    }

    /**
     * Returns the clause after and(), so the caller must append another condition before running
     * the query.
     */
    public static <T, S> Where<T, S> buildWhereWithUserId(StatementBuilder<T, S> stmtBuilder) throws SQLException {
        return stmtBuilder.where().eq(USER_ID_COLUMN_NAME, NXResourceUtils.getUserId()).and();
    }

    public static DBHelper getDBHelper() {
        return OnlineDbSingletonHolder.INSTANCE;
    }

    public static void logDbError(String action, Throwable e) {
        NXLogger.e(TAG, action, e);
    }
}
