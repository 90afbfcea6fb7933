/*
 * Serves card service templates from a local database table, calling the server only when no
 * matching row exists or the stored row is expired. A missing row is fetched synchronously before
 * the method returns, while an expired row is returned as it is and refreshed in the background
 * through CardTemplateUpdateTask, so that call can hand back older data.
 */
package com.alipay.mobile.citycard.repository.servicetemplate;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.repository.bean.CardServiceTemplateBean;
import com.alipay.mobile.citycard.repository.config.ConfigRepository;
import com.alipay.mobile.citycard.repository.db.RepositoryDatabaseHelper;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.citycard.util.executor.TaskExecutor2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.j256.ormlite.dao.Dao;

import java.util.Date;

public final class CardServiceTemplateRepositoryService {
    private static CardServiceTemplateRepositoryService instance = null;

    public static synchronized CardServiceTemplateRepositoryService getInstance() {
        if (instance == null) {
            instance = new CardServiceTemplateRepositoryService();
        }
        return instance;
    }

    public CardServiceTemplateRepositoryService() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Passes the cached row's server update time, or 0 when there is none, to the server query; a
     * non-null reply is stamped with the local time and created or updated, a null reply changes
     * nothing. Protected access lets CardTemplateUpdateTask in the same package call it.
     */
    protected static void updateCardServiceTemplate(String cardServiceProviderCode, String cardType, CardServiceTemplateBean serviceTemplateBean) {
        long lastUpdate = 0;
        if (serviceTemplateBean != null) {
            lastUpdate = serviceTemplateBean.getServerUpdateTime();
        }
        CardServiceTemplateBean transferTemplate = SmartCardRpcService.getInstance().queryCardServiceTemplate(cardServiceProviderCode, cardType, lastUpdate);
        if (transferTemplate != null) {
            LogCatLog.d("CityCard/CardServiceTemplateRepositoryService", "updateCardServiceTemplate");
            try {
                Dao<CardServiceTemplateBean, Integer> daoServiceTemplate = RepositoryDatabaseHelper.getInstance().getServiceTemplateDao();
                transferTemplate.setLastModifiedTime(new Date().getTime());
                daoServiceTemplate.createOrUpdate(transferTemplate);
            } catch (Exception e) {
                LogCatLog.e("CityCard/CardServiceTemplateRepositoryService", "exception", e);
            }
        }
    }

    /**
     * Returns the first matching row, or null when none matches or the query throws.
     */
    private static CardServiceTemplateBean queryCardServiceTemplate(String cardServiceProviderCode, String cardType) {
        LogCatLog.d("CityCard/CardServiceTemplateRepositoryService", "queryCardServiceTemplate");
        CardServiceTemplateBean cardType1 = null;
        try {
            cardType1 = (CardServiceTemplateBean) RepositoryDatabaseHelper.getInstance().getServiceTemplateDao().queryBuilder().where().eq("CARD_TYPE", cardServiceProviderCode).and().eq("FUNCTION_TYPE", cardType).queryForFirst();
        } catch (Exception e) {
            LogCatLog.e("CityCard/CardServiceTemplateRepositoryService", "exception", e);
        }
        return cardType1;
    }

    /**
     * Loads every row and passes the list to delete; errors are logged and swallowed.
     */
    public static void clearAll() {
        LogCatLog.d("CityCard/CardServiceTemplateRepositoryService", "clearAll");
        try {
            Dao<CardServiceTemplateBean, Integer> dao = RepositoryDatabaseHelper.getInstance().getServiceTemplateDao();
            dao.delete(dao.queryForAll());
        } catch (Exception e) {
            LogCatLog.e("CityCard/CardServiceTemplateRepositoryService", "exception", e);
        }
    }

    public final CardServiceTemplateBean getCardServiceTemplate(String cardServiceProviderCode, String cardType) {
        LogCatLog.d("CityCard/CardServiceTemplateRepositoryService", "getCardServiceTemplate");
        CardServiceTemplateBean bean = queryCardServiceTemplate(cardServiceProviderCode, cardType);
        if (bean == null) {
            updateCardServiceTemplate(cardServiceProviderCode, cardType, null);
        } else {
            ConfigRepository.getInstance();
            // The update runs asynchronously, so this call still returns the row read above; the
            // task receives that bean so its server time is sent with the request.
            if (ConfigRepository.isExpired(bean.getLastModifiedTime())) {
                TaskExecutor2.getInstance().execute(new CardTemplateUpdateTask(this, cardServiceProviderCode, cardType, bean));
            }
        }
        // Queries again so a row just fetched in the synchronous branch is returned; if that fetch
        // stored nothing, the result is null.
        return queryCardServiceTemplate(cardServiceProviderCode, cardType);
    }
}
