/*
 * Serves card templates from the local database and keeps them current from the remote service. A
 * single lookup reads the row by card type. It fetches synchronously over RPC only when nothing is
 * cached; otherwise it returns the cached row and, once ConfigRepository reports its modification
 * time expired, lets a background task refresh it. Batch lookups make the same choice across
 * several keys and pass the earliest server update time among cached rows as the sync time. Writes
 * go through createOrUpdate on the shared template DAO, and database errors are logged and
 * swallowed.
 */
package com.alipay.mobile.citycard.repository.template;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.repository.bean.CardTemplateBean;
import com.alipay.mobile.citycard.repository.config.ConfigRepository;
import com.alipay.mobile.citycard.repository.db.RepositoryDatabaseHelper;
import com.alipay.mobile.citycard.rpc.SmartCardRpcService;
import com.alipay.mobile.citycard.util.executor.TaskExecutor2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CardTemplateRepository {

    /**
     * 日志标签
     */
    private static final String BEHAVIOR_ID = "CityCard/CardTemplateRepositoryService";

    /**
     * instance
     */
    private static CardTemplateRepository instance = null;

    public CardTemplateRepository() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * 从数据库删除所有模板
     */
    public static void clearAll() {
        LogCatLog.d(BEHAVIOR_ID, "clearAll");
        try {
            // All rows are loaded first and then deleted as one collection. Any exception is only
            // logged, so the caller cannot tell whether the clear happened.
            final Dao<CardTemplateBean, Integer> dao = RepositoryDatabaseHelper.getInstance().getTemplateDao();
            dao.delete(dao.queryForAll());
        } catch (Exception e) {
            LogCatLog.e(BEHAVIOR_ID, "exception", e);
        }
    }

    /**
     * 从RPC层查询单个模板，更新到数据库后再从数据库读取
     * @param cardType cardType
     * @param cardTemplate 当前缓存的模板，可为空
     * @return cardTemplate
     */
    protected static CardTemplateBean refreshCardTemplate(String cardType, CardTemplateBean cardTemplate) {
        LogCatLog.d(BEHAVIOR_ID, "refreshCardTemplate");

        // With no cached template the sync time sent is 0, the same value the batch path uses when
        // a template is missing.
        long serverUpdateTime = cardTemplate == null ? 0 : cardTemplate.getServerUpdateTime();
        SmartCardRpcService rpcService = SmartCardRpcService.getInstance();
        LogCatLog.i("CityCard/SmartCardCenterRPCService", "queryCardTemplateBean");
        List<String> cardTypes = new ArrayList<>();
        cardTypes.add(cardType);
        List<CardTemplateBean> templates = rpcService.queryCardTemplateList(cardTypes, serverUpdateTime);
        // Only the first returned template is used, since the request names a single card type.
        if (templates != null && templates.size() > 0) {
            cardTemplate = templates.get(0);
        } else {
            cardTemplate = null;
        }

        if (cardTemplate != null) {
            updateCardTemplate(cardTemplate);
        }
        // The result is re-read from the database instead of taken from the RPC. So when the
        // service returns nothing, the existing stored row, or null if there is none, comes back
        // unchanged.
        return queryCardTemplate(cardType);
    }

    /**
     * 从RPC层批量查询模板，并更新到数据库
     *
     * @param templateKeys templateKeys
     * @param lastSyncTime lastSyncTime
     * @return 批量模板列表
     */
    protected static List<CardTemplateBean> refreshCardTemplates(final List<String> templateKeys,
                                                                 final long lastSyncTime) {
        LogCatLog.d(BEHAVIOR_ID, "refreshCardTemplates");

        final List<CardTemplateBean> newCards = SmartCardRpcService.getInstance()
                .queryCardTemplateList(templateKeys, lastSyncTime);

        if (newCards != null && !newCards.isEmpty()) {
            for (final CardTemplateBean newCard : newCards) {
                updateCardTemplate(newCard);
            }
        }
        // The RPC list is returned as is, not re-read from the database. Callers get only what the
        // service sent, which can be null, empty or shorter than the key list.
        return newCards;
    }

    /**
     * 插入或更新卡模板到数据库
     *
     * @param template 模板
     */
    private static void updateCardTemplate(final CardTemplateBean template) {
        LogCatLog.d(BEHAVIOR_ID, "updateCardTemplate");
        try {
            // createOrUpdate inserts when no row has the template's id and updates that row
            // otherwise. Failures are only logged, so callers cannot tell that a write failed.
            RepositoryDatabaseHelper.getInstance().getTemplateDao().createOrUpdate(template);
        } catch (Exception e) {
            LogCatLog.e(BEHAVIOR_ID, "exception", e);
        }
    }

    /**
     * 从数据库查询模板
     *
     * @param type type
     * @return 模板
     */
    private static CardTemplateBean queryCardTemplate(final String type) {
        CardTemplateBean cardTemplateBean = null;
        try {
            // Matches on the CARD_TYPE column and takes the first row. If several rows share one
            // type, no ordering fixes which one comes back.
            cardTemplateBean = RepositoryDatabaseHelper.getInstance().getTemplateDao().queryBuilder()
                    .where().eq("CARD_TYPE", type).queryForFirst();
        } catch (Exception e) {
            LogCatLog.e(BEHAVIOR_ID, "exception", e);
        }
        return cardTemplateBean;
    }

    /**
     * get instance
     *
     * @return instance
     */
    public synchronized static CardTemplateRepository getInstance() {
        if (instance == null) {
            instance = new CardTemplateRepository();
        }
        return instance;
    }

    /**
     * 同步 查询模板，优先读数据库，无则同步请求RPC更新数据库
     * 异步 刷新过期的模板
     *
     * @param cardType cardType
     * @return CardTemplateBean
     */
    public final CardTemplateBean getCardTemplate(final String cardType) {
        LogCatLog.d(BEHAVIOR_ID, "getCardTemplate");

        CardTemplateBean template = queryCardTemplate(cardType);
        if (template == null) {
            //同步刷新
            LogCatLog.d(BEHAVIOR_ID, "syncRefreshCardTemplate");
            template = refreshCardTemplate(cardType, template);
        } else {
            // The cached template is returned at once even when expired. The background task only
            // updates the database for later calls.
            if (ConfigRepository.getInstance().isExpired(template.getLastModifiedTime())) {
                //异步刷新
                LogCatLog.d(BEHAVIOR_ID, "asyncRefreshCardTemplate");
                TaskExecutor2.getInstance().execute(new RefreshCardTemplateTask(this,
                        cardType, template));
            }
        }
        return template;
    }

    /**
     * 同步 查询模板，优先读数据库，无则同步请求RPC更新数据库
     * 异步 刷新过期的模板
     *
     * @param templateKeys templateKeys
     * @return 批量模板列表
     */
    public final List<CardTemplateBean> getCardTemplates(final List<String> templateKeys) {
        LogCatLog.d(BEHAVIOR_ID, "getCardTemplates");

        final List<CardTemplateBean> cards = new ArrayList<>();
        boolean asyncRequired = false;
        boolean syncRequired = false;
        // Starts at the current time and is lowered to the smallest server update time among
        // cached rows: rows at 100 and 80 with now at 1000 give 80.
        long lastSyncTime = new Date().getTime();

        // An empty key list skips every lookup and returns an empty list without any RPC.
        if (templateKeys.size() > 0) {
            //从数据库取出，拼接参数，判断查询远程用
            for (String templateKey : templateKeys) {
                final CardTemplateBean card = queryCardTemplate(templateKey);
                if (card != null) {
                    if (ConfigRepository.getInstance().isExpired(card.getLastModifiedTime())) {
                        //异步刷新，此次采用缓存
                        asyncRequired = true;
                    }

                    if (lastSyncTime > card.getServerUpdateTime()) {
                        //取其同步时间中较早的作为下次lastSyncTime的传参
                        lastSyncTime = card.getServerUpdateTime();
                    }

                    cards.add(card);
                } else {
                    //缺少缓存时全量同步
                    lastSyncTime = 0;
                    // One missing key sets the sync time to 0, forces a sync of all keys and stops
                    // the scan. The cards collected so far are then not returned.
                    syncRequired = true;
                    break;
                }
            }

            if (!syncRequired && !asyncRequired) {
                //无需同步请求和异步请求，直接返回缓存
                return cards;
            }

            if (syncRequired) {
                //同步刷新
                LogCatLog.d(BEHAVIOR_ID, "syncRefreshCache");
                // This synchronous path returns the RPC result instead of the cached cards, even
                // for keys that were cached.
                return refreshCardTemplates(templateKeys, lastSyncTime);
            } else {
                //异步刷新，此次采用缓存
                LogCatLog.d(BEHAVIOR_ID, "asyncRefreshCache");
                TaskExecutor2.getInstance().execute(new RefreshCardTemplatesTask(this,
                        templateKeys, lastSyncTime));
            }
        }
        return cards;
    }
}
