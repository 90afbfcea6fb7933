/*
 * Caches two kinds of script in a local ORMLite table, keyed by the SCRIPT_TYPE column: scripts
 * that determine a card's type, and scripts that read a card's info, which are also keyed by
 * CARD_TYPE. Both load methods follow the same path. They look the script up locally and return it
 * if ConfigRepository.isExpired says it is less than a day old. Otherwise they ask
 * SmartCardRpcService for a newer copy, replace the stored rows of that kind with a non-blank
 * response, and read the database again. The value returned is therefore always what the table
 * holds after the refresh attempt, or null when nothing is stored.
 */
package com.alipay.mobile.citycard.repository.script;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.repository.bean.ScriptBean;
import com.alipay.mobile.citycard.repository.bean.ScriptTypeEnum;
import com.alipay.mobile.citycard.repository.config.ConfigRepository;
import com.alipay.mobile.citycard.repository.db.RepositoryDatabaseHelper;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;

/**
 * 脚本仓储
 */
public final class ScriptRepository {

    /** 日志标签 */
    private static final String LOG_TAG = "CityCard/ScriptRepositoryService";

    /** 异常信息 */
    private static final String EXCEPTION = "exception";

    /** SCRIPT类型列 */
    private static final String SCRIPT_TYPE = "SCRIPT_TYPE";

    /** 卡类型列 */
    private static final String CARD_TYPE = "CARD_TYPE";

    /** instance */
    private static ScriptRepository instance = null;

    /**
     * 清除所有脚本
     */
    public static void clearAll() {
        try {
            // Loads every script row and deletes that collection; a failure in either step is only
            // logged.
            Dao<ScriptBean, Integer> scriptDao = RepositoryDatabaseHelper.getInstance().getScriptDao();

            // 全删
            scriptDao.delete(scriptDao.queryForAll());
        } catch (Exception e) {
            LogCatLog.e(LOG_TAG, EXCEPTION, e);
        }
    }

    /**
     * 获取实例
     * 
     * @return
     */
    public synchronized static ScriptRepository getInstance() {
        // Creates the instance lazily under the class lock; the load methods are static and do not
        // need it.
        if (instance == null) {
            instance = new ScriptRepository();
        }

        return instance;
    }

    /**
     * 读取卡信息脚本
     * 
     * @param cardType
     * @return
     */
    public static ScriptBean loadReadCardScript(String cardType) {
        ScriptBean scriptBean = findReadCardScript(cardType);

        // A cached row younger than one day is used without contacting the server; for example, a
        // row stamped 3 hours ago is returned as is.
        if (scriptBean != null && !ConfigRepository.getInstance().isExpired(scriptBean.getLastModifiedTime())) {
            return scriptBean;
        }

        // The stored row's server update time goes with the request; with no cached row, 0 is
        // sent.
        long oldServerUpdateTime = scriptBean == null ? 0L : scriptBean.getServerUpdateTime();

        // 从服务器获取新脚本
        scriptBean = SmartCardRpcService.getInstance().queryScript(ScriptTypeEnum.READ_CARD_INFO.getScriptType(), cardType,  oldServerUpdateTime);

        // A null response, or one with a blank script, leaves the table untouched, so an expired
        // cached row stays and is returned by the final read.
        if (scriptBean != null && StringUtils.isNotBlank(scriptBean.getScript())) {
            try {
                Dao<ScriptBean, Integer> scriptDao = RepositoryDatabaseHelper.getInstance().getScriptDao();

                // 先删除再插入
                DeleteBuilder<ScriptBean, Integer> deleteBuilder = scriptDao.deleteBuilder();
                // Removes every read-card row for the card type carried in the response before the
                // insert; the delete and the create are separate statements, so an exception
                // between them leaves no row for that type.
                deleteBuilder.where().eq(SCRIPT_TYPE, ScriptTypeEnum.READ_CARD_INFO.getScriptType()).and()
                        .eq(CARD_TYPE, scriptBean.getCardType());

                deleteBuilder.delete();

                // lastModifiedTime records when this copy was fetched locally, which the next
                // isExpired check uses; it is separate from the server's update time.
                scriptBean.setLastModifiedTime(new Date().getTime());
                scriptDao.create(scriptBean);
            } catch (Exception e) {
                LogCatLog.e(LOG_TAG, EXCEPTION, e);
            }
        }

        // 从数据库读取脚本
        scriptBean = findReadCardScript(cardType);

        return scriptBean;
    }

    /**
     * 加载判定卡类型的脚本
     * 
     * @return
     */
    public static ScriptBean loadDetermineCardTypeScript() {
        ScriptBean scriptBean = findDetermineCardTypeScript();

        // The same one-day freshness check as the read-card path.
        if (scriptBean != null && !ConfigRepository.getInstance().isExpired(scriptBean.getLastModifiedTime())) {
            return scriptBean;
        }

        // Unlike the read-card path, the previous server time comes from the config value read by
        // getCardTypeScriptLastUpdateTime, not from the cached row; it is 0 when that value is
        // unset or unparsable.
        long oldServerUpdateTime = ConfigRepository.getInstance().getCardTypeScriptLastUpdateTime();

        // 从服务器获取新脚本
        scriptBean = SmartCardRpcService.getInstance().queryScript(ScriptTypeEnum.DETERMINE_CARD_TYPE.getScriptType(),
                null, oldServerUpdateTime);

        if (scriptBean != null && StringUtils.isNotBlank(scriptBean.getScript())) {
            try {
                Dao<ScriptBean, Integer> scriptDao = RepositoryDatabaseHelper.getInstance().getScriptDao();

                // 先删除再插入
                DeleteBuilder<ScriptBean, Integer> deleteBuilder = scriptDao.deleteBuilder();
                // Deletes every determine-card-type row whatever its card type, since the request
                // passes no card type.
                deleteBuilder.where().eq(SCRIPT_TYPE, ScriptTypeEnum.DETERMINE_CARD_TYPE.getScriptType());

                deleteBuilder.delete();

                scriptBean.setLastModifiedTime(new Date().getTime());
                scriptDao.create(scriptBean);
            } catch (Exception e) {
                LogCatLog.e(LOG_TAG, EXCEPTION, e);
            }
        }

        // 从数据库读取脚本
        scriptBean = findDetermineCardTypeScript();

        return scriptBean;
    }

    /**
     * 查找判定卡类型脚本，如果没有查找到，则返回null
     * 
     * @return
     */
    private static ScriptBean findDetermineCardTypeScript() {
        ScriptBean scriptBean = null;

        try {
            // 从数据库获取脚本
            Dao<ScriptBean, Integer> scriptDao = RepositoryDatabaseHelper.getInstance().getScriptDao();

            QueryBuilder<ScriptBean, Integer> queryBuilder = scriptDao.queryBuilder();
            // Only SCRIPT_TYPE is matched; if several rows exist, the first is returned.
            queryBuilder.where().eq(SCRIPT_TYPE, ScriptTypeEnum.DETERMINE_CARD_TYPE.getScriptType());

            // first
            scriptBean = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            // Only SQLException is caught here, so a query failure yields null while other runtime
            // exceptions reach the caller.
            LogCatLog.e(LOG_TAG, "sqlException", e);
        }

        return scriptBean;
    }

    /**
     * 查找读取卡信息脚本，如果没有查找到，则返回null
     * 
     * @param cardType
     * @return
     */
    private static ScriptBean findReadCardScript(String cardType) {
        ScriptBean scriptBean = null;

        try {
            // 从数据库获取脚本
            Dao<ScriptBean, Integer> scriptDao = RepositoryDatabaseHelper.getInstance().getScriptDao();

            QueryBuilder<ScriptBean, Integer> queryBuilder = scriptDao.queryBuilder();
            // Matches both the read-card script type and the requested card type; the first match,
            // or null, is returned.
            queryBuilder.where().eq(SCRIPT_TYPE, ScriptTypeEnum.READ_CARD_INFO.getScriptType()).and()
                    .eq(CARD_TYPE, cardType);

            // first
            scriptBean = queryBuilder.queryForFirst();

        } catch (SQLException e) {
            LogCatLog.e(LOG_TAG, "sqlException", e);
        }

        return scriptBean;
    }

    /**
     * 构造函数
     */
    public ScriptRepository() {
        super();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
