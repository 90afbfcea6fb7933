/*
 * Caches basic security info rows, one per symbol, through the dao and helper fields inherited
 * from APQBaseStockImpl. createOrUpdate writes a list in one batch under the instance lock. For
 * each symbol it keeps whichever of the stored and incoming rows has the later date, reusing the
 * stored id on update. query fetches one row by symbol and queryList fetches several; these, like
 * clearAllData, log failures instead of throwing.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay.impl;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.alipay.dao.APQStockDataBaseDao;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockSecuInfo;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.util.List;
import java.util.concurrent.Callable;

public class APQStockSecuInfoImpl extends APQBaseStockImpl<APQStockSecuInfo>
        implements APQStockDataBaseDao<APQStockSecuInfo> {
    private static final String TAG = "APQStockSecuInfoImpl";

    public APQStockSecuInfoImpl() {
        super(APQStockSecuInfo.class);
    }

    @Override
    public void createOrUpdate(final List<APQStockSecuInfo> items) {
        // Null or empty input returns before any lock or database access.
        if (items == null || items.size() == 0) {
            return;
        }
        synchronized (this) {
            try {
                Callable<List<APQStockSecuInfo>> batchTask = new Callable<List<APQStockSecuInfo>>() {
                    @Override
                    public List<APQStockSecuInfo> call() throws Exception {
                        for (APQStockSecuInfo item : items) {
                            // A null lookup, whether no row exists or the query failed, makes the
                            // item an insert.
                            APQStockSecuInfo tempItem = query(item.symbol);
                            if (tempItem != null) {
                                // Equal dates overwrite: with a stored date of 100, incoming 100
                                // updates the row and incoming 99 is skipped.
                                if (item.date < tempItem.date) {//本地数据比待另存的数据要新
                                    continue;
                                }
                                // Copying the id turns the write into an update of the existing
                                // row.
                                item.id = tempItem.id;
                            }
                            dao.createOrUpdate(item);
                        }
                        return null;
                    }
                };
                if (dao == null) {
                    dao = createDao(APQStockSecuInfo.class);
                }
                dao.callBatchTasks(batchTask);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "createOrUpdate", e);
            }

        }
    }

    @Override
    public APQStockSecuInfo query(String symbol) {
        try {
            if (dao == null) {
                dao = createDao(APQStockSecuInfo.class);
            }
            QueryBuilder<APQStockSecuInfo, Integer> queryBuilder = dao.queryBuilder();
            Where<APQStockSecuInfo, Integer> where = queryBuilder.where();
            where.eq("symbol", symbol);
            // queryForFirst returns null when no row matches, which callers cannot tell apart from
            // a failed query.
            return queryBuilder.queryForFirst();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "query", e);
        }
        return null;
    }

    @Override
    public List<APQStockSecuInfo> queryList(List<String> symbolList) {
        List<APQStockSecuInfo> results = null;
        try {
            if (dao == null) {
                dao = createDao(APQStockSecuInfo.class);
            }
            QueryBuilder<APQStockSecuInfo, Integer> queryBuilder = dao.queryBuilder();
            // Runs one IN query for all symbols; the result stays null if anything throws, and
            // otherwise holds rows only for symbols that exist.
            results = queryBuilder.where().in("symbol", symbolList).query();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "queryList", e);
        }

        return results;
    }


    @Override
    public void clearAllData() {
        try {
            if (helper == null) {
                dao = createDao(APQStockSecuInfo.class);
            }
            TableUtils.clearTable(helper.getConnectionSource(), APQStockSecuInfo.class);
            LoggerFactory.getTraceLogger().info(TAG, "清除本地基本信息数据所有数据完成");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }
}
