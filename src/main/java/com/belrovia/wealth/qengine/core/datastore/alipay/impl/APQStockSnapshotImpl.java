/*
 * Caches quote snapshot rows, one per symbol, through the dao and helper fields inherited from
 * APQBaseStockImpl. createOrUpdate writes a whole list in one batch under the instance lock,
 * comparing each item's date with the stored row's. Older items are skipped; the others take the
 * stored id so they update that row. createOrUpdate, query and queryList build the DAO lazily
 * inside their try blocks, so a construction failure is logged like any other error.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay.impl;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.alipay.dao.APQStockDataBaseDao;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockSnapshot;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.util.List;
import java.util.concurrent.Callable;

public class APQStockSnapshotImpl extends APQBaseStockImpl<APQStockSnapshot>
        implements APQStockDataBaseDao<APQStockSnapshot> {
    private static final String TAG = "APQStockSnapshotImpl";

    public APQStockSnapshotImpl() {
        super(APQStockSnapshot.class);
    }

    @Override
    public void createOrUpdate(final List<APQStockSnapshot> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Locking this instance keeps one batch's lookups and writes from interleaving with
        // another's.
        synchronized (this) {
            try {
                Callable<List<APQStockSnapshot>> batchTask = new Callable<List<APQStockSnapshot>>() {

                    @Override
                    public List<APQStockSnapshot> call() throws Exception {
                        for (APQStockSnapshot item : items) {
                            // A failed lookup also returns null, so it is treated as a missing row
                            // and the item is inserted.
                            APQStockSnapshot tempItem = query(item.symbol);
                            if (tempItem != null) {
                                // Equal dates overwrite: with a stored date of 20, incoming 20
                                // updates the row and incoming 19 is dropped.
                                if (item.date < tempItem.date) {//本地数据比待另存的数据要新
                                    continue;
                                }
                                item.id = tempItem.id;
                            }
                            if (dao == null) {
                                dao = createDao(APQStockSnapshot.class);
                            }
                            dao.createOrUpdate(item);
                        }
                        return null;
                    }
                };
                // Built before callBatchTasks, which needs a DAO to run the batch on.
                if (dao == null) {
                    dao = createDao(APQStockSnapshot.class);
                }
                dao.callBatchTasks(batchTask);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "createOrUpdate", e);
            }

        }
    }

    @Override
    public APQStockSnapshot query(String symbol) {
        try {
            if (dao == null) {
                dao = createDao(APQStockSnapshot.class);
            }
            QueryBuilder<APQStockSnapshot, Integer> queryBuilder = dao.queryBuilder();
            Where<APQStockSnapshot, Integer> where = queryBuilder.where();
            where.eq("symbol", symbol);
            return queryBuilder.queryForFirst();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "query", e);
        }
        return null;
    }

    @Override
    public List<APQStockSnapshot> queryList(List<String> symbolList) {
        List<APQStockSnapshot> results = null;
        try {
            if (dao == null) {
                dao = createDao(APQStockSnapshot.class);
            }
            QueryBuilder<APQStockSnapshot, Integer> queryBuilder = dao.queryBuilder();
            // One IN query covers the whole symbol list; results stays null if it throws, and that
            // failure is logged under the tag query.
            results = queryBuilder.where().in("symbol", symbolList).query();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "query", e);
        }

        return results;
    }

    @Override
    public void clearAllData() {
        try {
            if (helper == null) {
                dao = createDao(APQStockSnapshot.class);
            }
            // Empties the whole table through the helper's connection source but keeps its schema.
            TableUtils.clearTable(helper.getConnectionSource(), APQStockSnapshot.class);
            LoggerFactory.getTraceLogger().info(TAG, "清除本地快照所有数据完成");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }
}
