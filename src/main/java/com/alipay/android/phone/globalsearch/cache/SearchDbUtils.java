/*
 * Provides SQL text escaping for the history tables and one entry point that prepares every
 * per-user search store for the signed-in user.
 */
package com.alipay.android.phone.globalsearch.cache;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.mobile.framework.AlipayApplication;

public final class SearchDbUtils {

    /**
     * Doubles single quotes and puts a backslash before each double quote and backslash; for
     * example a"b'c becomes a\"b''c. The backslash cases fall through into default to append the
     * character itself. Null input gives null.
     */
    public static String escapeSql(String originSql) {
        if (originSql == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < originSql.length(); ++i) {
                char c = originSql.charAt(i);
                switch (c) {
                    case '"':
                    case '\\':
                        sb.append('\\');
                    default:
                        sb.append(c);
                        break;
                    case '\'':
                        sb.append("''");
                }
            }

            return sb.toString();
        }
    }

    /**
     * Does nothing when no user id is available; otherwise each call sets up or refreshes that
     * store for this user.
     */
    public static void initDatabases() {
        Application context = AlipayApplication.getInstance().getApplicationContext();
        String userId = GlobalSearchUtils.getUserId();
        if (!TextUtils.isEmpty(userId)) {

            GroupMapDb.getInstance(context, userId);
            KeywordHistoryDb.getInstance(context, userId);
            UseHeatDb.getInstance(context, userId);
            ClientArgsDb.getInstance(context, userId);
            RecentSearchDatabase.initialize(userId);
            SearchHistoryDb.getInstance(context, userId);
            SuggestHistoryDb.getInstance(context, userId);
            ResultClickDb.getInstance(context, userId);
        }
    }
}
