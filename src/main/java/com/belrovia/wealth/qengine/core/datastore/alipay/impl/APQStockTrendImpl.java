/*
 * Stores intraday trend (分时) points in an ORMLite table, one row per symbol and `date`, and
 * creates the DAO lazily through `checkDao`. Writes go through `insertOrReplace`, which looks up
 * the symbol+date row and then updates or inserts, inside a `callBatchTasks` call. Deletes can
 * remove a symbol's rows or only its newest point. Reads group each symbol's rows into a
 * `QEngineRCBaseModel` in a map keyed by symbol; the interface methods `query` and `queryList`
 * return null.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.belrovia.wealth.qengine.core.datastore.alipay.dao.APQStockDataBaseDao;
import com.belrovia.wealth.qengine.core.datastore.alipay.helper.APQEDatabaseHelper;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockTrendItem;
import com.belrovia.wealth.qengine.logic.model.QEngineRCBaseModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class APQStockTrendImpl extends APQBaseStockImpl<APQStockTrendItem> implements APQStockDataBaseDao<APQStockTrendItem> {

    private final static String TAG = "APQStockTrendImpl";

    /**
     * Result codes of `insertOrReplace`; `createOrUpdate` counts only `IR_CREATE` and `IR_UPDATE`
     * for its log, so failed items are left out of both totals.
     */
    private static final int IR_CREATE    = 1;
    private static final int IR_UPDATE    = 2;
    private static final int IR_EXCEPTION = 3;

    public APQStockTrendImpl() {
        super(APQStockTrendItem.class);
    }

    /**
     * Creates the DAO only while `dao` is null, so repeated calls reuse one instance.
     */
    private void checkDao() {
        if (null == this.dao) {
            this.dao = createDao(APQStockTrendItem.class);
        }
    }

    /**
     * Finds the stored row with the item's symbol and date. If one exists, its id is copied onto
     * the item and the row is updated; otherwise the item is inserted. A row count other than 1
     * from `update` or `create` yields `IR_EXCEPTION`. A `SQLException` is caught here as well, so
     * one bad item does not abort the rest of a batch.
     */
    private int insertOrReplace(@NonNull Dao<APQStockTrendItem, Integer> dao, @NonNull APQStockTrendItem item) {
        int result = IR_EXCEPTION;
        try {
            APQStockTrendItem daoItem = dao.queryBuilder().where()
                    .eq("symbol", item.symbol).and().eq("date", item.date)
                    .queryForFirst();
            if (daoItem != null) {
                item.id = daoItem.id;
                int daoResult = dao.update(item);
                if (1 != daoResult) {
                    result = IR_EXCEPTION;
                    LoggerFactory.getTraceLogger().error(TAG,
                            "#insertOrReplace, update: " +
                                    item.id + ", " +
                                    item.symbol + ", " +
                                    item.date);
                } else {
                    result = IR_UPDATE;
                }
            } else {
                int daoResult = dao.create(item);
                if (1 != daoResult) {
                    result = IR_EXCEPTION;
                    LoggerFactory.getTraceLogger().error(TAG,
                            "#insertOrReplace, create: " +
                                    item.id + ", " +
                                    item.symbol + ", " +
                                    item.date);
                } else {
                    result = IR_CREATE;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            result = IR_EXCEPTION;
        }
        return result;
    }

    @Override
    public void clearAllData() {
        try {
            // Fetches the helper singleton from the application context when this instance has
            // none yet.
            if (null == this.helper) {
                this.helper = APQEDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
            }
            TableUtils.clearTable(this.helper.getConnectionSource(), APQStockTrendItem.class);
            LoggerFactory.getTraceLogger().info(TAG, "清除本地分时所有数据完成");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Wraps one non-empty symbol in a list; an empty symbol does nothing.
     */
    public void clearDataBySymbol(String symbol) {
        if (!TextUtils.isEmpty(symbol)) {
            List<String> symbolList = new ArrayList<>();
            symbolList.add(symbol);
            clearDataBySymbol(symbolList);
        }
    }

    public void clearDataBySymbol(final List<String> symbol) {
        checkDao();
        // Each symbol is deleted in its own `callBatchTasks` call, so a failure for one symbol is
        // logged and the loop goes on to the next.
        for (final String singleSymbol : symbol) {
            if (!TextUtils.isEmpty(singleSymbol)) {
                LoggerFactory.getTraceLogger().info(TAG, "#clearDataBySymbol, begin: " + singleSymbol);
                Callable<Void> callable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        DeleteBuilder<APQStockTrendItem, Integer> deleteBuilder = dao.deleteBuilder();
                        deleteBuilder.where().eq("symbol", singleSymbol);
                        int result = deleteBuilder.delete();
                        // `delete` returns the number of rows removed; the success line is written
                        // only when exactly one row went, so deleting zero or several rows logs
                        // nothing.
                        if (1 == result) {
                            LoggerFactory.getTraceLogger().info(TAG, "#clearDataBySymbol, end, success: " + singleSymbol);
                        }
                        return null;
                    }
                };
                try {
                    this.dao.callBatchTasks(callable);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            }
        }
    }

    /**
     * Null or empty input returns at once; null entries in the list are skipped.
     */
    @Override
    public void createOrUpdate(final List<APQStockTrendItem> items) {
        if (null == items || items.isEmpty()) {
            return;
        }

        try {
            Callable<Void> callable = new Callable<Void>() {
                @Override
                public Void call() {
                    LoggerFactory.getTraceLogger().info(TAG, "#createOrUpdate batch, [begin]: " + items.size());
                    int createCount = 0;
                    int updateCount = 0;
                    for (APQStockTrendItem item : items) {
                        if (item != null) {
                            checkDao();
                            int res = insertOrReplace(dao, item);
                            if (res == IR_CREATE) {
                                createCount++;
                            } else if (res == IR_UPDATE) {
                                updateCount++;
                            }
                        }
                    }

                    // With three items, of which one matches a stored symbol+date row and two do
                    // not, this logs `[2, 1]`.
                    LoggerFactory.getTraceLogger().info(TAG, "#createOrUpdate batch, [end]: [" + createCount + ", " + updateCount + "]");
                    return null;
                }
            };

            this.dao.callBatchTasks(callable);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "#createOrUpdate", e);
        }
    }

    /**
     * For each non-empty symbol, removes only its newest point, the row with the greatest `date`.
     * All symbols share one `callBatchTasks` call, and a symbol with no rows is only logged.
     */
    public void deleteLastPoint(final List<String> symbols) {
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (String singleSymbol : symbols) {
                    if (!TextUtils.isEmpty(singleSymbol)) {
                        LoggerFactory.getTraceLogger().info(TAG, "#deleteLastPoint, [begin]: " + singleSymbol);
                        List<APQStockTrendItem> result = dao.queryBuilder().limit(1L).orderBy("date", false).where().eq("symbol", singleSymbol).query();
                        if (null != result && result.size() == 1) {
                            APQStockTrendItem item = result.get(0);
                            int daoResult = dao.delete(item);
                            if (1 == daoResult) {
                                LoggerFactory.getTraceLogger().info(TAG, "#deleteLastPoint, [end], success: " + singleSymbol + ", lastPoint: " + item.date);
                            } else {
                                LoggerFactory.getTraceLogger().error(TAG, "#deleteLastPoint, fail: " + singleSymbol);
                            }
                        } else {
                            LoggerFactory.getTraceLogger().error(TAG, "#deleteLastPoint, no last point, " + singleSymbol);
                        }
                    }
                }
                return null;
            }
        };
        try {
            this.dao.callBatchTasks(callable);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Always returns null; trend rows are read through `queryModel`.
     */
    @Override
    public APQStockTrendItem query(String symbol) {
        return null;
    }

    /**
     * Always returns null, like `query`.
     */
    @Override
    public List<APQStockTrendItem> queryList(List<String> symbols) {
        return null;
    }

    /**
     * Builds a map from each non-empty symbol to a model holding up to `limit` of its rows, sorted
     * by `date` in the direction given by `ascending`. With `limit` 2 and `ascending` false, a
     * symbol gets its two newest points, newest first; with `ascending` true it would get its two
     * oldest. Returns null for null or empty input or when the batch call fails.
     */
    public Map<String, QEngineRCBaseModel<APQStockTrendItem>> queryModel(final List<String> symbols, final boolean ascending, final Long limit) {
        Map<String, QEngineRCBaseModel<APQStockTrendItem>> result = null;
        if (null != symbols && !symbols.isEmpty()) {
            checkDao();

            Callable<Map<String, QEngineRCBaseModel<APQStockTrendItem>>> callable = new Callable<Map<String, QEngineRCBaseModel<APQStockTrendItem>>>() {
                @Override
                public Map<String, QEngineRCBaseModel<APQStockTrendItem>> call() throws Exception {
                    Map<String, QEngineRCBaseModel<APQStockTrendItem>> map = new HashMap<>();
                    for (String symbol : symbols) {
                        if (!TextUtils.isEmpty(symbol)) {
                            QEngineRCBaseModel<APQStockTrendItem> model = new QEngineRCBaseModel<>();
                            List<APQStockTrendItem> trend = dao.queryBuilder()
                                    .limit(limit)
                                    .orderBy("date", ascending).where()
                                    .eq("symbol", symbol)
                                    .query();
                            model.setRows(trend);
                            // A symbol with no rows still gets an entry, whose rows are whatever
                            // the query returned for it.
                            map.put(symbol, model);
                        }
                    }

                    return map;
                }
            };

            try {
                result = this.dao.callBatchTasks(callable);
            } catch (Exception e) {
                e.printStackTrace();

                LoggerFactory.getTraceLogger().error(TAG, "callBatchTasks", e);
            }
        }
        return result;
    }
}
