/*
 * Keeps a local database cache of card functions and answers lookups from it, filling it from a
 * server call when the table is empty. Lookups lock the singleton, count rows, refresh if the
 * count is zero and then query, so a lookup never runs while a refresh is clearing and refilling
 * the table. A refresh wipes the table, inserts the beans the server returns and saves the first
 * bean's server time for the next request. Caught errors are logged and give a null result or
 * leave the table as it was.
 */
package com.alipay.mobile.citycard.repository.function;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.repository.bean.CardFunctionBean;
import com.alipay.mobile.citycard.repository.config.ConfigRepository;
import com.alipay.mobile.citycard.repository.db.RepositoryDatabaseHelper;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class CardFunctionRepositoryService {
    private static CardFunctionRepositoryService instance = null;

    /**
     * Synchronized so two first callers cannot build two instances, which matters because lookups
     * lock on this instance.
     */
    public static synchronized CardFunctionRepositoryService getInstance() {
        if (instance == null) {
            instance = new CardFunctionRepositoryService();
        }
        return instance;
    }

    public CardFunctionRepositoryService() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * A failed count is logged and reported as no cache, which makes the calling lookup attempt a
     * refresh.
     */
    private static boolean hasCache() {
        boolean hasCache = false;
        LogCatLog.d("CityCard/CardFunctionRepositoryService", "hasCache");
        try {
            if (RepositoryDatabaseHelper.getInstance().getFunctionDao().countOf() > 0) {
                hasCache = true;
            }
        } catch (Exception e) {
            LogCatLog.e("CityCard/CardFunctionRepositoryService", "exception", e);
        }
        return hasCache;
    }

    /**
     * Returns the first row matching both types, or null when none matches or the query throws
     * SQLException; other exceptions are not caught here and reach the caller.
     */
    public final CardFunctionBean getFunctionByCardTypeAndFunctionType(String cardType, String functionType) {
        LogCatLog.d("CityCard/CardFunctionRepositoryService", "getFunctionByCardTypeAndFunctionType, cardType = " + cardType + " functionType = " + functionType);
        CardFunctionBean functionBean = null;
        try {
            // refreshCardFunctionList and clearAll lock this same monitor again; Java monitors are
            // reentrant, so nesting does not deadlock, and holding it across check, refill and
            // query keeps other threads from clearing the table in between.
            synchronized (this) {
                if (!hasCache()) {
                    refreshCardFunctionList();
                }
                functionBean = (CardFunctionBean) RepositoryDatabaseHelper.getInstance().getFunctionDao().queryBuilder().where().eq("CARD_TYPE", cardType).and().eq("FUNCTION_TYPE", functionType).queryForFirst();
            }
        } catch (SQLException e) {
            LogCatLog.e("CityCard/CardFunctionRepositoryService", "sqlException", e);
        }
        return functionBean;
    }

    /**
     * 查询服务提供方开通功能列表
     *
     * @param functionType 功能类型
     * @return 查询服务提供方开通功能列表
     */
    public final List<CardFunctionBean> getFunctionListByFunctionType(String functionType) {
        LogCatLog.d("CityCard/CardFunctionRepositoryService", "getFunctionListByFunctionType");
        List<CardFunctionBean> result = null;
        try {
            synchronized (this) {
                if (!hasCache()) {
                    refreshCardFunctionList();
                }
                // An ORMLite query returns an empty list when nothing matches, so null here means
                // an exception was caught.
                result = RepositoryDatabaseHelper.getInstance().getFunctionDao().queryBuilder().where().eq("FUNCTION_TYPE", functionType).query();
            }
        } catch (Exception e) {
            LogCatLog.e("CityCard/CardFunctionRepositoryService", "exception", e);
        }
        return result;
    }

    /**
     * Gets function list by instance id.
     *
     * @param instanceId 唯一标识卡种的实例编号
     * @return the function list by instance id
     * @Description:查询服务提供方开通功能列表
     */
    public final List<CardFunctionBean> getFunctionListByInstanceId(String instanceId) {
        LogCatLog.d("CityCard/CardFunctionRepositoryService", "getFunctionListByInstanceId");
        List<CardFunctionBean> instanceIds = null;
        try {
            synchronized (this) {
                if (!hasCache()) {
                    refreshCardFunctionList();
                }
                instanceIds = RepositoryDatabaseHelper.getInstance().getFunctionDao().queryBuilder().where().eq("INSTANCE_ID", instanceId).query();
            }
        } catch (Exception e) {
            LogCatLog.e("CityCard/CardFunctionRepositoryService", "exception", e);
        }
        return instanceIds;
    }

    /**
     * 从服务端拉取开通功能列表并替换本地缓存
     */
    protected final void refreshCardFunctionList() {
        LogCatLog.d("CityCard/CardFunctionRepositoryService", "refreshCardFunctionList");
        try {
            ConfigRepository.getInstance();
            // The stored timestamp goes out with the server query; a null or empty reply skips the
            // block below and leaves the table untouched.
            long lastUpdateTime = ConfigRepository.getCardFunctionLastUpdateTime();
            List<CardFunctionBean> list = SmartCardRpcService.getInstance().queryCardFunctionList(lastUpdateTime);
            if (list != null && !list.isEmpty()) {
                synchronized (this) {
                    // Old rows are deleted before insertion, so the table ends up holding only
                    // this reply's beans; a bean whose insert throws SQLException is skipped and
                    // the loop goes on.
                    clearAll();
                    LogCatLog.d("CityCard/CardFunctionRepositoryService", "updateFunctionList");
                    if (list != null && !list.isEmpty()) {
                        try {
                            for (CardFunctionBean aList : list) {
                                LogCatLog.d("CityCard/CardFunctionRepositoryService", "insertCardFunction");
                                try {
                                    Dao<CardFunctionBean, Integer> functionDao = RepositoryDatabaseHelper.getInstance().getFunctionDao();
                                    aList.setLastModifiedTime(new Date().getTime());
                                    functionDao.createIfNotExists(aList);
                                } catch (SQLException e) {
                                    LogCatLog.e("CityCard/CardFunctionRepositoryService", "exception", e);
                                }
                            }
                        } catch (Exception e) {
                            LogCatLog.e("CityCard/CardFunctionRepositoryService", "error: " + e.getMessage());
                        }
                    }
                    ConfigRepository.getInstance();
                    // Only the first bean's server update time is saved; for example, a reply
                    // whose first bean carries 1700 stores "1700" under cardFunctionLastUpdateTime
                    // even if later beans carry larger values.
                    long lastTime = list.get(0).getServerUpdateTime();
                    try {
                        ConfigRepository.updateValue("cardFunctionLastUpdateTime", String.valueOf(lastTime));
                    } catch (Exception e) {
                        LogCatLog.e("CityCard/ConfigRepositoryService", "exception", e);
                    }
                }
            }
        } catch (Exception e) {
            LogCatLog.e("CityCard/CardFunctionRepositoryService", "exception on refresh card function list");
        }
    }

    /**
     * Reads the whole table without triggering a refresh, so it returns an empty list when the
     * cache was never filled, or null on error.
     */
    public final List<CardFunctionBean> getAllFunctionList() {
        LogCatLog.d("CityCard/CardFunctionRepositoryService", "getAllFunctionList");
        List<CardFunctionBean> result = null;
        try {
            synchronized (this) {
                result = RepositoryDatabaseHelper.getInstance().getFunctionDao().queryForAll();
            }
        } catch (Exception e) {
            LogCatLog.e("CityCard/CardFunctionRepositoryService", "exception", e);
        }
        return result;
    }

    /**
     * Loads every row and passes that list to delete, costing one full read of the table; a
     * failure is logged and may leave rows in place.
     */
    public final void clearAll() {
        LogCatLog.d("CityCard/CardFunctionRepositoryService", "clearAll");
        try {
            synchronized (this) {
                Dao<CardFunctionBean, Integer> dao = RepositoryDatabaseHelper.getInstance().getFunctionDao();
                dao.delete(dao.queryForAll());
            }
        } catch (Exception e) {
            LogCatLog.e("CityCard/CardFunctionRepositoryService", "exception", e);
        }
    }
}
