/*
 * Turns local index hits into display models by handing them to a database query listener.
 * searchIndexResults first drops null hits and hits without row ids. It then picks listeners from
 * the table list registered for the index name, or, when that list is null, from the cached
 * database model named by each hit. On both paths the first listener that returns a non-empty list
 * wins, that listener receives the whole filtered hit list at once, and its models are appended to
 * the caller's list.
 */
package com.alipay.android.phone.globalsearch.search2;

import com.alipay.android.phone.businesscommon.index.IndexTableCache;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.model.SqliteDbModel;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到本地索引后，以此方法进行查询库进行查询
 */
public final class PageSearcher {
    private final String tag = "PageSearcher";

    /**
     * Always returns a new list, which is empty when no usable hits remain or no listener yields
     * results. A non-null but empty table list also gives an empty result, because the
     * database-name fallback runs only when the list is null.
     */
    public static List<GlobalSearchModel> searchIndexResults(final List<IndexResult> results,
                                                             final String indexName, final String keyword,
                                                             final int page, final boolean hasMoreIndexResult) {
        List<GlobalSearchModel> gsModels = new ArrayList<GlobalSearchModel>();
        if (results == null || results.isEmpty()) {
            return gsModels;
        }
        List<IndexResult> filteredResult = new ArrayList<IndexResult>();
        for (IndexResult indexResult : results) {
            if (indexResult != null) {
                if (indexResult.getRowIdList() != null && !indexResult.getRowIdList().isEmpty()) {
                    filteredResult.add(indexResult);
                } else {
                    LogCatLog.i("PageSearcher", "index result row id is empty");
                }
            }
        }
        // 查询数据库
        if (filteredResult.isEmpty()) {
            LogCatLog.i("PageSearcher", "index result list is empty");
            return gsModels;
        }
        LocalSearchService localSearchService = (LocalSearchService) AlipayApplication.getInstance()
            .getMicroApplicationContext()
            .getExtServiceByInterface(LocalSearchService.class.getName());
        List<SqliteTableModel> sqliteTableModels = localSearchService.getTableList(indexName);
        if (sqliteTableModels != null) {
            queryByTables(keyword, page, hasMoreIndexResult, gsModels, filteredResult, sqliteTableModels);
        } else {
            // 没有表列表时，按库名查询
            if (filteredResult.size() > 0) {
                queryByDbName(keyword, page, hasMoreIndexResult, gsModels, filteredResult);
            }
        }
        return gsModels;
    }

    /**
     * 根据dbName查询库
     * 
     * @param keyword
     *            关键字
     * @param page
     * @param hasMoreIndexResult
     * @param gsModels
     * @param results
     */
    private static void queryByDbName(String keyword, int page, boolean hasMoreIndexResult,
                                      List<GlobalSearchModel> gsModels, List<IndexResult> results) {
        // Each hit's dbName picks a candidate database in turn, yet every listener receives the
        // full hit list; a hit whose database has no cached model or no listener is skipped. For
        // hits from databases A then B, B's listener is tried only when A's returns nothing.
        for (IndexResult sqliteTableModel : results) {
            SqliteDbModel table = IndexTableCache.getDbModel(sqliteTableModel.getDbName());
            if (table == null || table.getQueryListener() == null) {
                LogCatLog.i("PageSearcher", "query listener is null");
                continue;
            }
            LogCatLog.i("PageSearcher", "start inquire");
            List<GlobalSearchModel> tempModels = table.getQueryListener().doQuery(results, keyword, page,
                hasMoreIndexResult);
            if (tempModels == null || tempModels.size() == 0) {
                LogCatLog.i("PageSearcher", "inquire result is empty");
                continue;
            }
            gsModels.addAll(tempModels);
            LogCatLog.i("PageSearcher", "inquire success");
            break;
        }
    }

    /**
     * 执行查询
     * 
     * @param keyword
     *            关键字
     * @param page
     * @param hasMoreIndexResult
     * @param gsModels
     * @param results
     * @param sqliteTableModels
     */
    private static void queryByTables(String keyword, int page, boolean hasMoreIndexResult,
                                      List<GlobalSearchModel> gsModels, List<IndexResult> results,
                                      List<SqliteTableModel> sqliteTableModels) {

        // Tables are tried in list order; gsModels gets the first non-empty result and the loop
        // stops, so later tables are never queried.
        for (SqliteTableModel table : sqliteTableModels) {
            if (table.getQueryListener() == null) {
                LogCatLog.i("PageSearcher", "query listener is null");
                continue;
            }
            LogCatLog.i("PageSearcher", "start inquire");
            List<GlobalSearchModel> tempModels = table.getQueryListener().doQuery(results, keyword, page,
                hasMoreIndexResult);
            if (tempModels == null || tempModels.size() == 0) {
                LogCatLog.i("PageSearcher", "inquire result is empty");
                continue;
            }
            gsModels.addAll(tempModels);
            LogCatLog.i("PageSearcher", "inquire success");
            break;
        }
    }

}
