/*
 * Caches derived snapshot rows, one per symbol, through the dao and helper fields inherited from
 * APQBaseStockImpl. Unlike the other impls here, createOrUpdate orders rows by timeStamp instead
 * of date, and builds the DAO before entering its try block. Each call writes the list in one
 * batch under the instance lock, skipping items older than the stored row and otherwise reusing
 * the stored id. query and queryList read by symbol; failures in them are logged and give null.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay.impl;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.alipay.dao.APQStockDataBaseDao;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockSnapshotExt;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.util.List;
import java.util.concurrent.Callable;

public class APQStockSnapshotExtImpl extends APQBaseStockImpl<APQStockSnapshotExt>
        implements APQStockDataBaseDao<APQStockSnapshotExt> {
    private static final String TAG = "APQStockSnapshotExtImpl";

    public APQStockSnapshotExtImpl() {
        super(APQStockSnapshotExt.class);
    }

    @Override
    public void createOrUpdate(final List<APQStockSnapshotExt> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        synchronized (this) {
            // This runs outside the try, so anything createDao throws here reaches the caller
            // instead of being logged.
            if (dao == null) {
                dao = createDao(APQStockSnapshotExt.class);
            }
            try {
                Callable<List<APQStockSnapshotExt>> batchTask = new Callable<List<APQStockSnapshotExt>>() {

                    @Override
                    public List<APQStockSnapshotExt> call() throws Exception {
                        for (APQStockSnapshotExt item : items) {
                            // Runs inside the batch; null means either no stored row or a failed
                            // lookup, and both lead to an insert.
                            APQStockSnapshotExt tempItem = query(item.symbol);
                            if (tempItem != null) {
                                // Equal timestamps overwrite: with a stored value of 500, incoming
                                // 500 updates the row and incoming 499 is skipped.
                                if (item.timeStamp < tempItem.timeStamp) {//本地数据比待另存的数据要新
                                    continue;
                                }
                                // The stored id makes createOrUpdate update the existing row
                                // rather than add one.
                                item.id = tempItem.id;
                            }
                            if (dao == null) {
                                dao = createDao(APQStockSnapshotExt.class);
                            }
                            dao.createOrUpdate(item);
                        }
                        return null;
                    }
                };
                // All writes for the list go through this one batch call on the dao built above.
                dao.callBatchTasks(batchTask);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "createOrUpdate", e);
            }

        }
    }

    @Override
    public APQStockSnapshotExt query(String symbol) {
        try {
            if (dao == null) {
                dao = createDao(APQStockSnapshotExt.class);
            }
            QueryBuilder<APQStockSnapshotExt, Integer> queryBuilder = dao.queryBuilder();
            Where<APQStockSnapshotExt, Integer> where = queryBuilder.where();
            where.eq("symbol", symbol);
            return queryBuilder.queryForFirst();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "query", e);
        }
        return null;
    }

    @Override
    public List<APQStockSnapshotExt> queryList(List<String> symbolList) {
        List<APQStockSnapshotExt> results = null;
        try {
            if (dao == null) {
                dao = createDao(APQStockSnapshotExt.class);
            }
            QueryBuilder<APQStockSnapshotExt, Integer> queryBuilder = dao.queryBuilder();
            // The result stays null if the query throws; otherwise it holds only the rows found
            // for the given symbols.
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
                dao = createDao(APQStockSnapshotExt.class);
            }
            TableUtils.clearTable(helper.getConnectionSource(), APQStockSnapshotExt.class);
            LoggerFactory.getTraceLogger().info(TAG, "清除本地衍生数据所有数据完成");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }
}
