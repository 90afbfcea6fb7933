/*
 * Keeps settings as string key/value rows in a local ORMLite table, reached through the config DAO
 * of RepositoryDatabaseHelper. Reads go from getConfigValue to findConfigBean, which matches the
 * KEY column, and the typed getters parse the string that comes back. updateValue finds the row
 * the same way and then overwrites it or adds one. Each public method that touches the database
 * catches any exception, logs it under LOG_TAG and falls back to null, 0 or no change. isExpired
 * is the one-day freshness rule that ScriptRepository applies to its cached scripts.
 */
package com.alipay.mobile.citycard.repository.config;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.repository.bean.ConfigBean;
import com.alipay.mobile.citycard.repository.db.RepositoryDatabaseHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Date;

/**
 * 配置仓储
 */
public final class ConfigRepository {

    /** 日志标签 */
    private static final String LOG_TAG = "CityCard/ConfigRepositoryService";

    /** 异常信息 */
    private static final String EXCEPTION = "exception";

    /** KEY列 */
    private static final String KEY = "KEY";

    /** 卡功能配置上次更新时间的配置键 */
    private static final String KEY_CARD_FUNCTION_LAST_UPDATE_TIME = "cardFunctionLastUpdateTime";

    /** 卡类型判定脚本上次更新时间的配置键 */
    private static final String KEY_CARD_TYPE_SCRIPT_LAST_UPDATE_TIME = "cardTypeDetermineScriptLastUpdateTime";

    /** 钱包服务升级Url的配置键 */
    private static final String KEY_WALLET_UPGRADE_CALLBACK_URL = "walletServiceUpgradeUrl";

    /** instance */
    private static ConfigRepository instance = null;

    /**
     * 构造函数
     */
    public ConfigRepository() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 清除所有配置
     */
    public static void clearAll() {
        try {
            // Loads every row and then deletes that collection; if either step throws, the error
            // is only logged.
            Dao<ConfigBean, Integer> configDao = RepositoryDatabaseHelper.getInstance().getConfigDao();

            // 全删
            configDao.delete(configDao.queryForAll());
        } catch (Exception e) {
            LogCatLog.e(LOG_TAG, EXCEPTION, e);
        }
    }

    /**
     * 获取实例
     * 
     * @return
     */
    public synchronized static ConfigRepository getInstance() {
        // Creates the instance lazily under the class lock, so concurrent first calls share one
        // instance; the methods themselves are static and need no instance.
        if (instance == null) {
            instance = new ConfigRepository();
        }

        return instance;
    }

    /**
     * 钱包服务升级Url
     * 
     * @return
     */
    public static String getWalletServiceUpgradeUrl() {
        String value = null;

        try {

            // Null when the key has no row, the row holds no value, or the lookup fails.
            value = getConfigValue(KEY_WALLET_UPGRADE_CALLBACK_URL);
        } catch (Exception e) {
            LogCatLog.e(LOG_TAG, EXCEPTION, e);
        }

        return value;
    }

    /**
     * 卡功能配置上次更新时间
     * 
     * @return
     */
    public static long getCardFunctionLastUpdateTime() {
        long value = 0L;

        try {
            String stringValue = getConfigValue(KEY_CARD_FUNCTION_LAST_UPDATE_TIME);

            // A missing or blank value yields 0; a non-numeric one throws NumberFormatException
            // inside the try, which is logged, and 0 is returned.
            if (StringUtils.isNotBlank(stringValue)) {
                value = Long.parseLong(stringValue);
            }
        } catch (Exception e) {
            LogCatLog.e(LOG_TAG, EXCEPTION, e);
        }

        return value;
    }

    /**
     * 卡类型判定脚本上次更新时间
     * 
     * @return
     */
    public static long getCardTypeScriptLastUpdateTime() {
        long value = 0L;

        try {
            // Parses the same way as the card-function time: a missing, blank or unparsable value
            // gives 0, e.g. "abc" is caught, logged and turned into 0.
            String stringValue = getConfigValue(KEY_CARD_TYPE_SCRIPT_LAST_UPDATE_TIME);

            if (StringUtils.isNotBlank(stringValue)) {
                value = Long.parseLong(stringValue);
            }
        } catch (Exception e) {
            LogCatLog.e(LOG_TAG, EXCEPTION, e);
        }

        return value;
    }

    /**
     * 判断给定的时间是否超时
     * 
     * @param budgetTime
     * @return
     */
    public static boolean isExpired(long budgetTime) {

        // Milliseconds since the epoch, the same unit that updateValue stamps into
        // lastModifiedTime.
        long currentTime = new Date().getTime();
        // 默认以一天为超时时间
        long timeout = 1000 * 60 * 60 * 24;

        // Strictly greater, with a timeout of 86,400,000 ms: a time 25 hours old gives 90,000,000
        // > 86,400,000 and is expired. A time exactly 24 hours old is not expired, and a time in
        // the future gives a negative age and is never expired.
        return (currentTime - budgetTime) > timeout;
    }

    /**
     * 获得配置项
     * 
     * @param key
     * @return
     */
    public static String getConfigValue(final String key) {
        String value = null;

        try {
            LogCatLog.d(LOG_TAG, "get value of key = " + key);

            // Any exception from the query is caught below, so a failed lookup and an absent key
            // both return null.
            ConfigBean bean = findConfigBean(key);

            if (bean != null) {
                value = bean.getValue();
            }

        } catch (Exception e) {
            LogCatLog.e(LOG_TAG, EXCEPTION, e);
        }

        return value;
    }

    /**
     * 更新配置值
     * 
     * @param key
     * @param newValue
     */
    public static void updateValue(String key, String newValue) {
        LogCatLog.d(LOG_TAG, "update key = " + key + " with value = " + newValue);

        try {
            ConfigBean bean = findConfigBean(key);

            // An unknown key gets a fresh bean, which createOrUpdate inserts as a new row; a row
            // that was found is updated in place.
            if (bean == null) {
                bean = new ConfigBean();
                bean.setKey(key);
            }

            bean.setValue(newValue);
            // Every write refreshes the modification time, even when newValue equals the stored
            // value.
            bean.setLastModifiedTime(new Date().getTime());

            RepositoryDatabaseHelper.getInstance().getConfigDao().createOrUpdate(bean);
        } catch (Exception e) {
            LogCatLog.e(LOG_TAG, EXCEPTION, e);
        }
    }

    /**
     * 取一个配置Bean
     * 
     * @param key
     * @return
     */
    private static ConfigBean findConfigBean(String key) throws SQLException {
        // Returns the first row whose KEY column equals key, or null when none matches;
        // SQLException is left to the callers, and each of them catches it.
        return RepositoryDatabaseHelper.getInstance().getConfigDao().queryBuilder().where().eq(KEY, key)
                .queryForFirst();
    }
}
