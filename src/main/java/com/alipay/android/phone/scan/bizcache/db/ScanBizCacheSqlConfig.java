/*
 * Builds the raw SQL text for the scan business cache table: creating, altering and dropping it,
 * reading unexpired rows, batch-inserting rows, and deleting rows by several criteria. Each public
 * builder first offers the call to PatchProxy and returns the proxy's string when it reports
 * support; otherwise it concatenates the table name from ScanDbConfig, the column names and the
 * values. Text values are inlined as single-quoted literals through escapeSql and numbers are
 * appended unquoted, so each string runs as it is with no bound arguments. The insert lists its
 * columns in the order the create statement declares them.
 */
package com.alipay.android.phone.scan.bizcache.db;

import com.alipay.android.phone.scan.bizcache.BizCacheConfig;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.List;

public class ScanBizCacheSqlConfig {

    /**
     * Hot-patch hook passed to the PatchProxy.proxy call that opens each public builder; when the
     * proxy reports isSupported, that builder returns the proxy's result and skips its own SQL.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 返回建库语句
     */
    public static String getTableCreateSql() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null,
                changeQuickRedirect, true, "getTableCreateSql()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Columns here follow the same order as the column list in getInsertCachesSql, so adding
        // or renaming a column means changing both builders.
        StringBuilder builder = new StringBuilder();
        // 如果数据库表不存在，则创建
        builder.append("CREATE TABLE IF NOT EXISTS");
        builder.append(" " + ScanBizCacheSqlConfig.ScanDbConfig.TABLE_NAME + " (");
        // 缓存栏目
        builder.append("bizType VARCHAR(30) NOT NULL, ");
        // 缓存的one_code
        builder.append("code TEXT NOT NULL, ");
        // 缓存信息的过期时间
        builder.append("expireTime INT DEFAULT 0, ");
        // 缓存信息的服务端优先级
        builder.append("priority INT DEFAULT 0, ");
        // 缓存信息的服务端动作
        builder.append("method VARCHAR(30) NOT NULL, ");
        // 缓存信息的第三方跳转链
        builder.append("destUrl TEXT, ");
        // 缓存信息的时间戳
        builder.append("timestamp LONG DEFAULT 0, ");
        // 缓存信息的处理方式
        builder.append("handleMethod VARCHAR(30) NOT NULL DEFAULT 'native',");
        // Last column, so no trailing comma; its default is the text 'null', the same text
        // escapeSql writes for a null Java value, so absent and null rules read back alike.
        builder.append("matchRule TEXT DEFAULT 'null'");
        builder.append(")");
        return builder.toString();
    }

    /**
     * 返回修改rule列字段语句
     */
    public static String getAddMatchReplaceColumn() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null,
                changeQuickRedirect, true, "getAddMatchReplaceColumn()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder builder = new StringBuilder();
        // Yields "ALTER  TABLE cache_biz ADD COLUMN matchRule TEXT DEFAULT 'null'"; the definition
        // matches the last column of getTableCreateSql, so a table created without matchRule gains
        // the same column.
        builder.append("ALTER ");
        builder.append(" ");
        builder.append("TABLE ");
        builder.append(ScanBizCacheSqlConfig.ScanDbConfig.TABLE_NAME);
        builder.append(" ADD COLUMN matchRule TEXT DEFAULT 'null'");
        return builder.toString();
    }

    /**
     * 返回干掉建库语句
     */
    public static String getDropCacheSql() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect,
                true, "getDropCacheSql()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Has no IF EXISTS, so running it when cache_biz is absent raises an SQL error.
        return "DROP TABLE " + ScanBizCacheSqlConfig.ScanDbConfig.TABLE_NAME;
    }

    /**
     * 返回查询语句
     */
    public static String getValidCachesSql(BizCacheConfig config) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{config}, null,
                changeQuickRedirect, true, "getValidCachesSql(com.alipay.android.phone.scan.bizcache.BizCacheConfig)", new Class[]{BizCacheConfig.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Example: currentSeconds 1700 and cacheSize 20 give "SELECT * FROM cache_biz WHERE
        // expireTime > 1700 ORDER BY timestamp LIMIT 20", up to 20 unexpired rows with the lowest
        // timestamp first. config must be non-null since both fields are read from it.
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM ");
        builder.append(ScanBizCacheSqlConfig.ScanDbConfig.TABLE_NAME + " WHERE ");
        builder.append("expireTime" + " > ");
        builder.append(config.currentSeconds);
        builder.append(" ORDER BY ");
        // 从小到大排序
        builder.append("timestamp LIMIT ");
        builder.append(config.cacheSize);
        return builder.toString();
    }

    /**
     * 返回创建缓存语句
     */
    public static String getInsertCachesSql(List<CacheItem> items) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items}, null,
                changeQuickRedirect, true, "getInsertCachesSql(java.util.List)", new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Produces one multi-row statement, "INSERT OR REPLACE INTO cache_biz (bizType, ...,
        // matchRule) VALUES (...), (...)"; text columns go through escapeSql inside single quotes,
        // while expireTime, priority and timestamp are written unquoted.
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT OR REPLACE ");
        builder.append("INTO ");
        builder.append(ScanBizCacheSqlConfig.ScanDbConfig.TABLE_NAME);
        builder.append(" ");
        builder.append("(");
        builder.append("bizType");
        builder.append(", ");
        builder.append("code");
        builder.append(", ");
        builder.append("expireTime");
        builder.append(", ");
        builder.append("priority");
        builder.append(", ");
        builder.append("method");
        builder.append(", ");
        builder.append("destUrl");
        builder.append(", ");
        builder.append("timestamp");
        builder.append(", ");
        builder.append("handleMethod");
        builder.append(", ");
        builder.append("matchRule");
        builder.append(")");
        builder.append(" VALUES ");
        // One parenthesized row per item with commas only between rows, values in the column order
        // above; callers must pass at least one item, since an empty list leaves no row after
        // VALUES.
        for (int i = 0; i < items.size(); i++) {
            CacheItem item = items.get(i);
            builder.append("(");
            builder.append("'");
            builder.append(escapeSql(item.bizType));
            builder.append("'");
            builder.append(", ");
            builder.append("'");
            builder.append(escapeSql(item.code));
            builder.append("'");
            builder.append(", ");
            builder.append(item.expireTime);
            builder.append(", ");
            builder.append(item.priority);
            builder.append(", ");
            builder.append("'");
            builder.append(escapeSql(item.method));
            builder.append("'");
            builder.append(", ");
            builder.append("'");
            // A null destUrl is stored as the quoted text 'null' rather than SQL NULL, because
            // escapeSql goes through String.valueOf; the same holds for every quoted column.
            builder.append(escapeSql(item.destUrl));
            builder.append("'");
            builder.append(", ");
            builder.append(item.timestamp);
            builder.append(", ");
            builder.append("'");
            builder.append(escapeSql(item.handleMethod));
            builder.append("'");
            builder.append(", ");
            builder.append("'");
            builder.append(escapeSql(item.matchRule));
            builder.append("'");
            builder.append(")");
            if (i != items.size() - 1) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    /**
     * 返回删除指定缓存语句
     */
    public static String getDeleteCachesSql(List<CacheItem> items) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items}, null,
                changeQuickRedirect, true, "getDeleteCachesSql(java.util.List)", new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Deletes each row whose code is in the list, whatever its bizType; codes a and it's give
        // "DELETE FROM cache_biz WHERE code in ('a', 'it''s')".
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM ");
        builder.append(ScanBizCacheSqlConfig.ScanDbConfig.TABLE_NAME);
        builder.append(" WHERE ");
        builder.append("code");
        builder.append(" in ");
        builder.append("(");
        for (int i = 0; i < items.size(); i++) {
            CacheItem item = items.get(i);
            builder.append("'");
            builder.append(escapeSql(item.code));
            builder.append("'");
            if (i != items.size() - 1) {
                builder.append(", ");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * 返回清除缓存语句
     */
    public static String getClearCacheSql() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null,
                changeQuickRedirect, true, "getClearCacheSql()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder builder = new StringBuilder();
        // No WHERE clause, so all rows go but the table stays, unlike getDropCacheSql.
        builder.append("DELETE FROM ");
        builder.append(ScanBizCacheSqlConfig.ScanDbConfig.TABLE_NAME);
        return builder.toString();
    }

    /**
     * 返回清除无效缓存语句
     */
    public static String getCleanInvalidCachesSql(BizCacheConfig config) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{config}, null,
                changeQuickRedirect, true, "getCleanInvalidCachesSql(com.alipay.android.phone.scan.bizcache.BizCacheConfig)", new Class[]{BizCacheConfig.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Removes rows whose expireTime is strictly below currentSeconds; a row whose expireTime
        // equals currentSeconds is kept here and is also left out by the strict > test in
        // getValidCachesSql.
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM ");
        builder.append(ScanBizCacheSqlConfig.ScanDbConfig.TABLE_NAME);
        builder.append(" WHERE ");
        builder.append("expireTime");
        builder.append(" < ");
        builder.append(config.currentSeconds);
        builder.append(";");
        return builder.toString();
    }

    /**
     * 清除某些栏目的缓存语句
     */
    public static String getDeleteCachesByBizTypesSql(List<String> bizTypes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizTypes}, null,
                changeQuickRedirect, true, "getDeleteCachesByBizTypesSql(java.util.List)", new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Same quoted IN-list shape as getDeleteCachesSql, but matched on the bizType column.
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM ");
        builder.append(ScanBizCacheSqlConfig.ScanDbConfig.TABLE_NAME);
        builder.append(" WHERE ");
        builder.append("bizType");
        builder.append(" in ");
        builder.append("(");
        for (int i = 0; i < bizTypes.size(); i++) {
            String bizType = bizTypes.get(i);
            builder.append("'");
            builder.append(escapeSql(bizType));
            builder.append("'");
            if (i != bizTypes.size() - 1) {
                builder.append(", ");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * 清除某些method的缓存语句
     */
    public static String getDeleteCachesByMethodSql(List<String> methods) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{methods}, null,
                changeQuickRedirect, true, "getDeleteCachesByMethodSql(java.util.List)", new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Same IN-list shape again, matched on the method column.
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM ");
        builder.append(ScanBizCacheSqlConfig.ScanDbConfig.TABLE_NAME);
        builder.append(" WHERE ");
        builder.append("method");
        builder.append(" in ");
        builder.append("(");
        for (int i = 0; i < methods.size(); i++) {
            String method = methods.get(i);
            builder.append("'");
            builder.append(escapeSql(method));
            builder.append("'");
            if (i != methods.size() - 1) {
                builder.append(", ");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * 转义单引号，使值可安全放入SQL字符串字面量
     */
    private static String escapeSql(Object value) {
        // Doubles each single quote so the value stays inside its quoted literal, e.g. it's
        // becomes it''s; a null turns into the text null, and any other object uses its toString.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Constants for the database file name, the cache table that every statement above targets,
     * and the schema version number.
     */
    public static class ScanDbConfig {
	
    	/**
    	 * Database Name
    	 */
    	public static final String	DATABASE_NAME		= "scan_biz.db";
	
    	/**
    	 * Table Name
    	 */
    	public static final String	TABLE_NAME			= "cache_biz";
	
    	/**
    	 * Database version
    	 */
    	public static final int		DATABASE_VERSION	= 4;
	
    }
}
