/*
 * Caches bid/ask rows, one per symbol, through the dao and helper fields inherited from
 * APQBaseStockImpl. createOrUpdate writes a whole list in one batch under the instance lock. For
 * each symbol it looks up the stored row with query and keeps whichever of the two rows is dated
 * later. queryList returns null for any input, and every failure is logged rather than thrown.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay.impl;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.alipay.dao.APQStockDataBaseDao;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockAskBidItem;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.util.List;
import java.util.concurrent.Callable;

public class APQStockAskBidImpl extends APQBaseStockImpl<APQStockAskBidItem>
        implements APQStockDataBaseDao<APQStockAskBidItem> {
    private static final String TAG = "APQStockAskBidImpl";

    public APQStockAskBidImpl() {
        super(APQStockAskBidItem.class);
    }

    @Override
    public void createOrUpdate(final List<APQStockAskBidItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Holding the lock across lookup and write stops two batches on this instance from
        // interleaving for the same symbol.
        synchronized (this) {
            try {
                Callable<List<APQStockAskBidItem>> batchTask = new Callable<List<APQStockAskBidItem>>() {
                    @Override
                    public List<APQStockAskBidItem> call() throws Exception {
                        for (APQStockAskBidItem item : items) {
                            // query returns null both when no row exists and when the lookup
                            // fails, so either way the item is written as a new row.
                            APQStockAskBidItem tempItem = query(item.symbol);
                            if (tempItem != null) {
                                // Ties go to the incoming item: with a stored date of 100,
                                // incoming 100 overwrites it and incoming 99 is skipped.
                                if (item.date < tempItem.date) {//本地数据比待另存的数据要新
                                    continue;
                                }
                                // Reusing the stored primary key makes createOrUpdate update that
                                // row instead of inserting a second one for the symbol.
                                item.id = tempItem.id;
                            }
                            dao.createOrUpdate(item);
                        }
                        return null;
                    }
                };
                // The callable reads dao when it runs, so building it here, before callBatchTasks,
                // also serves the writes inside it.
                if (dao == null) {
                    dao = createDao(APQStockAskBidItem.class);
                }
                dao.callBatchTasks(batchTask);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "createOrUpdate", e);
            }


        }
    }

    @Override
    public APQStockAskBidItem query(String symbol) {
        try {
            if (dao == null) {
                dao = createDao(APQStockAskBidItem.class);
            }
            QueryBuilder<APQStockAskBidItem, Integer> queryBuilder = dao.queryBuilder();
            Where<APQStockAskBidItem, Integer> where = queryBuilder.where();
            where.eq("symbol", symbol);
            return queryBuilder.queryForFirst();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "query", e);
        }

        return null;
    }


    @Override
    public List<APQStockAskBidItem> queryList(List<String> symbolList) {
        return null;
    }

    @Override
    public void clearAllData() {
        try {
            if (helper == null) {
                dao = createDao(APQStockAskBidItem.class);
            }
            TableUtils.clearTable(helper.getConnectionSource(), APQStockAskBidItem.class);
            LoggerFactory.getTraceLogger().info(TAG, "清除本地五档盘口数据所有数据完成");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }
}
