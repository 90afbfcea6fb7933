/*
 * Stores one user's home feed cards in an encrypted ORMLite table and applies local edits and
 * server sync messages to them, then announces what changed. Each write path follows the same
 * pattern. It finds the stored row, either by client id or by the bizNo/bizType/sceneCode triple.
 * It changes or deletes that row, often inside callBatchTasks. Afterwards it sends notices through
 * DataSetNotificationService: on "home_card" for the home page and on "basecard_home" for other
 * listeners. Several sync paths compare lastModifyTime so that an older message does not overwrite
 * a newer row, and they gather user ids for one account notice at the end. The DAO is built once
 * in the constructor, and checkIsGood reports whether it exists.
 */
package com.alipay.mobile.socialcardsdk.bizdata.data;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcardsdk.bizdata.db.HomeCardEncryptOrmliteHelper;
import com.alipay.mobile.socialcardsdk.bizdata.model.card.HomeCard;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.db.model.DeleteCardModel;
import com.alipay.mobile.socialcardwidget.db.model.DtContents;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;
import com.alipay.mobile.socialcardwidget.mist.util.MistTemplateUtil;
import com.alipay.mobile.socialcardwidget.utils.DataConvertUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorrezo.android.mist.api.TemplateModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 首页卡片服务
 *
 */
public class HomeCardDaoOp implements DaoOpBase {

    /**
     * DAO keyed by clientCardId: queryForId, deleteById and deleteIds all take client ids. It
     * stays null when the helper is null. Methods that do not test it reach it inside their try
     * blocks, so a null DAO ends in a logged exception and the method's default return value.
     */
    private Dao<HomeCard, String>                     cardDao;
    /**
     * Per-user helper that supplies the DAO. The finally blocks also use it to close result
     * iterators.
     */
    private final HomeCardEncryptOrmliteHelper        dbHelper;
    /**
     * Looked up once from the micro-application context. Every change broadcast in this class goes
     * through it. The table argument ("home_card", "basecard_home", "ali_account_sync_praise")
     * tells listeners which data changed.
     */
    private final DataSetNotificationService          notifyService;

    /**
     * Passed as the op code of the "basecard_home" notice in dealSyncRemindOption. The other
     * notices pass the literals 2, 3 and 5 directly.
     */
    public final static int                           NOTIFY_HOME_HOMECARD_OP_MSG_ADD_UPDATE = 4;                  // 新增或者更新
    /**
     * 首页卡片构造函数
     * @param userId
     */
    public HomeCardDaoOp(String userId){
        // The helper is looked up by user id. If it comes back null, cardDao is never assigned and
        // checkIsGood returns false.
        dbHelper = HomeCardEncryptOrmliteHelper.getInstance(userId);
        if(dbHelper != null){
            // "home_card" is also the table name passed in every home-page notification below.
            cardDao = dbHelper.getDbDao(HomeCard.class,"home_card");
        }
        notifyService = (DataSetNotificationService) (AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName()));
        SocialLogger.info("casd_HomeCardDaoOp", " mHomeCardDao == " + cardDao + "mDbHelper == "+ dbHelper);
    }

    // 删除卡片

    /**
     * 删除卡片
     * @param homeCard
     * @param notify
     * @param source
     * @param ocardClientId
     * @return
     */
    private int removeCard(HomeCard homeCard, boolean notify, String source, String ocardClientId) throws SQLException {
        // Holds the number of rows deleted and is returned as is. It stays 0 for a member card,
        // for a card that is none of the three kinds, and for a null card.
        int succ = 0;
        if (homeCard != null) {
            // Branches on card kind. A group card is removed with all of its sub cards. A member
            // card is refused so a group is never left partly deleted. A normal card is removed by
            // its own id.
            if (homeCard.isGroupCard()) {
                // 组合的对象删除
                List<String> ids = homeCard.getSubCardListIds();
                // The group's own id is appended so a single deleteIds call removes the parent row
                // and its members together. For example, a group with two sub cards gives three
                // ids, and succ is 3 if all rows exist.
                ids.add(homeCard.clientCardId);
                succ = cardDao.deleteIds(ids);
                SocialLogger.info("casd_HomeCardDaoOp", " 删除组合card，整体删除");
            } else if (homeCard.isMemberCard()) {
                SocialLogger.info("casd_HomeCardDaoOp", " 不能删除组合中的一条");
                succ = 0;
            } else if (homeCard.isNormalCard()) {
                succ = cardDao.deleteById(homeCard.clientCardId);
            }

            // The home page hears about the removal only when at least one row was actually
            // deleted and the caller asked for it. The whole HomeCard is sent, not just its id.
            if (succ > 0 && notify) {
                List<HomeCard> list = new ArrayList<>(1);
                list.add(homeCard);
                SocialLogger.info("casd_HomeCardDaoOp", " 通知首页删除了单条的card clientId = " + homeCard.clientCardId);
                notifyService.notifyChange("homecarddb", "home_card", source,
                    "delete", 2, list);
            }
            // The "basecard_home" delete notice goes out whenever a card was found, whatever succ
            // is and whatever notify says.
            List<String> delList = new ArrayList<>(1);
            delList.add(homeCard.clientCardId);
            notifyCardsDeleted(source, delList);
        } else {
            SocialLogger.info("casd_HomeCardDaoOp", " 首页无要删除的card ");

            // 首页没有该card时，仍按clientId通知第三方删除
            if (!TextUtils.isEmpty(ocardClientId)) {
                List<String> delList = new ArrayList<>(1);
                delList.add(ocardClientId);
                notifyCardsDeleted(source, delList);
            }
        }
        return succ;
    }

    /**
     * 查询本地是否存在
     * @param basecard
     * @return
     */
    private HomeCard findHomeCard(BaseCard basecard) throws SQLException {
        // A non-empty bizNo makes the triple lookup the only one tried. If bizType or sceneCode is
        // empty, getHomeCardByBizNo returns null and there is no fallback to clientCardId.
        HomeCard dataInDB = null;
        if (!TextUtils.isEmpty(basecard.bizNo)) {
            SocialLogger.info("casd_HomeCardDaoOp", " 通过bizNo 获取card =" + basecard.bizNo);
            dataInDB = getHomeCardByBizNo(basecard.bizNo, basecard.bizType, basecard.sceneCode);
        } else {
            SocialLogger.info("casd_HomeCardDaoOp", " 通过client id 获取card clientId = " + basecard.clientCardId);
            dataInDB = cardDao.queryForId(basecard.clientCardId);
        }
        return dataInDB;
    }

    /**
     * 本地更新feeds
     * @param allFeeds
     * @param source
     */
    private void notifyThirdPartyUpdate(String source, List<BaseCard> allFeeds) {
        // The catch covers Throwable, so a failing listener can never undo or interrupt the
        // database write already made by the caller.
        try {
            // third party feeds
            notifyService.notifyChange("homecarddb", "basecard_home",
                    source, "fromSource", 3, allFeeds);
            SocialLogger.info("casd_HomeCardDaoOp", " 通知第三方业务更新了list size = " + allFeeds.size());
        } catch (Throwable e) {
            // ignore 通知第三方的，忽略可能的异常
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
    }

    /**
     * 通知卡片相关帐户变化
     * @param queryAccount
     */
    private void notifyAccountChanges(HashSet<String> queryAccount) {
        // Stays null unless there are ids to look up and the contact service is registered. In
        // either of those cases no account notice is sent.
        Map<?, ?> accountMap = null;
        // An empty id set skips the service lookup entirely, which is the usual case when no
        // praise or comment was added.
        if (queryAccount.size() > 0) {// 根据需要更新首页点赞card人员信息
            // get account
            SocialSdkContactService contactService = (SocialSdkContactService) (AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName()));
            if(contactService != null){
                accountMap = contactService.queryExistingAccounts(queryAccount,true);
            }

        }

        // The account notice is sent only when the service returns a non-empty map, and the map
        // itself is the payload.
        if (accountMap != null && accountMap.size() > 0) {
            notifyService.notifyChange("contactsdb", "ali_account_sync_praise",
                    "", "", 3,
                    accountMap);
            SocialLogger.info("casd_HomeCardDaoOp", "首页卡片人员变化，通知界面accountmap " + accountMap.size());
        }
    }

    /**
     * 检查是否可以删除
     * @param delInfo
     * @param homeCard
     * @return
     */
    private static boolean isDeletable(DeleteCardModel delInfo,  HomeCard homeCard) {
        // Returns true unless the delete request is strictly older than the stored card. For
        // example, a delete at 100 against a card at 120 gives false, while a delete at 120
        // against a card at 120 gives true. If the comparison throws, the card counts as
        // deletable.
        boolean ret = true;
        //时间戳比较，如果homecard比较新，则过滤掉删除操作
        try{
            if(delInfo.lastModifyTime < homeCard.lastModifyTime){
                ret = false;
            }
        }catch (Throwable e){
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }

        return ret;
    }

    /**
     * 删除卡片通知
     * @param source
     * @param delList
     */
    private void notifyCardsDeleted(String source, List<String> delList) {
        // An empty list sends nothing. Listener failures are logged and swallowed, so callers can
        // go on after a delete regardless.
        try {
            //如果检测到有需要通知第三方删除的，统一逻辑
            if (!delList.isEmpty()) {
                notifyService.notifyChange("homecarddb", "basecard_home",
                        source, "fromSource", 2, delList);
                SocialLogger.info("casd_HomeCardDaoOp", " 通知第三方业务删除了card size = " + delList.size());
            }
        } catch (Throwable e) {
            // ignore 通知第三方的，忽略可能的异常
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
    }

    /**
     * check cardDao is ok
     * @return
     */
    @Override
    public boolean checkIsGood(){
        // Both the helper and the DAO must exist. The constructor leaves cardDao null whenever the
        // helper is missing.
        return dbHelper != null && cardDao != null;
    }

    /**
     * 删除所有发送失败的卡片
     * @return
     */
    public boolean clearAllSendFailedCard() {
        // Returns false only when the DAO is missing or the query or delete throws. With no
        // matching rows it still returns true.
        if (cardDao == null) {
            SocialLogger.error("casd_HomeCardDaoOp", "数据库未初始化");
            return false;
        }

        // Declared outside the try so the finally block can close it. It stays null if the query
        // fails before iteration.
        CloseableWrappedIterable<HomeCard> iterator = null;
        try {
            final List<String> result = new ArrayList<String>();
            // 只查询clientCardId字段
            PreparedQuery<HomeCard> query = cardDao.queryBuilder().selectColumns("clientCardId")
                .where().eq("state", 2).prepare();

            // Rows with state 2 are read, the same filter loadSendFailedFeeds uses. Only their ids
            // are kept because only the ids are needed for the delete.
            iterator = cardDao.getWrappedIterable(query);
            for (HomeCard datainDB : iterator) {
                result.add(datainDB.clientCardId);
            }

            // The ids are removed in one deleteIds call after the loop ends. Listeners then get
            // the same id list under the default home source.
            if (!result.isEmpty()) {
                cardDao.deleteIds(result);
                notifyCardsDeleted("from_default_home", result);
            }

            return true;
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
            return false;
        } finally {
            // Closing through the helper releases the cursor on success and on failure alike.
            if(dbHelper != null){
                dbHelper.closeIterable(iterator);
            }
        }
    }

    /**
     * 全部删除，重新插入
     * @param cards
     */
    public void clearAndSaveCards(final List<HomeCard> cards) {
        // A missing DAO returns silently after logging. Any failure inside the batch is logged and
        // not rethrown, so callers cannot tell success from failure.
        if (cardDao == null) {
            SocialLogger.error("casd_HomeCardDaoOp", "数据库未初始化");
            return;
        }
        try {
            // The wipe and the reinsertion run in one callBatchTasks call, so the table is rebuilt
            // as one batch. No notification is sent for either step.
            cardDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // 全部删除
                    DeleteBuilder<HomeCard, String> deleteBuilder = cardDao.deleteBuilder();
                    // A delete builder with no where clause removes every row in the table.
                    deleteBuilder.delete();

                    // 新增
                    for (HomeCard homeCard : cards) {
                        // createOrUpdate works on the primary key. If the list holds two cards
                        // with the same clientCardId, the later one is the row that remains.
                        cardDao.createOrUpdate(homeCard);
                    }
                    return null;
                }
            });

            SocialLogger.info("casd_HomeCardDaoOp", "删除card 并保存结束");
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
    }

    /**
     * 处理消息
     * @param options
     * @param source
     */
    public void dealSyncRemindOption(final List<SyncDownRemindOption> options, final String source) {
        // Only a null list is rejected. The DAO is not checked here, so a missing DAO fails inside
        // the try and is only logged.
        if (options == null) {
            SocialLogger.error("casd_HomeCardDaoOp", "dealSyncRemindOption:数据空");
            return;
        }

        try {
            // Keyed by clientCardId so that several remind options touching the same card produce
            // a single entry in the home-page notice.
            final HashMap<String, HomeCard> updateCardsMap = new HashMap<String, HomeCard>();
            final HashSet<String> queryAccount = new HashSet<String>();

            // One batch both gathers the user ids for the account lookup and rewrites the action
            // counts of each matched card.
            cardDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (SyncDownRemindOption option : options) {

                        if (null == option) {
                            continue;
                        }
                        // Only added ("A") praises and comments feed the account lookup. A praise
                        // contributes its uid. A comment contributes its uid and pruid, each only
                        // when non-empty.
                        if (TextUtils.equals(option.tp, "PRAISE") // 赞类型
                                && TextUtils.equals("A", option.op)) {// 新增的
                            queryAccount.add(option.uid);
                        } else if (TextUtils.equals(option.tp, "COMM")// 评论
                                && TextUtils.equals("A", option.op)) {// 新增的
                            if (!TextUtils.isEmpty(option.uid)) {
                                queryAccount.add(option.uid);
                            }

                            if (!TextUtils.isEmpty(option.pruid)) {
                                queryAccount.add(option.pruid);
                            }
                        }

                        // The option's sid, cBType and cSCode are used as the
                        // bizNo/bizType/sceneCode triple. If any of them is empty, the lookup
                        // returns null and the option changes no row.
                        HomeCard dataInDB = getHomeCardByBizNo(option.sid, option.cBType, option.cSCode);

                        // 本地已经存在 更新点赞数
                        if (dataInDB != null) {
                            // 只针对大于上次同步时间的，避免一致性问题
                            if (dataInDB.updateActionNum(option)) {
                                // The row is written only when updateActionNum reports a change.
                                // Otherwise the stored counts stay as they are.
                                cardDao.update(dataInDB);
                                // A later option for the same card replaces the map entry. Because
                                // the stored card is looked up again for each option, the last
                                // update wins.
                                updateCardsMap.put(dataInDB.clientCardId, dataInDB);
                                SocialLogger.info("casd_HomeCardDaoOp", " 通过remind sync 更新了card num");
                            } else {
                                // 当前remind消息时间较早,或者发生了异常，不处理了
                                SocialLogger.info("casd_HomeCardDaoOp", " 当前remind消息时间较早,或者发生了异常，不处理了");
                            }
                        }
                    }
                    return null;
                }
            });

            // Accounts are looked up only after the batch has finished, so the contact query does
            // not run inside the database batch.
            notifyAccountChanges(queryAccount);

            int allSize = updateCardsMap.size();
            if (allSize > 0) {
                SocialLogger.info("casd_HomeCardDaoOp", "通知首页 更新cardlist size =" + allSize);

                // The map values are copied into a list because notifyChange receives a list of
                // cards. The order follows HashMap iteration, not the order of the options.
                List<HomeCard> updateFeeds = new ArrayList<HomeCard>(allSize);
                for (Map.Entry<String, HomeCard> entry : updateCardsMap.entrySet()) {
                    updateFeeds.add(entry.getValue());
                }

                notifyService.notifyChange("homecarddb", "home_card",
                        "updatefrom", source, 3, updateFeeds);
            }

            // Other listeners get the raw options list, including options that matched no card or
            // were rejected as too old. The home-page notice above carries only cards that
            // changed.
            try {
                // third party feeds
                notifyService.notifyChange("homecarddb", "basecard_home",
                    source, "fromSource", NOTIFY_HOME_HOMECARD_OP_MSG_ADD_UPDATE, options);
                SocialLogger.info("casd_HomeCardDaoOp", " 通知第三方业务Options size = " + options.size());
            } catch (Throwable e) {
                // ignore 通知第三方的，忽略可能的异常
                SocialLogger.error("casd_HomeCardDaoOp", e);
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
    }

    /**
     * 删除卡片 同步
     * @param bizNoList
     * @param bizTypeList
     * @param conIdList
     * @param notify
     */
    public void deleteByDeleteModel(List<DeleteCardModel> bizNoList, List<DeleteCardModel> bizTypeList,
                                    List<DeleteCardModel> conIdList, final boolean notify) {
        // All three lists must be non-null, because each one is iterated once a card reaches that
        // stage. Pass empty lists for criteria that are not used.
        if (cardDao == null) {
            SocialLogger.info("casd_HomeCardDaoOp", " 数据库未初始化");
            return;
        }

        CloseableWrappedIterable<HomeCard> iterator = null;

        try {

            // 需要删除的card列表
            final List<HomeCard> deleteIdList = new ArrayList<HomeCard>();
            // 删除成功的列表
            final List<HomeCard> succList = new ArrayList<HomeCard>();

            // An unfiltered query scans every stored card and tests it against all three lists in
            // memory.
            PreparedQuery<HomeCard> query = cardDao.queryBuilder().prepare();

            iterator = cardDao.getWrappedIterable(query);

            // Criteria are tried in order: content id, then bizType with a createTime range, then
            // the bizNo triple. The first accepted match stops the search, so each card is added
            // to deleteIdList at most once.
            for (HomeCard homeCard : iterator) {
                // 匹配conId
                boolean deletable = false;
                for (DeleteCardModel delCardInfo : conIdList) {
                    List<DtContents> contents = homeCard.getDtContentsList();
                    if (contents != null) {
                        for (DtContents dtContents : contents) {
                            // A content id match always stops this card's content loop. If
                            // isDeletable refuses, deletable stays false, so the next delete model
                            // and the later criteria are still tried.
                            if (TextUtils.equals(dtContents.contentId, delCardInfo.conId)) {

                                if(isDeletable(delCardInfo, homeCard)) {
                                    deletable = true;
                                    // forceDelete is copied from the delete model that matched, so
                                    // a later consumer sees the flag that applies to this card.
                                    homeCard.forceDelete = delCardInfo.forceDelete;
                                    deleteIdList.add(homeCard);
                                }else {
                                    SocialLogger.error("casd_HomeCardDaoOp", " sync删除匹配到了card，但是该card要更新一些，过滤掉此匹配deleteByConidList");
                                }
                                break;
                            }
                        }
                    }
                    if (deletable) {
                        break;
                    }
                }

                // 匹配bizType + 时间
                if (!deletable) {
                    for (DeleteCardModel delCardInfo : bizTypeList) {
                        // The createTime range is inclusive at both ends. With startTime 100 and
                        // endTime 200, cards created at 100, 150 and 200 all match.
                        if (TextUtils.equals(delCardInfo.bizType, homeCard.bizType) &&
                                homeCard.createTime >= delCardInfo.startTime && homeCard.createTime <= delCardInfo.endTime) {

                            if(isDeletable(delCardInfo, homeCard)) {
                                deletable = true;
                                homeCard.forceDelete = delCardInfo.forceDelete;
                                deleteIdList.add(homeCard);
                                // The loop breaks only on an accepted match. A match rejected as
                                // too old keeps scanning the remaining models, one of which may
                                // still allow the delete.
                                break;
                            }else {
                                SocialLogger.error("casd_HomeCardDaoOp", " sync删除匹配到了card，但是该card要更新一些，过滤掉此匹配deleteByBizTypeList");
                            }
                        }
                    }
                }

                // 匹配bizType bizNo
                if (!deletable) {
                    for (DeleteCardModel delCardInfo : bizNoList) {
                        // All three of bizType, bizNo and sceneCode must be equal.
                        // TextUtils.equals treats two nulls as equal.
                        if (TextUtils.equals(delCardInfo.bizType, homeCard.bizType) &&
                                TextUtils.equals(delCardInfo.bizNo, homeCard.bizNo) &&
                                TextUtils.equals(delCardInfo.sceneCode, homeCard.sceneCode)) {

                            if(isDeletable(delCardInfo, homeCard)) {
                                deletable = true;
                                homeCard.forceDelete = delCardInfo.forceDelete;
                                deleteIdList.add(homeCard);
                                break;
                            }else {
                                SocialLogger.error("casd_HomeCardDaoOp", " sync删除匹配到了card，但是该card要更新一些，过滤掉此匹配deleteByBizNoList");
                            }
                        }
                    }
                }
            }

            // Deletion runs in a separate batch after the iterator is fully consumed, so rows are
            // not removed while the scan is still reading them.
            cardDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (HomeCard d : deleteIdList) {
                        // Only normal cards are removed. Group and member cards that matched are
                        // logged and left in place, and they are absent from succList.
                        if (d.isNormalCard()) {
                            // A card enters succList before deleteById runs, and the count of
                            // deleted rows is not checked.
                            succList.add(d);
                            cardDao.deleteById(d.clientCardId);
                        } else {
                            SocialLogger.info("casd_HomeCardDaoOp", " 卡片类型错误，无法删除");
                        }
                    }
                    return null;
                }
            });

            // Only the home page is told about these sync deletions. No "basecard_home" notice is
            // sent from this method.
            if (notify) {
                int allSize = succList.size();
                if (allSize > 0) {
                    SocialLogger.info("casd_HomeCardDaoOp", "收到了删除sync，通知首页删除了cardlist size = " + allSize);
                    notifyService.notifyChange("homecarddb", "home_card",
                            "delete", "bySync",
                            2, succList);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        } finally {
            // The iterator is closed only when it was created. A failure before the query leaves
            // it null.
            if(dbHelper != null && iterator != null){
                dbHelper.closeIterable(iterator);
            }
        }
    }

    /**
     * 删除同状态卡片
     * @param ocardClientId
     * @param notify
     * @return
     */
    public boolean deleteFeed(String ocardClientId, final boolean notify) {
        // Uses the default home source, so listeners see the delete as coming from the home page.
        return deleteFeedWithSource(ocardClientId, notify, "from_default_home");
    }

    /**
     * deleteFeedWithSource
     * @param ocardClientId
     * @param notify
     * @param source
     * @return
     */
    public boolean deleteFeedWithSource(String ocardClientId, final boolean notify, String source) {
        boolean ret = false;
        // An empty id is rejected before any query, so no notice at all is sent for it.
        if (TextUtils.isEmpty(ocardClientId)) {
            SocialLogger.error("casd_HomeCardDaoOp", "deleteCard:数据空");
        } else {
            try {
                // The row is looked up by primary key. The raw id is also passed so that other
                // listeners are told even when no row exists. Returns true only when removeCard
                // deleted at least one row.
                int res = removeCard(getHomeCardByClientId(ocardClientId), notify, source, ocardClientId);
                ret = res > 0;
            } catch (Exception e) {
                SocialLogger.error("casd_HomeCardDaoOp", e);
            }
        }
        return ret;
    }

    /**
     * 删除同状态卡片
     * @param feedIds
     * @param notify
     */
    public void deleteFeeds(final List<String> feedIds, final boolean notify) {
        // A null list returns at once. An empty list runs an empty batch and sends nothing.
        if (feedIds == null) {
            SocialLogger.error("casd_HomeCardDaoOp", "deleteList:数据空");
            return;
        }

        if (cardDao == null) {
            SocialLogger.info("casd_HomeCardDaoOp", " 数据库未初始化");
            return;
        }

        try {
            // Each id goes through deleteFeed with notify false. The home page therefore gets one
            // combined notice, while removeCard still sends the per-card "basecard_home" notices.
            final List<BaseCard> delList = new ArrayList<>(feedIds.size());
            cardDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (String d : feedIds) {
                        // 批量删除不单独通知
                        if (deleteFeed(d, false)) {
                            // Only the clientCardId is filled in, so listeners of this notice
                            // receive bare cards that carry just the id. A group id counts as
                            // removed when any of its rows was deleted.
                            BaseCard delSucc = new BaseCard();
                            delSucc.clientCardId = d;
                            delList.add(delSucc);
                        }
                    }
                    return null;
                }
            });

            if (notify) {
                int allSize = delList.size();
                if (allSize > 0) {
                    SocialLogger.info("casd_HomeCardDaoOp", " 通知首页批量删除card size = " + allSize);
                    notifyService.notifyChange("homecarddb", "home_card",
                            "delete", "clientCardId",
                            2, delList);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
    }

    /**
     * deleteHomeCardByBizNo
     * @param bizNo
     * @param bizType
     * @param sceneCode
     * @param notify
     * @param source
     * @return
     */
    public boolean deleteHomeCardByBizNo(String bizNo, String bizType, String sceneCode, final boolean notify, String source) {
        boolean ret = false;
        try {
            // A null client id is passed, so when no card matches the triple, no third-party
            // delete notice is sent. The result is false for a missing card, for a member card,
            // and on any error.
            int res = removeCard(getHomeCardByBizNo(bizNo, bizType, sceneCode), notify, source, null);
            ret = (res > 0 ? true : false);
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
        return ret;
    }

    /**
     * 根据模版获取card list
     * @param templateId
     * @return
     */
    public List<BaseCard> getCardListByTemplateId(String templateId) {
        // Never returns null. A failure during the query or iteration returns the rows read so
        // far, possibly none.
        List<BaseCard> result = new ArrayList<BaseCard>();
        CloseableWrappedIterable<HomeCard> iterator = null;
        try {
            PreparedQuery<HomeCard> query = cardDao.queryBuilder().where()
                .eq("templateId", templateId).prepare();

            iterator = cardDao.getWrappedIterable(query);
            for (HomeCard dataInDB : iterator) {
                result.add(dataInDB);
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        } finally {
            if(dbHelper != null){
                dbHelper.closeIterable(iterator);
            }
        }
        SocialLogger.info("casd_HomeCardDaoOp", " 查询类型templateid=" + templateId + " 结束 size=" + result.size());
        return result;
    }

    /**
     * 根据bizNo bizType sceneCode 获取homeCard
     * @param bizNo
     * @param bizType
     * @param sceneCode
     * @return
     */
    public HomeCard getHomeCardByBizNo(String bizNo, String bizType, String sceneCode) {
        HomeCard dataInDB = null;
        try {
            // All three keys must be non-empty. If several rows share the triple, queryForFirst
            // returns just the first one. Missing keys or an error give null.
            if (!TextUtils.isEmpty(bizNo) && !TextUtils.isEmpty(bizType) && !TextUtils.isEmpty(sceneCode)) {
                // 查询本地首页是否存在
                Where<HomeCard, String> where = cardDao.queryBuilder().where();
                // 按bizNo、bizType和sceneCode查找
                where.eq("bizNo", bizNo).and().eq("bizType", bizType)
                    .and().eq("sceneCode", sceneCode);
                dataInDB = where.queryForFirst();
            } else {
                SocialLogger.error("casd_HomeCardDaoOp", "查询首页card缺少必要参数");
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
        return dataInDB;
    }

    /**
     * 查询栏目卡片是否存在
     */
    public HomeCard getHomeCardByCategoryCode(String categoryCode, String bizType, String sceneCode, long beginTime,
            long endTime) {
        HomeCard dataInDB = null;
        try {
            // Category cards are matched by categoryCode, bizType and sceneCode, all of which must
            // be non-empty. If several rows match, only the first is returned.
            if (!TextUtils.isEmpty(categoryCode) && !TextUtils.isEmpty(bizType) && !TextUtils.isEmpty(sceneCode)) {
                // 查询本地首页是否存在
                Where<HomeCard, String> where = cardDao.queryBuilder().where();
                // 按categoryCode、bizType和sceneCode查找
                where.eq("categoryCode", categoryCode).and()
                    .eq("bizType", bizType).and()
                    .eq("sceneCode", sceneCode);
                dataInDB = where.queryForFirst();
            } else {
                SocialLogger.error("casd_HomeCardDaoOp", "查询首页栏目card缺少必要参数");
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
        return dataInDB;
    }

    /**
     * 根据clientId获取homeCard
     * @param ocardClientId
     * @return
     */
    public HomeCard getHomeCardByClientId(String ocardClientId) {
        HomeCard dataInDB = null;
        try {
            // An empty id skips the query and gives null, which is also the result for a missing
            // row or an error.
            if (!TextUtils.isEmpty(ocardClientId)) {
                dataInDB = cardDao.queryForId(ocardClientId);
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
        return dataInDB;
    }

    /**
     * 获取本地最大的localId
     * @return
     */
    public long getMaxLocalId() {
        long result = 0;
        try {
            // 查询数据库中最大的localId值
            QueryBuilder<HomeCard, String> qb = cardDao.queryBuilder().selectRaw("MAX(localId)");
            String[] firstResult = cardDao.queryRaw(qb.prepareStatementString()).getFirstResult();
            // On an empty table MAX returns a single NULL value, which leads to the time branch.
            // With a largest localId of 5000, the result is 5100.
            if (firstResult != null && firstResult.length != 0 && firstResult[0] != null) {
                // 在表中最大值上预留100
                result = Long.parseLong(firstResult[0]) + 100;
            } else {
                // 表中没有数据时使用当前时间
                result = System.currentTimeMillis();
            }
        } catch (Exception e) {
            // Any failure leaves result at 0, and that value is logged and returned.
            SocialLogger.error("casd", e);
        }
        SocialLogger.info("casd", "本地登录最大的localId为" + result);
        return result;
    }

    /**
     * 更新栏目卡片
     * @param categoryUpdateList
     */
    public void globaleUpdateCategory(final List<BaseCard> categoryUpdateList) {
        // Only category cards that already exist are changed. Incoming cards with no stored match
        // are ignored, and nothing is inserted.
        if (categoryUpdateList == null) {
            SocialLogger.error("casd_HomeCardDaoOp", "categoryUpdateList:数据空");
            return;
        }

        try {
            final List<HomeCard> result = new ArrayList<HomeCard>();
            final HashSet<String> queryAccount = new HashSet<String>();
            cardDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (BaseCard feeds : categoryUpdateList) {
                        // 根据栏目code、业务类型和场景查询
                        HomeCard dataInDB = getHomeCardByCategoryCode(feeds.categoryCode, feeds.bizType, feeds.sceneCode,
                                feeds.beginTime, feeds.endTime);
                        if (dataInDB != null) {
                            // db中的数据较新时不更新
                            if (dataInDB.lastModifyTime >= feeds.lastModifyTime) {
                                SocialLogger.error("casd_HomeCardDaoOp", " db中的数据更新，不更新了 dataIndb.lastModifyTime"
                                        + dataInDB.lastModifyTime + " feeds.lastModifyTime =" + feeds.lastModifyTime);
                                continue;
                            }

                            // An update needs a strictly newer lastModifyTime. With 200 stored and
                            // 200 incoming the card is skipped, and with 201 incoming it is
                            // copied. Only templateData, ext and traceId are taken from the
                            // incoming card.
                            dataInDB.templateData = feeds.templateData;
                            dataInDB.ext = feeds.ext;
                            dataInDB.traceId = feeds.traceId;
                            cardDao.update(dataInDB);
                            result.add(dataInDB);

                            // User ids found in the updated card feed the single account lookup
                            // made after the batch.
                            queryAccount.addAll(DataConvertUtil.getUserIdSetFromBaseCard(dataInDB));
                            SocialLogger.info("casd_HomeCardDaoOp", "sync updateCard clientId == "
                                    + dataInDB.clientCardId + " templatedata = " + dataInDB.templateData);

                        }
                    }
                    return null;
                }
            });

            notifyAccountChanges(queryAccount);

            int size = result.size();
            if (size > 0) {
                SocialLogger.info("casd_HomeCardDaoOp", "sync 全局更新栏目cardlist size =" + size + "queryAccountsize ="
                        + queryAccount.size());
                // The home page gets op code 5 under the default home source. updateSyncNoramlCard
                // uses the same call when remindType is 1.
                notifyService.notifyChange("homecarddb", "home_card",
                        "from_default_home", "updatefrom",
                        5, result);
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
    }

    /**
     * 查询基础card list
     * @param cardIds
     * @return
     */
    public List<BaseCard> loadBaseCardByIds(List<String> cardIds) {
        // A null argument returns null, unlike the other loaders, which return an empty list on
        // failure.
        if (cardIds == null) {
            SocialLogger.info("casd_HomeCardDaoOp", " 传入的list 为空");
            return null;
        }
        List<BaseCard> result = new ArrayList<BaseCard>(cardIds.size());
        CloseableWrappedIterable<HomeCard> iterator = null;

        try {
            // The IN query returns rows in database order, not in the order of cardIds. Ids with
            // no stored row are simply missing from the result.
            PreparedQuery<HomeCard> query = cardDao.queryBuilder().where().in("clientCardId", cardIds).prepare();
            // 执行查询操作
            iterator = cardDao.getWrappedIterable(query);
            for (HomeCard dataInDB : iterator) {
                result.add(dataInDB);
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        } finally {
            if(dbHelper != null){
                dbHelper.closeIterable(iterator);
            }
        }
        SocialLogger.info("casd_HomeCardDaoOp", " 按id查询card 结束 size=" + result.size());
        return result;
    }

    /**
     * 查询首页card
     * @param userIds
     * @param queryType
     * @param dbtemplateMdList
     * @return
     */
    public List<BaseCard> loadFirstPageHomeCard(HashSet<String> userIds, int queryType, List<TemplateModel> dbtemplateMdList) {
        // Returns null when the DAO is missing or queryType is not 1. Otherwise it returns a list,
        // possibly empty or partly filled if iteration fails.
        List<BaseCard> result = null;
        CloseableWrappedIterable<HomeCard> iterator = null;
        List<BaseCard> cards = new ArrayList<BaseCard>();
        if (cardDao == null) {
            SocialLogger.error("casd_HomeCardDaoOp", " 数据库初始化失败");
            return result;
        }

        try {
            // 只支持查询type 1
            if (queryType != 1) {
                SocialLogger.error("casd_HomeCardDaoOp"," loadFirstPageHomeCard  不支持的查询type="+queryType);
                return result;
            }

            PreparedQuery<HomeCard> query = null;
            if (queryType == 1) { // 只查栏目卡片
                // 非置顶的
                query = cardDao.queryBuilder().orderBy("localId", true).where()
                    .eq("state", 0).and()
                    .eq("cardType", 0).and()
                    .ne("top", true).and()
                    .isNotNull("categoryCode").prepare();

            }else if (queryType == 2) { // 只查本地的没有categoryCode 即消息卡片
                query = cardDao.queryBuilder().orderBy("createTime", false).orderBy(
                    "localId", true).where()
                    .eq("state", 0).and()
                    .eq("cardType", 0).and()
                    .ne("top", true).and()
                    .isNull("categoryCode").prepare();
            }

            iterator = cardDao.getWrappedIterable(query);

            // For each row: the template JSON is parsed ahead of time, user ids go into the
            // caller's set, Mist templates get a shared model, and only normal cards are kept.
            for (HomeCard dataInDB : iterator) {
                // 预先解析模板数据
                dataInDB.getTemplateDataJsonObj();
                // userIds may be null, and then ids are simply not collected. When it is given,
                // ids are added even for cards that are later filtered out.
                if (userIds != null) {
                    userIds.addAll(DataConvertUtil.getUserIdSetFromBaseCard(dataInDB));
                }
                // 处理动态模板
                if (dataInDB.isMistTemplate()) {
                    // 没有下发backup数据的过滤掉
                    if (TextUtils.isEmpty(dataInDB.backupData)) {
                        SocialLogger.error("casd_HomeCardDaoOp", " 动态模板" + dataInDB.templateId + " 没有下发backup数据过滤掉");
                        continue;
                    }
                    // 相同模板就重用
                    TemplateModel tplModel = new TemplateModel(MistTemplateUtil.getTemplateModelName(dataInDB.templateId),
                        dataInDB.mistInfo, null);
                    // indexOf relies on TemplateModel equality. A model equal to one already in
                    // the caller's list is swapped for that earlier instance, so cards with the
                    // same template share one object and the list grows only with new templates.
                    int tplIndex = dbtemplateMdList.indexOf(tplModel);
                    if (tplIndex == -1) {
                        dbtemplateMdList.add(tplModel);
                    } else {
                        tplModel = dbtemplateMdList.get(tplIndex);
                    }
                    // The shared model is attached before getMistFastObj is called, so that call
                    // sees the model chosen here.
                    dataInDB.mMistModel = tplModel;
                    dataInDB.getMistFastObj();
                }

                // Group and member cards are not returned, although their user ids and templates
                // were already recorded above.
                if (dataInDB.isNormalCard()) {
                    cards.add(dataInDB);
                }
            }

        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        } finally {
            if(dbHelper != null){
                dbHelper.closeIterable(iterator);
            }
        }
        SocialLogger.info("casd_HomeCardDaoOp", " 本地查询首页card结束 size=" + cards.size());
        return cards;
    }

    /**
     * 获取发送失败列表
     * @return
     */
    public List<BaseCard> loadSendFailedFeeds() {
        // Never returns null. On failure it returns whatever rows were read before the error.
        List<BaseCard> result = new ArrayList<BaseCard>();
        CloseableWrappedIterable<HomeCard> iterator = null;
        try {
            PreparedQuery<HomeCard> query = cardDao.queryBuilder().where()
                .eq("state", 2).prepare();

            iterator = cardDao.getWrappedIterable(query);
            for (HomeCard dataInDB : iterator) {
                result.add(dataInDB);
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        } finally {
            if(dbHelper != null){
                dbHelper.closeIterable(iterator);
            }
        }
        SocialLogger.info("casd_HomeCardDaoOp", " 查询发送失败homecard 结束 size=" + result.size());
        return result;
    }

    /**
     * 保存card
     * @param cards
     */
    public void saveCards(final List<HomeCard> cards) {
        // A null list is rejected. Each card is created or updated by primary key inside one
        // batch. No notification is sent, and errors are only logged.
        if (cards == null) {
            SocialLogger.error("casd_HomeCardDaoOp", "saveHomeCards:数据空");
            return;
        }

        try {
            final List<HomeCard> successAdd = new ArrayList<HomeCard>(cards.size());
            cardDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (HomeCard homeCard : cards) {
                        // 事务中新增或更新
                        cardDao.createOrUpdate(homeCard);
                        successAdd.add(homeCard);
                    }

                    return null;
                }
            });

        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
    }

    /**
     * 更新卡片
     * @param feeds
     * @param notify
     * @param source
     */
    public void updateCardActionWithSource(BaseCard feeds, final boolean notify, String source) {
        // Matches by bizNo triple or client id through findHomeCard. The "basecard_home" notice is
        // sent whether or not a stored card was found.
        if (feeds == null) {
            SocialLogger.error("casd_HomeCardDaoOp", "update card:数据空");
            return;
        }

        if (cardDao == null) {
            SocialLogger.error("casd_HomeCardDaoOp", " 数据库初始化失败");
            return;
        }

        try {
            HomeCard dataInDB = findHomeCard(feeds);
            List<BaseCard> homeCards = new ArrayList<>();

            if (dataInDB == null) {
                SocialLogger.error("casd_HomeCardDaoOp", " 要更新的card首页不存在,通知其他db更新");// 首页不存在了，通知第三方更新
                // With no stored card, the incoming card itself is forwarded so other listeners
                // can still apply the change.
                homeCards.add(feeds);
                notifyThirdPartyUpdate(source, homeCards);
            } else {
                // 更新 action
                dataInDB.updateTemplateAction(feeds);
                cardDao.update(dataInDB);
                homeCards.add(dataInDB);
                if (notify) {
                    SocialLogger.error("casd_HomeCardDaoOp", " 通知首页更新的card");

                    notifyService.notifyChange("homecarddb", "home_card",
                            feeds.clientCardId, "clientCardId", 3,
                            homeCards);

                }
                // Other listeners receive the stored, merged card, not the incoming one. This
                // notice is sent even when notify is false.
                notifyThirdPartyUpdate(source, homeCards);
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
    }

    /**
     * 批量更新card
     * @param cardList
     * @param notify
     */
    public void updateCards(List<BaseCard> cardList, final boolean notify) {
        // Routes to the full-overwrite update under the default home source.
        updateCardsWithSource(cardList, notify, "from_default_home");
    }

    /**
     * 批量更新card
     * @param cards
     * @param notify
     * @param source
     */
    public void updateCardsActionWithSource(final List<BaseCard> cards, final boolean notify, String source) {
        // Each card is matched through findHomeCard inside one batch. The DAO is not checked
        // first, so a missing DAO ends in the catch.
        if (cards == null) {
            SocialLogger.error("casd_HomeCardDaoOp", "updateHomeCards:数据空");
            return;
        }

        try {
            final List<HomeCard> result = new ArrayList<HomeCard>();
            cardDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (BaseCard feeds : cards) {
                        HomeCard dataInDB = findHomeCard(feeds);
                        if (dataInDB != null) {
                            dataInDB.updateTemplateAction(feeds);
                            cardDao.update(dataInDB);
                            result.add(dataInDB);
                            SocialLogger.info("casd_HomeCardDaoOp", "updateHomeCards clientId == " + feeds.clientCardId
                                    + " templatedata = " + dataInDB.templateData);
                        }
                    }

                    return null;
                }
            });

            if (notify) {
                int size = result.size();
                if (size > 0) {
                    SocialLogger.info("casd_HomeCardDaoOp", "通知首页 更新cardlist size =" + size);
                    notifyService.notifyChange("homecarddb", "home_card",
                            "updatefrom", source, 3, result);
                }
            }

            // Other listeners get the whole incoming list, including cards that matched no stored
            // row. The home-page notice carries only the stored cards that were updated.
            notifyThirdPartyUpdate(source, cards);
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
    }

    /**
     * 批量更新list
     * @param feedsList
     * @param notify
     * @param source
     */
    public void updateCardsWithSource(final List<BaseCard> feedsList, final boolean notify, String source) {
        // Unlike updateCardsActionWithSource, rows are matched only by clientCardId. Each matched
        // row takes all of the incoming card's fields through updateCard.
        if (feedsList == null) {
            SocialLogger.error("casd_HomeCardDaoOp", "updateHomeCards:数据空");
            return;
        }

        try {
            // Sized for the case where every incoming card matches. Cards with no stored row are
            // skipped without any log line.
            final List<HomeCard> result = new ArrayList<HomeCard>(feedsList.size());
            cardDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (BaseCard feeds : feedsList) {
                        // 需要更新所有的字段，这里直接覆盖保存
                        HomeCard dataInDB = cardDao.queryForId(feeds.clientCardId);
                        if (dataInDB != null) {
                            dataInDB.updateCard(feeds);
                            cardDao.update(dataInDB);
                            result.add(dataInDB);
                            SocialLogger.info("casd_HomeCardDaoOp", "updateHomeCards clientId == "
                                    + feeds.clientCardId + " templatedata = " + dataInDB.templateData);
                        }
                    }

                    return null;
                }
            });

            if (notify) {
                int size = result.size();
                if (size > 0) {
                    SocialLogger.info("casd_HomeCardDaoOp", "通知首页 更新cardlist size =" + size);
                    notifyService.notifyChange("homecarddb", "home_card",
                            "updatefrom", source, 3, result);
                }
            }
            // As in updateCardsActionWithSource, other listeners get every incoming card, matched
            // or not.
            notifyThirdPartyUpdate(source, feedsList);
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
    }

    /**
     * 更新单个card
     * @param feeds
     * @param notify
     */
    public void updateSingleFeed(BaseCard feeds, boolean notify) {
        // Uses the default home source.
        updateSingleFeedWithSource(feeds, notify, "from_default_home");
    }

    /**
     * updateSingleFeedWithSource
     * @param feeds
     * @param notify
     * @param source
     */
    public void updateSingleFeedWithSource(BaseCard feeds, final boolean notify, String source) {
        if (feeds == null) {
            SocialLogger.error("casd_HomeCardDaoOp", "update card:数据空");
            return;
        }

        if (cardDao == null) {
            SocialLogger.error("casd_HomeCardDaoOp", " 数据库初始化失败");
            return;
        }
        try {
            // Matched only by clientCardId. A missing card is logged and sends no notice at all,
            // unlike updateCardActionWithSource, which forwards the incoming card.
            HomeCard dataInDB = cardDao.queryForId(feeds.clientCardId);
            if (dataInDB != null) {
                dataInDB.updateCard(feeds);
                cardDao.update(dataInDB);
                List<BaseCard> cards = new ArrayList<>(1);
                cards.add(dataInDB);
                if (notify) {
                    SocialLogger.error("casd_HomeCardDaoOp", " 通知首页更新的card");

                    notifyService.notifyChange("homecarddb", "home_card",
                            feeds.clientCardId, "clientCardId", 3,
                            cards);
                }
                // Other listeners get the updated stored card even when notify is false.
                notifyThirdPartyUpdate(source, cards);
            } else {
                SocialLogger.error("casd_HomeCardDaoOp", " 要更新的card本地不存在");
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
    }

    /**
     * 同步普通卡片  事务中需要再次比较
     * @param allFeeds
     * @param remindType
     * @param maxLocalId
     * @param source
     */
    public void updateSyncNoramlCard(final List<HomeCard> allFeeds, final int remindType, final long maxLocalId,
            final String source) {
        // Applies sync cards only to rows that already exist. It replaces each stored row with the
        // incoming object when the incoming card is newer and not created later than the stored
        // one. New cards are never inserted, only logged according to remindType.
        try {
            final List<HomeCard> result = new ArrayList<HomeCard>();
            final HashSet<String> queryAccount = new HashSet<String>();

            cardDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (HomeCard feeds : allFeeds) {

                        // The row is looked up again inside the batch, so both the comparison and
                        // the write see the same stored state.
                        HomeCard dataInDB = cardDao.queryForId(feeds.clientCardId);
                        if (dataInDB != null) {
                            //本地数据库的数据较新时不更新
                            if(dataInDB.lastModifyTime >= feeds.lastModifyTime){
                                SocialLogger.error("casd_HomeCardDaoOp", " db中的数据更新，不更新了 dataIndb.lastModifyTime"
                                        + dataInDB.lastModifyTime + " feeds.lastModifyTime =" + feeds.lastModifyTime);
                                continue;
                            }
                            // Both guards must pass. A stored card (lastModify 300, create 100) is
                            // replaced by an incoming one (350, 100). It is kept against (350, 90)
                            // because of the createTime guard, and against (300, 100) because of
                            // the lastModify guard.
                            if(dataInDB.createTime > feeds.createTime){
                                SocialLogger.error("casd_HomeCardDaoOp", " db中的createTime 要更新，不更新了 dataIndb.create"
                                        + dataInDB.createTime + " feeds.ct ="+feeds.createTime);
                                continue;
                            }

                            // The stored localId is carried over, so the card keeps its place in
                            // the localId ordering used by loadFirstPageHomeCard.
                            feeds.localId = dataInDB.localId;
                            // update by id writes the incoming object, so every column comes from
                            // the sync payload except localId.
                            cardDao.update(feeds);
                            result.add(feeds);

                            queryAccount.addAll(DataConvertUtil.getUserIdSetFromBaseCard(feeds));

                            SocialLogger.info("casd_HomeCardDaoOp", "sync updateCard clientId == "
                                    + feeds.clientCardId + " templatedata = " + feeds.templateData);
                        } else {
                            // No row exists for this card. Both remind types only log here, so a
                            // sync can never add a card to the table.
                            if (remindType == 2) {
                                SocialLogger.error("casd_HomeCardDaoOp", " 通过sync新增了card ="
                                        + feeds.clientCardId + " card createTime = " + feeds.createTime
                                        + " 消息类不需要我们通知了");

                            } else if (remindType == 1) {
                                SocialLogger.error("casd_HomeCardDaoOp", " 忽略此项sync卡片新增，栏目卡片不支持sync新增 card="
                                        + feeds.cardId);
                            }
                        }

                    }
                    return null;
                }
            });

            // 点赞评论，异步查询账户信息，存放到一个地方
            notifyAccountChanges(queryAccount);

            int allSize = result.size();
            if (allSize > 0) {
                SocialLogger.info("casd_HomeCardDaoOp", "sync 更新cardlist size =" + allSize + " type=" + remindType
                        + " queryAccountsize =" + queryAccount.size());
                // Only remindType 1 sends the home-page notice, with op code 5. Any other value
                // sends nothing, though the account notice above has already gone out.
                if (remindType == 2) {
                    SocialLogger.error("casd_HomeCardDaoOp", " 不需要通知，也不应该走到这里");
                } else if (remindType == 1) {
                    notifyService.notifyChange("homecarddb", "home_card",
                            "from_default_home", "updatefrom",
                            5, result);
                }
            }

        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDaoOp", e);
        }
    }

}
