/*
 * Keeps per-symbol tick (明细) records in an ORMLite table keyed by symbol and date timestamp, and
 * creates the DAO on first use when `dao` is still null. Writes go through `createOrUpdate`, which
 * reuses the id of an existing symbol+date row so re-sent ticks replace it instead of adding a
 * copy. Reads return single rows, newest-first pages, or all rows for a set of symbols. Every
 * method catches its own failure, logs it, and returns null, false or nothing.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay.impl;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.alipay.dao.APQStockDataBaseDao;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockTicksItem;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 明细数据
 */
public class APQStockTicksImpl extends APQBaseStockImpl<APQStockTicksItem> implements APQStockDataBaseDao<APQStockTicksItem> {

    private static final String TAG = "APQStockSecuInfoImpl";

    public APQStockTicksImpl() {
        super(APQStockTicksItem.class);
    }

    /**
     * Empties the whole ticks table through the helper's connection source, for every symbol at
     * once; a failure is only logged.
     */
    @Override
    public void clearAllData() {
        try {
            if(null==this.helper) {
                this.dao = createDao(APQStockTicksItem.class);
            }

            TableUtils.clearTable(this.helper.getConnectionSource(), APQStockTicksItem.class);
            LoggerFactory.getTraceLogger().info("APQStockTicksImpl", "清除本地明细所有数据完成");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Null or empty input returns before the DAO is touched.
     */
    @Override
    public void createOrUpdate(final List<APQStockTicksItem> items) {
        if (null == items || items.size() == 0) {
            return;
        }

        try {
            // The lookups and writes run inside one `callBatchTasks` call, so ORMLite can group
            // them; an exception in any item stops the remaining items and is only logged.
            Callable<List<APQStockTicksItem>> callable = new Callable<List<APQStockTicksItem>>() {
                @Override
                public List<APQStockTicksItem> call() throws Exception {
                    for (APQStockTicksItem item : items) {
                        // Reusing the stored id makes `createOrUpdate` update the row that has the
                        // same symbol and date. When the lookup fails it returns null, and the
                        // item is then created as a new row.
                        APQStockTicksItem tempItem = query(item.symbol, item.date);
                        if (tempItem != null) {
                            item.id = tempItem.id;
                        }
                        dao.createOrUpdate(item);
                    }
                    return null;
                }
            };

            this.dao.callBatchTasks(callable);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "createOrUpdate", e);
        }
    }

    /**
     * Returns true when the delete ran without an exception, even if no rows matched.
     */
    public boolean deleteDealItemsByDate(final String symbol, final long toDateEnd) {
        boolean res = false;
        try {
            if (null == this.dao) {
                this.dao = createDao(APQStockTicksItem.class);
            }

            DeleteBuilder<APQStockTicksItem, Integer> deleteBuilder = this.dao.deleteBuilder();
            // The comparison is strict: with `toDateEnd` = 100, rows dated 99 are removed and a
            // row dated 100 is kept.
            deleteBuilder.where().eq("symbol", symbol).and().lt("date", toDateEnd);
            deleteBuilder.delete();
            res = true;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return res;
    }

    public void deleteDealItemsBySymbol(final String symbol) {
        try {
            // An empty or null symbol deletes nothing, which keeps a blank filter from reaching
            // the query.
            if (!TextUtils.isEmpty(symbol)) {
                if (null == this.dao) {
                    this.dao = createDao(APQStockTicksItem.class);
                }

                DeleteBuilder<APQStockTicksItem, Integer> deleteBuilder = this.dao.deleteBuilder();
                deleteBuilder.where().eq("symbol", symbol);
                deleteBuilder.delete();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * The query has no ordering, so which of a symbol's rows comes back is not defined; returns
     * null when there are none or on error.
     */
    @Override
    public APQStockTicksItem query(String symbol) {
        APQStockTicksItem result = null;
        try {
            if (null == this.dao) {
                this.dao = createDao(APQStockTicksItem.class);
            }

            QueryBuilder<APQStockTicksItem, Integer> builder = this.dao.queryBuilder();
            builder.where().eq("symbol", symbol);
            result = builder.queryForFirst();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "query", e);
        }
        return result;
    }

    /**
     * 根据symbol+时间戳去查询
     */
    public APQStockTicksItem query(String symbol, long time) {
        APQStockTicksItem result = null;
        try {
            if (null == this.dao) {
                this.dao = createDao(APQStockTicksItem.class);
            }

            QueryBuilder<APQStockTicksItem, Integer> builder = this.dao.queryBuilder();
            builder.where().eq("symbol", symbol).and().eq("date", time);
            result = builder.queryForFirst();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "query", e);
        }
        return result;
    }

    /**
     * Returns one newest-first page of at most `paginationPerNum` rows dated strictly before
     * `lastDate`. Passing the date of the last row of one page fetches the next page. Returns null
     * for an empty symbol or on error, and an empty list when nothing is older.
     */
    public List<APQStockTicksItem> queryDataBySymbolAndDate(String symbol, int paginationPerNum, long lastDate) {
        List<APQStockTicksItem> list = null;

        if (TextUtils.isEmpty(symbol)) {
            LoggerFactory.getTraceLogger().error("APQStockTicksImpl_error", "queryDealItemsBySymbolAndDate param symbol is empty");
        } else {
            try {
                if (null == this.dao) {
                    this.dao = createDao(APQStockTicksItem.class);
                }

                list = this.dao.queryBuilder().orderBy("date", false)
                        .offset(0l).limit(Long.valueOf(paginationPerNum))
                        .where().eq("symbol", symbol).and()
                        .lt("date", lastDate).query();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

        return list;
    }

    /**
     * Returns the `limit` most recent rows of one symbol, newest first; null for an empty symbol
     * or on error.
     */
    public List<APQStockTicksItem> queryList(String symbol, int limit) {
        List<APQStockTicksItem> result = null;

        if (TextUtils.isEmpty(symbol)) {
            LoggerFactory.getTraceLogger().error("APQStockTicksImpl_error", "queryDealItemsBySymbol param symbol is empty");
        } else {
            try {
                if (null == this.dao) {
                    this.dao = createDao(APQStockTicksItem.class);
                }

                result = this.dao.queryBuilder().orderBy("date", false)
                        .offset(0l).limit(Long.valueOf(limit))
                        .where().eq("symbol", symbol).query();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "queryList", e);
            }
        }

        return result;
    }

    /**
     * Returns all rows whose symbol is in `symbols`, in no set order and with no limit; null on
     * error.
     */
    @Override
    public List<APQStockTicksItem> queryList(List<String> symbols) {
        List<APQStockTicksItem> result = null;
        try {
            if (null == this.dao) {
                this.dao = createDao(APQStockTicksItem.class);
            }
            result = this.dao.queryBuilder().where().in("symbol", symbols).query();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "queryList", e);
        }

        return result;
    }
}
