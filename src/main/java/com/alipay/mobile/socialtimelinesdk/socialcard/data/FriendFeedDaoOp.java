/*
 * Stores friend-feed cards in an ORMLite table named "friend_feed", using a DAO taken from the
 * encrypted helper singleton, and announces changes through a data-set notification service that
 * is looked up lazily. Reads split rows on the state column. loadAllFeeds first collects non-top
 * rows that are unsent or have cardType 2: member cards go into the caller's map and the rest into
 * the result. It then appends sent, non-member, non-top rows ordered by localId. List writes run
 * inside callBatchTasks, single writes use createOrUpdate or update keyed by clientCardId, and
 * most writers post a "socialcarddb"/"friend_feed" change when asked. Nearly every method catches
 * and logs exceptions instead of throwing them.
 */
package com.alipay.mobile.socialtimelinesdk.socialcard.data;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;
import com.alipay.mobile.socialcardwidget.utils.DataConvertUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialtimelinesdk.socialcard.db.SocialCardEncryptOrmliteHelper;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.FriendFeed;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class FriendFeedDaoOp implements DaoOpBase {

    private static final String TAG = "tm_" + FriendFeedDaoOp.class.getSimpleName();

    /**
     * Null when the helper singleton is unavailable. Every closeIterable call below is guarded on
     * it, so iterators are only released through a live helper.
     */
    private final SocialCardEncryptOrmliteHelper dbHelper;

    /**
     * Stays null if the helper is null. checkIsGood, clearAllSendFailedFeed, clearAndSaveCards,
     * deleteFeeds and loadAllFeeds test it before use. The other methods reach it inside their
     * catch-all try blocks.
     */
    private Dao<FriendFeed, String> feedDao;
    /**
     * Filled on the first getNotificationService call and reused afterwards.
     */
    private DataSetNotificationService notificationService;

    public FriendFeedDaoOp() {
        this.dbHelper = SocialCardEncryptOrmliteHelper.getInstance();
        if (this.dbHelper != null) {
            // The DAO's String id is the clientCardId, which is why deleteIds and queryForId below
            // take clientCardId values.
            this.feedDao = dbHelper.getDbDao(FriendFeed.class, "friend_feed");
        }
    }

    /**
     * First pass of loadAllFeeds. It fills the caller's collections as side effects and returns
     * only non-member rows. hashMapParent must be non-null because put is called on it.
     * userIdSetParent may be null, in which case user-id collection is skipped.
     */
    private List<FriendFeed> queryFeedsAndMemberCards(HashSet<String> userIdSetParent,
            final Map<String, BaseCard> hashMapParent) {
        List<FriendFeed> allFailFeeds = new ArrayList<FriendFeed>();
        CloseableWrappedIterable<FriendFeed> wrappedIterable = null;
        try {
            QueryBuilder<FriendFeed, String> friedFeedQueryBuilder = feedDao.queryBuilder();
            Where<FriendFeed, String> where = friedFeedQueryBuilder.where();
            //不查topcard
            //查询所有的 状态为未成功 拼装templatedata
            //未成功的 或者 仅大卡片 （子card结束）
            where.and(where.ne("top", true), where.or(where.ne("state", 0), where.eq("cardType", 2)));
            // Newest first, so unsent cards head the list that loadAllFeeds builds.
            friedFeedQueryBuilder.orderBy("createTime", false);
            PreparedQuery<FriendFeed> preparedQuery = friedFeedQueryBuilder.prepare();
            wrappedIterable = feedDao.getWrappedIterable(preparedQuery);
            for (FriendFeed feed : wrappedIterable) {
                // The return value is discarded. The call runs before user ids are read from the
                // same feed.
                feed.getTemplateDataJsonObj();
                if (userIdSetParent != null) {
                    Set<String> set = DataConvertUtil.getUserIdSetFromBaseCard(feed);
                    userIdSetParent.addAll(set);
                }
                // Member cards are keyed by clientCardId, which is the table's id, so each row
                // lands in the map once.
                if (feed.isMemberCard()) {
                    //成员card  子card
                    hashMapParent.put(feed.clientCardId, feed);
                } else {
                    allFailFeeds.add(feed);
                }
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(wrappedIterable);
            }
        }
        SocialLogger.info(TAG, " 查询所有未成功 和子card结束 未成功 size=" + allFailFeeds.size() + "； 子card数目 = " + hashMapParent.size());
        return allFailFeeds;
    }

    /* (non-Javadoc)
     * @see com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase#checkIsGood()
     */
    @Override
    public boolean checkIsGood() {
        // Only reports whether construction obtained both the helper and the DAO; the database is
        // not queried.
        return dbHelper != null && feedDao != null;
    }

    /**
     * 清理 发送失败的卡片
     */
    public boolean clearAllSendFailedFeed(boolean neednotify, String from) {
        if (feedDao == null) {
            SocialLogger.error(TAG, "数据库未初始化");
            return false;
        }
        CloseableWrappedIterable<FriendFeed> wrappedIterable = null;
        try {
            List<String> deleteList = new ArrayList<String>(); //删除的主card id list
            final List<BaseCard> deleteMainCardlist = new ArrayList<BaseCard>(); //删除的card
            // Only the clientCardId column is selected, so the feeds added to deleteMainCardlist
            // carry just their id. That is all the delete notification and deleteIds need.
            PreparedQuery<FriendFeed> preparedQuery =
                feedDao.queryBuilder().selectColumns("clientCardId").where().eq("state", 2).prepare();
            wrappedIterable = feedDao.getWrappedIterable(preparedQuery);
            for (FriendFeed feed : wrappedIterable) {
                //需要删除的card
                deleteList.add(feed.clientCardId);
                deleteMainCardlist.add(feed);
            }
            // deleteIds is called only with a non-empty list, and the notification only fires when
            // something was deleted.
            if (!deleteList.isEmpty()) {
                //删除friendFeed列表的card
                feedDao.deleteIds(deleteList);
                if (neednotify) {
                    SocialLogger.info(TAG, " 通知朋友动态页更新 from" + from);
                    getNotificationService().notifyChange("socialcarddb", "friend_feed", "delete", from, 2, deleteMainCardlist);
                }
            }
            // Runs even when deleteList is empty. A failure here is logged but does not change the
            // true result, because it is caught inside the outer try.
            try {
                SocialLogger.info(TAG, "清理profile页发送失败的card");
                //更新首页 card数据库
                SocialCardDaoOp socialCardDao = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
                //删除 首页 profile未发送成功卡片
                socialCardDao.deleteFeeds(deleteList, true);
            } catch (Exception e) {
                SocialLogger.error(TAG, e);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
            return false;
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(wrappedIterable);
            }
        }
        return true;

    }

    /**
     * 批量存card 先删除 原来的card 在进行存储
     */
    public void clearAndSaveCards(final List<FriendFeed> cards, final boolean clear) {
        if (feedDao == null) {
            SocialLogger.error(TAG, "数据库未初始化");
        } else {
            try {
                // 利用ORMlite的批量执行
                feedDao.callBatchTasks(new Callable<Object>() {
                    @Override
                    public Void call() throws Exception {
                        // Runs inside the same batch call as the saves, so the clear always
                        // happens before any card from the list is written.
                        if (clear) {
                            DeleteBuilder<FriendFeed, String> deleteBuilder = feedDao.deleteBuilder();
                            //不删除bizNo为空的卡片和topcard
                            deleteBuilder.where().isNotNull("bizNo").and().ne("top", true);
                            deleteBuilder.delete();
                        }
                        // cards must be non-null here; a null list throws inside the batch and is
                        // only logged.
                        for (FriendFeed feed : cards) {
                            //添加或者更新 根据clientCardId
                            feedDao.createOrUpdate(feed);
                        }
                        return null;
                    }
                });
                SocialLogger.info(TAG, "是否删除成功的card " + clear + " 并保存结束");
            } catch (Exception e) {
                SocialLogger.error(TAG, e);
            }
        }
    }

    /**
     * 处理从同步中获取的remind消息
     */
    public void dealSyncRemindOption(final List<SyncDownRemindOption> options) {
        // A null list returns early. Null entries inside the list are skipped one by one below.
        if (options == null) {
            SocialLogger.error(TAG, "social dealSyncRemindOption:数据空");
            return;
        }
        try {
            final Map<String, BaseCard> changedCardMap = new HashMap<String, BaseCard>();
            // 利用ORMlite的批量执行
            feedDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Void call() throws Exception {
                    for (SyncDownRemindOption option : options) {
                        if (option == null) {
                            continue;
                        }
                        // Option fields map to sid as bizNo, cSCode as sceneCode and cBType as
                        // bizType. If any of them is empty, the lookup returns null and the option
                        // is ignored.
                        FriendFeed existedFeed = getFriendFeedByBizNo(option.sid, option.cSCode, option.cBType);
                        if (existedFeed != null) {
                            //有返回值，说明有更新
                            if (existedFeed.updateActionNum(option)) {
                                feedDao.update(existedFeed);
                                // Keyed by clientCardId, so a card touched by several options is
                                // notified once, with its latest in-memory state.
                                changedCardMap.put(existedFeed.clientCardId, existedFeed);
                                SocialLogger.info(TAG, " 通过remind sync 更新了 friend Feed card num");
                            } else {
                                SocialLogger.info(TAG, " 当前remind消息时间较早,或者发生了异常，不处理了");
                            }

                        }
                    }
                    return null;
                }
            });

            // Notification happens after the batch returns, so listeners see all the updates from
            // this call together.
            int changeSize = changedCardMap.size();
            //通知朋友动态列表更新
            if (changeSize > 0) {
                SocialLogger.info(TAG, "通知朋友动态列表 更新cardlist size =" + changeSize);
                List<BaseCard> cardList = new ArrayList<BaseCard>(changeSize);
                for (Map.Entry<String, BaseCard> entry : changedCardMap.entrySet()) {
                    cardList.add(entry.getValue());
                }
                getNotificationService().notifyChange("socialcarddb", "friend_feed", "update", "from_page_friend_feeds",
                        3, cardList);
            }

        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }

    }

    /**
     * deleteList null returns before the DAO check. An empty list reaches deleteIds and is handled
     * by ORMLite.
     */
    public void deleteFeeds(List<String> deleteList, boolean neednotify, String from) {
        if (deleteList == null) {
            SocialLogger.error(TAG, "deleteList:数据空");
            return;
        }
        if (feedDao == null) {
            SocialLogger.info(TAG, " 数据库未初始化");
            return;
        }
        try {
            // num counts rows actually removed, while the notification below lists every requested
            // id. For example, deleting ["a","b"] when only "a" exists gives num 1, and both ids
            // are announced.
            int num = feedDao.deleteIds(deleteList); //删除的主card数目
            //通知刷新  朋友动态列表
            if (num > 0 && neednotify) {
                List<BaseCard> deleteMainCardlist = new ArrayList<BaseCard>();
                for (String deleteId : deleteList) {
                    // Bare BaseCard objects carrying only clientCardId are enough for a delete
                    // notification; no rows are reloaded.
                    BaseCard baseCard = new BaseCard();
                    baseCard.clientCardId = deleteId;
                    deleteMainCardlist.add(baseCard);
                }
                SocialLogger.info(TAG, " 通知朋友列表更新 from" + from);
                getNotificationService().notifyChange("socialcarddb", "friend_feed", "delete", from, 2, deleteMainCardlist);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /**
     * 查询所有发送失败的卡片
     */
    public List<BaseCard> getAllSendFailFeed() {
        // Returns full rows with state 2, unlike clearAllSendFailedFeed, which reads only ids. An
        // error yields whatever was collected, possibly an empty list.
        List<BaseCard> failList = new ArrayList<BaseCard>();
        CloseableWrappedIterable<FriendFeed> wrappedIterable = null;
        try {
            PreparedQuery<FriendFeed> preparedQuery =
                feedDao.queryBuilder().where().eq("state", 2).prepare();
            wrappedIterable = feedDao.getWrappedIterable(preparedQuery);
            for (FriendFeed feed : wrappedIterable) {
                failList.add(feed);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(wrappedIterable);
            }
        }
        SocialLogger.info(TAG, " 查询发送失败friendfeed 结束 size=" + failList.size());
        return failList;
    }

    /**
     * 通过bizno bizType sceneCode查询好友动态列表，供更新action num使用
     */
    public FriendFeed getFriendFeedByBizNo(String bizNo, String sceneCode, String bizType) {
        try {
            // All three keys must be non-empty, otherwise null is returned without a query. If
            // several rows match, queryForFirst returns the first and ignores the rest.
            if (!TextUtils.isEmpty(bizNo) && !TextUtils.isEmpty(sceneCode) && !TextUtils.isEmpty(bizType)) {
                return feedDao.queryBuilder().where().eq("bizNo", bizNo).and().eq("sceneCode", sceneCode).and().eq("bizType", bizType).queryForFirst();
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
        return null;
    }

    /**
     * 通过id查询 好友动态列表
     */
    public FriendFeed getFriendFeedById(String clientCardId) {
        try {
            // An empty or null id returns null directly. A missing row also gives null through
            // queryForId.
            if (!TextUtils.isEmpty(clientCardId)) {
                return feedDao.queryForId(clientCardId);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
        return null;
    }

    /**
     * 获取最大的localId值
     */
    public long getMaxLocalId() {
        long localId = 0;
        try {
            QueryBuilder<FriendFeed, String> friedFeedQueryBuilder = feedDao.queryBuilder();
            // Raw MAX over localId returns one row whose single column is null when the table is
            // empty or holds only null localIds.
            friedFeedQueryBuilder.selectRaw("MAX(localId)");//最大的localid
            String statement = friedFeedQueryBuilder.prepareStatementString();
            GenericRawResults<String[]> results = feedDao.queryRaw(statement);
            String[] result = results.getFirstResult();
            // Empty case: the current time in milliseconds becomes the result.
            if (result == null || result.length == 0 || result[0] == null) {
                //取当前的毫秒级时间
                localId = System.currentTimeMillis();
            } else {
                String value = result[0];
                long differ = 100;
                // Otherwise the maximum plus 100 is returned, so the value is already past every
                // stored id. For example, a stored maximum of 5000 gives 5100. A parse failure is
                // caught, and the result stays 0.
                localId = Long.parseLong(value) + differ;
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
        SocialLogger.info(TAG, "朋友动态列表最大localid" + localId);
        return localId;
    }

    /**
     * 获取数据变更通知服务
     */
    public DataSetNotificationService getNotificationService() {
        if (notificationService == null) {
            // The lookup result is cached even if it is null, so every later call returns that
            // same value without looking again.
            notificationService = AlipayApplication.getInstance().
                getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        }
        return notificationService;
    }

    /**
     * 本地 查询所有的好友动态列表
     */
    public List<FriendFeed> loadAllFeeds(HashSet<String> userIdSetParent, final Map<String, BaseCard> hashMapParent) {
        // Returns null only when the DAO is missing. Otherwise it returns a list, which may be
        // empty or partial after an error.
        List<FriendFeed> cardList = new ArrayList<FriendFeed>();
        if (feedDao == null) {
            SocialLogger.error(TAG, " friendFeed数据库初始化失败");
            return null;
        }
        //查询所有未成功、 未成功子card 组合card 之父card
        List<FriendFeed> allFailFeeds = queryFeedsAndMemberCards(userIdSetParent, hashMapParent);
        cardList.addAll(allFailFeeds);

        CloseableWrappedIterable<FriendFeed> wrappedIterable = null;
        try {
            QueryBuilder<FriendFeed, String> friedFeedQueryBuilder = feedDao.queryBuilder();
            // Primary sort is localId ascending. Cards saved through saveCards all have localId 0,
            // so they tie at the front and fall back to createTime descending.
            friedFeedQueryBuilder.orderBy("localId", true);
            //其次按照创建时间降序取
            friedFeedQueryBuilder.orderBy("createTime", false);
            //发送成功的、非子card、非topcard
            Where<FriendFeed, String> where = friedFeedQueryBuilder.where();
            where.eq("state", 0).and().ne("cardType", 2).and().ne("top", true);
            PreparedQuery<FriendFeed> preparedQuery = friedFeedQueryBuilder.prepare();
            wrappedIterable = feedDao.getWrappedIterable(preparedQuery);
            for (FriendFeed feed : wrappedIterable) {
                feed.getTemplateDataJsonObj();
                if (userIdSetParent != null) {
                    Set<String> set = DataConvertUtil.getUserIdSetFromBaseCard(feed);
                    userIdSetParent.addAll(set);
                }
                // Rows that are none of normal, group or member are read but left out of the
                // result. A member row here is only logged, never added.
                if (feed.isNormalCard()) {
                    //正常card
                    cardList.add(feed);
                } else if (feed.isGroupCard()) {
                    SocialLogger.info(TAG, " 发现组合card");
                    cardList.add(feed);
                } else if (feed.isMemberCard()) {
                    SocialLogger.error(TAG, " 不应该有成员card出现了");
                }
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(wrappedIterable);
            }
        }
        SocialLogger.info(TAG, " 本地查询首页card结束 size=" + cardList.size());
        return cardList;
    }

    /**
     * 批量存card 直接存
     */
    public void saveCards(final List<BaseCard> cards) {
        if (cards == null) {
            SocialLogger.error(TAG, "saveHomeCards:数据空");
            return;
        }
        try {
            // 利用ORMlite的批量执行
            feedDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Void call() throws Exception {
                    for (BaseCard card : cards) {
                        // The conversion runs per card inside the batch. A null element or a
                        // failed conversion throws and is logged after the batch call.
                        FriendFeed feed = FriendFeed.createFriendFeed(card);
                        //localId 直接置为0
                        feed.localId = 0;
                        //添加或者更新 根据clientCardId
                        feedDao.createOrUpdate(feed);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /**
     * 保存一个card
     */
    public void saveSingleCard(FriendFeed card, boolean needNotify) {
        if (card == null) {
            SocialLogger.error(TAG, "saveSinglecard:数据空");
            return;
        }
        try {
            // The card is written before any notification, so listeners that reload it see the
            // saved row.
            feedDao.createOrUpdate(card);
            if (needNotify) {
                //纳入更新的好友
                HashSet<String> userIdSet = new HashSet<String>();
                //获取userid
                Set<String> set = DataConvertUtil.getUserIdSetFromBaseCard(card);
                userIdSet.addAll(set);

                Map accountMap = null;
                // The contact service is consulted only when the card yields at least one user id.
                // accountMap stays null when the service cannot be found.
                if (userIdSet.size() > 0) {
                    SocialSdkContactService socialSdkContactService = AlipayApplication.getInstance().getMicroApplicationContext().
                        findServiceByInterface(SocialSdkContactService.class.getName());
                    if (socialSdkContactService != null) {
                        //查询已存在的账户
                        accountMap = socialSdkContactService.queryExistingAccounts(userIdSet, true);
                    }
                }
                // The account notification fires only when existing accounts came back. The
                // friend_feed notification below fires whenever needNotify is true.
                if (accountMap != null && accountMap.size() > 0) {
                    getNotificationService().notifyChange("contactsdb", "ali_account_sync_praise",
                            "", "", 3, accountMap);
                    SocialLogger.info(TAG, "新增了card或者option，通知界面accountmap " + accountMap.size());
                }
                SocialLogger.info(TAG, " friend list保存更新了一条card，应为客户端产生 clientCardId =" + card.clientCardId);
                List<BaseCard> cardList = new ArrayList<BaseCard>(1);
                cardList.add(card);
                // Unlike the other notifications here, the card's own clientCardId is passed as
                // the third argument.
                getNotificationService().notifyChange("socialcarddb", "friend_feed", card.clientCardId, "from_page_friend_feeds",
                        1, cardList);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }

    }

    /**
     * 根据更新card 或者 只是更新card下面的 评论、赞，（操作具体卡片的该底部模板）
     *
     * @param cardParent 要更新的card
     * @param onlyAction 朋友列表 只是更新 评论、赞
     */
    public void updateFriendFeed(BaseCard cardParent, boolean onlyAction, boolean needNotify) {
        if (cardParent == null) {
            SocialLogger.error(TAG, "updateFriendFeed:数据空");
            return;
        }
        try {
            List<BaseCard> cardList = new ArrayList<BaseCard>(1);
            //客户端clientcardid唯一定位 卡片
            FriendFeed feed = feedDao.queryForId(cardParent.clientCardId);
            if (feed != null) {
                // onlyAction limits the merge to updateTemplateAction, the same merge that
                // updateFriendFeedList uses. Otherwise updateCard merges the whole card.
                if (onlyAction) {
                    feed.updateTemplateAction(cardParent);
                } else {
                    feed.updateCard(cardParent);
                }
                feedDao.update(feed);
                cardList.add(feed);
            }
            if (needNotify && !cardList.isEmpty()) {
                SocialLogger.info(TAG, "通知 朋友列表更新 only action =" + onlyAction);
                getNotificationService().notifyChange("socialcarddb", "friend_feed", "updatefrom", "from_page_friend_feeds",
                        3, cardList);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }

    }

    /**
     * 批量存card 批量更新
     */
    public void updateFriendFeedList(final List<BaseCard> cards, boolean needNotify) {
        if (cards == null) {
            SocialLogger.error(TAG, "updateHomeCards:数据空");
            return;
        }
        try {
            // Holds the stored feeds that were actually updated, in the order they were visited,
            // for the notification after the batch.
            final List<BaseCard> cardMap = new ArrayList<BaseCard>(cards.size());
            // 利用ORMlite的批量执行
            feedDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Void call() throws Exception {
                    for (BaseCard card : cards) {
                        // Cards without a clientCardId cannot be located, so they are skipped. Ids
                        // with no stored row are skipped too.
                        if (TextUtils.isEmpty(card.clientCardId)) {
                            continue;
                        }
                        FriendFeed feed = feedDao.queryForId(card.clientCardId);
                        if (feed != null) {
                            // Only the action part is merged here; there is no whole-card path as
                            // in updateFriendFeed.
                            feed.updateTemplateAction(card);
                            feedDao.update(feed);
                            cardMap.add(feed);
                        }
                    }
                    return null;
                }
            });
            if (needNotify && cardMap.size() > 0) {
                SocialLogger.info(TAG, "通知朋友列表动态更新 cardlist size =" + cardMap.size());
                getNotificationService().notifyChange("socialcarddb", "friend_feed", "updatefrom", "from_page_friend_feeds",
                        3, cardMap);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /**
     * 置发送中为 发送失败
     */
    public void updateSending2fail(boolean needNotify) {
        //正在发送 更新为发送失败
        final List<BaseCard> cards = new ArrayList<BaseCard>();
        CloseableWrappedIterable<FriendFeed> wrappedIterable = null;
        try {
            // All non-sent rows are read, but only state 1 rows are collected. Their state is set
            // to 2 in memory so the notification carries the new value.
            PreparedQuery<FriendFeed> preparedQuery = feedDao.queryBuilder().where().ne("state", 0).prepare();
            try {
                wrappedIterable = feedDao.getWrappedIterable(preparedQuery);
                for (FriendFeed card : wrappedIterable) {
                    if (card.state == 1) {
                        card.state = 2;
                        cards.add(card);
                    }
                }
            } catch (IllegalStateException e) {
                SocialLogger.error(TAG, e);
                //获取 list 非成功状态分离 前两步操作， 只要一步异常。 其他全部异常
                DeleteBuilder<FriendFeed, String> deleteBuilder = feedDao.deleteBuilder();
                deleteBuilder.where().ne("state", 0);
                int num = deleteBuilder.delete();
                SocialLogger.info(TAG, "删除非成功动态 num=" + num);
                // Returning here still runs the finally block that closes the iterator, but skips
                // the final log line and any notification.
                return;
            }
            // The table is updated only when the scan found at least one state 1 row.
            if (!cards.isEmpty()) {
                SocialLogger.info(TAG, "朋友动态列表中有发送中数据，更新db");
                //更新
                UpdateBuilder<FriendFeed, String> updateBuilder = feedDao.updateBuilder();
                // One bulk UPDATE moves every state 1 row to 2. These are the same rows collected
                // above, so the database and the notified list agree.
                updateBuilder.where().eq("state", 1);
                updateBuilder.updateColumnValue("state", 2);
                updateBuilder.update();
                //id不变 直接需要通知界面列表
                if (needNotify) {
                    getNotificationService().notifyChange("socialcarddb", "friend_feed", "update", "from_page_friend_feeds",
                            3, cards);
                }
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(wrappedIterable);
            }
        }
        SocialLogger.info(TAG, " 更新FriendFeeds 状态结束 size=" + cards.size());
    }
}
