package com.alipay.android.phone.businesscommon.index;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesearch.model.SqliteDbModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The databases and index tables that the local search service was given (addDb, addTableIndex),
 * by database name, and the databases whose engine change has been told to their listener.
 */
public final class IndexTableCache {
    private static final Map<String, SqliteDbModel> dbs = new ConcurrentHashMap<>();
    private static final Map<String, List<SqliteTableModel>> tables = new ConcurrentHashMap<>();
    private static final Set<String> engineChanged = ConcurrentHashMap.newKeySet();

    private IndexTableCache() {
    }

    public static void addDb(SqliteDbModel dbModel) {
        if (dbModel != null && dbModel.getDbName() != null) {
            dbs.put(dbModel.getDbName(), dbModel);
        }
    }

    public static SqliteDbModel getDbModel(String dbName) {
        return dbName == null ? null : dbs.get(dbName);
    }

    /** A table of the same index and table name replaces the one given before. */
    public static synchronized void addTable(String dbName, SqliteTableModel table) {
        if (dbName == null || table == null) {
            return;
        }
        List<SqliteTableModel> list = tables.get(dbName);
        if (list == null) {
            list = new ArrayList<>();
            tables.put(dbName, list);
        }
        for (int i = 0; i < list.size(); i++) {
            SqliteTableModel t = list.get(i);
            if (TextUtils.equals(t.getIndexName(), table.getIndexName())
                && TextUtils.equals(t.getTableName(), table.getTableName())) {
                list.set(i, table);
                return;
            }
        }
        list.add(table);
    }

    public static synchronized List<SqliteTableModel> getTables(String dbName) {
        List<SqliteTableModel> list = dbName == null ? null : tables.get(dbName);
        return list == null ? new ArrayList<SqliteTableModel>() : new ArrayList<>(list);
    }

    public static synchronized SqliteTableModel getTable(String indexName, String dbName, String tableName) {
        for (SqliteTableModel t : getTables(dbName)) {
            if (TextUtils.equals(t.getIndexName(), indexName) && TextUtils.equals(t.getTableName(), tableName)) {
                return t;
            }
        }
        return null;
    }

    public static boolean hasEngineChangeFlag(String dbName) {
        return dbName != null && engineChanged.contains(dbName);
    }

    public static void setEngineChangeFlag(String dbName) {
        if (dbName != null) {
            engineChanged.add(dbName);
        }
    }
}
