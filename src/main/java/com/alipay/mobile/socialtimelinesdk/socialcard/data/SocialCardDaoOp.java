/*
 * Reads and writes social cards in an encrypted ORMLite table through one DAO and announces
 * changes through a data-set notification service. The constructor fetches the helper, the DAO and
 * the service, and any of them may end up null; checkIsGood reports whether the database side is
 * usable. Card rows carry an integer state that queries and batch updates use: state 0 rows are
 * cleared per user, state 1 rows are moved to 2, and state 2 rows are listed. Writers either
 * persist quietly or notify listeners with "socialcarddb"/"social_card" plus a change code, 2
 * after deletes and 3 after updates. Database failures are logged and swallowed instead of thrown.
 */
package com.alipay.mobile.socialtimelinesdk.socialcard.data;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;
import com.alipay.mobile.socialcardwidget.utils.DataConvertUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialtimelinesdk.socialcard.db.SocialCardEncryptOrmliteHelper;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.SocialCard;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class SocialCardDaoOp implements DaoOpBase {
    /**
     * Shared singleton helper; its closeIterable call releases every cursor opened below, so code
     * that closes through it checks it for null first.
     */
    private final SocialCardEncryptOrmliteHelper dbHelper;
    private final DataSetNotificationService notificationService;
    /**
     * Keyed by the card's client id, the id that queryForId, deleteById and deleteIds look up;
     * null whenever the helper was unavailable at construction.
     */
    private Dao<SocialCard, String> socialCardDao;

    /**
     * Bulk-deletes one user's rows whose state is 0 with a single DELETE, logging the number
     * removed; rows in any other state are kept.
     */
    public void clearSucessCardsByUserId(String userId) {
        if (this.socialCardDao == null) {
            SocialLogger.error("tm_SocialCardDaoOp", "数据库未初始化");
            return;
        }
        try {
            DeleteBuilder<SocialCard, String> deleteBuilder = this.socialCardDao.deleteBuilder();
            Where<SocialCard, String> where = deleteBuilder.where();
            where.eq("state", Integer.valueOf(0));
            where.and();
            where.eq("userid", userId);
            SocialLogger.info("tm_SocialCardDaoOp", "删除socialcard num=" + deleteBuilder.delete());
        } catch (Exception ex) {
            SocialLogger.error("tm_SocialCardDaoOp", ex);
        }
    }

    /**
     * Returns the first card matching all three keys, or null when any key is empty, nothing
     * matches or the query throws; if several rows match, which one queryForFirst picks is up to
     * the database.
     */
    public SocialCard getSocialCardByBizNo(String bizNo, String scenCode, String bizType) {
        try {
            if (!(TextUtils.isEmpty(bizNo) || TextUtils.isEmpty(scenCode) || TextUtils.isEmpty(bizType))) {
                Where<SocialCard, String> where = this.socialCardDao.queryBuilder().where();
                where.eq("bizNo", bizNo);
                where.and();
                where.eq("sceneCode", scenCode);
                where.and();
                where.eq("bizType", bizType);
                return where.queryForFirst();
            }
        } catch (Exception e) {
            SocialLogger.error("tm_SocialCardDaoOp", e);
        }
        return null;
    }

    /**
     * Primary-key lookup; an empty id returns null without touching the database.
     */
    public SocialCard getSocialCardById(String clientId) {
        try {
            if (!TextUtils.isEmpty(clientId)) {
                return this.socialCardDao.queryForId(clientId);
            }
        } catch (Exception e) {
            SocialLogger.error("tm_SocialCardDaoOp", e);
        }
        return null;
    }

    /**
     * Returns null if userId is empty or the DAO is missing; otherwise a list, possibly empty or
     * only partly filled when iteration fails midway. When appendFlightUserId is non-null, the
     * user ids DataConvertUtil extracts from each card are added to it as a side effect, so
     * callers can collect related users in the same pass.
     */
    public List<SocialCard> getSocialCardByUserId(String userId, HashSet<String> appendFlightUserId) {
        SocialCard card;
        CloseableWrappedIterable<SocialCard> iterable = null;
        List<SocialCard> tmpCardList = null;
        if (TextUtils.isEmpty(userId)) {
            SocialLogger.error("tm_SocialCardDaoOp", "要查询的的profile userID 为空");
        } else if (this.socialCardDao == null) {
            SocialLogger.error("tm_SocialCardDaoOp", "数据库mSocialCardDao 为空");
        } else {
            tmpCardList = new ArrayList();
            try {
                PreparedQuery<SocialCard> clientCardPrepare = this.socialCardDao.queryBuilder().where().eq("userId", userId).prepare();
                // A wrapped iterable streams rows through a cursor instead of loading them all at
                // once, which is why it must be closed in the finally block below.
                iterable = this.socialCardDao.getWrappedIterable(clientCardPrepare);
                Iterator<SocialCard> iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    card = iterator.next();
                    tmpCardList.add(card);
                    if (appendFlightUserId != null) {
                        appendFlightUserId.addAll(DataConvertUtil.getUserIdSetFromBaseCard(card));
                    }
                }
                SocialLogger.info("tm_SocialCardDaoOp", "查询本地card， 排序结束");
            } catch (Exception e) {
                SocialLogger.error("tm_SocialCardDaoOp", e);
            } finally {
                if (this.dbHelper != null) {
                    this.dbHelper.closeIterable(iterable);
                }
            }
            try {
                // Sorting uses SocialCard's natural ordering and runs after the cursor is closed;
                // if the comparison throws, the list is still returned in database order.
                Collections.sort(tmpCardList);
            } catch (Exception exception) {
                SocialLogger.error("tm_SocialCardDaoOp", exception);
            }
            SocialLogger.info("tm_SocialCardDaoOp", "getSocialCardByUserId:查询cards" + tmpCardList.size());
        }
        return tmpCardList;
    }

    /**
     * Inserts or updates every card inside one callBatchTasks call, so the loop runs as a single
     * batch; an exception stops the remaining cards and is only logged. No listeners are notified,
     * and an empty list does nothing.
     */
    public void saveCards(final List<SocialCard> baseCardList) {
        if (baseCardList == null) {
            SocialLogger.error("tm_SocialCardDaoOp", "saveSocialCards:数据空");
            return;
        }
        try {
            this.socialCardDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (SocialCard baseCard : baseCardList) {
                        SocialCardDaoOp.this.socialCardDao.createOrUpdate(baseCard);
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            SocialLogger.error("tm_SocialCardDaoOp", ex);
        }
    }

    /**
     * createOrUpdate inserts a new row or overwrites the row with the same id. The caller chooses
     * the notification code through type and the listener identity through owner; the notification
     * carries a one-element list holding the very object saved.
     */
    public void saveSingleCard(SocialCard baseCardSaving, boolean updateNotify, int type, String owner) {
        if (baseCardSaving == null) {
            SocialLogger.error("tm_SocialCardDaoOp", "saveSinglecard:数据空");
            return;
        }
        try {
            this.socialCardDao.createOrUpdate(baseCardSaving);
            if (updateNotify) {
                SocialLogger.info("tm_SocialCardDaoOp", " 增加或更新了一条socialcard " + baseCardSaving.clientCardId + " noti type = " + type);
                List<SocialCard> cardsToUpdate = new ArrayList();
                cardsToUpdate.add(baseCardSaving);
                this.notificationService.notifyChange("socialcarddb", "social_card", baseCardSaving.userId, owner, type, cardsToUpdate);
            }
        } catch (Exception ex) {
            SocialLogger.error("tm_SocialCardDaoOp", ex);
        }
    }

    /**
     * Moves every state 1 card to state 2 in two steps: a cursor scan over rows whose state is not
     * 0 collects in-memory copies set to 2 for the notification, then one UPDATE rewrites the rows
     * in the database. For example, rows in states 0, 1, 1, 2 yield two copies in updateList and
     * an UPDATE touching those same two rows.
     */
    public void updateSending2fail(boolean notify) {
        CloseableWrappedIterable<SocialCard> iterable = null;
        ArrayList<BaseCard> updateList = new ArrayList();
        try {
            Dao<SocialCard, String> dao = this.socialCardDao;
            // Filtering on state not equal to 0 limits the scan to unfinished cards, so completed
            // ones are never read.
            PreparedQuery<SocialCard> sendfailPrepare = dao.queryBuilder().where().ne("state", Integer.valueOf(0)).prepare();
            try {
                iterable = this.socialCardDao.getWrappedIterable(sendfailPrepare);
                Iterator<SocialCard> iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    SocialCard card = iterator.next();
                    if (card.state == 1) {
                        card.state = 2;
                        updateList.add(card);
                    }
                }
            } catch (IllegalStateException ex) {
                // Unreadable rows: drop every card that was not sent successfully
                SocialLogger.error("tm_SocialCardDaoOp", ex);
                // Reached when iterating the cursor throws IllegalStateException; the early return
                // below skips the state update and notification, but the outer finally still
                // closes the cursor.
                DeleteBuilder<SocialCard, String> deleteBuilder = this.socialCardDao.deleteBuilder();
                deleteBuilder.where().ne("state", Integer.valueOf(0));
                SocialLogger.info("tm_SocialCardDaoOp", "删除非成功动态 num=" + deleteBuilder.delete());
                return;
            }
            if (!updateList.isEmpty()) {
                SocialLogger.info("tm_SocialCardDaoOp", "社交库中发现了发送中的书，更新db");
                // The UPDATE filters on state 1 again instead of using updateList's ids, so it
                // also catches any row that changed to 1 between the scan and this statement.
                UpdateBuilder<SocialCard, String> updateBuilder = this.socialCardDao.updateBuilder();
                updateBuilder.where().eq("state", Integer.valueOf(1));
                updateBuilder.updateColumnValue("state", Integer.valueOf(2));
                updateBuilder.update();
                if (notify) {
                    // The "update" and "from_default" literals stand where other notifications
                    // pass a user id and an owner.
                    this.notificationService.notifyChange("socialcarddb", "social_card", "update", "from_default", 3, updateList);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("tm_SocialCardDaoOp", e);
        } finally {
            if (this.dbHelper != null) {
                this.dbHelper.closeIterable(iterable);
            }
        }
        SocialLogger.info("tm_SocialCardDaoOp", " 更新homecard 状态结束 size=" + updateList.size());
    }

    /**
     * update writes the whole object by its id and does not insert, so a missing row changes
     * nothing; the notification is still sent when notify is true.
     */
    public void updateSingleFeed(SocialCard baseCard, boolean notify, String owner) {
        if (baseCard == null) {
            SocialLogger.error("tm_SocialCardDaoOp", "update card:数据空");
            return;
        }
        try {
            this.socialCardDao.update(baseCard);
            if (notify) {
                SocialLogger.error("tm_SocialCardDaoOp", "更新社交card，并通知更新 clientId=" + baseCard.clientCardId + " state = " + baseCard.state);
                List<SocialCard> cardsToUpdate = new ArrayList();
                cardsToUpdate.add(baseCard);
                this.notificationService.notifyChange("socialcarddb", "social_card", baseCard.userId, owner, 3, cardsToUpdate);
            }
        } catch (Exception ex) {
            SocialLogger.error("tm_SocialCardDaoOp", ex);
        }
    }

    /**
     * Only template action data is merged: the stored row is loaded, updateTemplateAction copies
     * from the incoming card, and that merged row is saved, so the incoming card's other fields
     * are ignored. Nothing happens, and nothing is notified, when no row has that id.
     */
    public void updateSingleFeedAction(SocialCard baseCard, boolean notify, String entranceId) {
        if (baseCard == null) {
            SocialLogger.error("tm_SocialCardDaoOp", "updateSingleFeedAction:数据空");
            return;
        }
        try {
            SocialCard cardDb = this.socialCardDao.queryForId(baseCard.clientCardId);
            if (cardDb != null) {
                cardDb.updateTemplateAction(baseCard);
                this.socialCardDao.update(cardDb);
                if (notify) {
                    SocialLogger.info("tm_SocialCardDaoOp", "更新社交card action，并通知更新 clientId=" + cardDb.clientCardId);
                    ArrayList<SocialCard> cardsToUpdate = new ArrayList();
                    cardsToUpdate.add(cardDb);
                    // An empty entrance id falls back to "from_default", matching the owner the
                    // batch update paths use.
                    if (TextUtils.isEmpty(entranceId)) {
                        entranceId = "from_default";
                    }
                    this.notificationService.notifyChange("socialcarddb", "social_card", cardDb.userId, entranceId, 3, cardsToUpdate);
                }
            }
        } catch (Exception ex) {
            SocialLogger.error("tm_SocialCardDaoOp", ex);
        }
    }

    /**
     * Deletes by id in one statement. The notification goes out when at least one row was removed,
     * yet it lists every requested id, including ids that never existed: asking for three ids when
     * one row exists deletes 1 and still reports all three.
     */
    public void deleteFeeds(List<String> cardsClientId, boolean updataNoti) {
        if (cardsClientId == null) {
            SocialLogger.error("tm_SocialCardDaoOp", "deleteList:数据空");
        } else if (this.socialCardDao == null) {
            SocialLogger.info("tm_SocialCardDaoOp", " 数据库未初始化");
        } else {
            try {
                if (this.socialCardDao.deleteIds(cardsClientId) > 0 && updataNoti) {
                    // Listeners receive bare BaseCard objects holding only clientCardId, because
                    // the rows are already gone and nothing else is known about them.
                    List<BaseCard> cards = new ArrayList();
                    for (String clientId : cardsClientId) {
                        BaseCard card = new BaseCard();
                        card.clientCardId = clientId;
                        cards.add(card);
                    }
                    SocialLogger.info("tm_SocialCardDaoOp", " 通知个人主页更新数据");
                    this.notificationService.notifyChange("socialcarddb", "social_card", "delete", "deleteList", 2, cards);
                }
            } catch (Exception e) {
                SocialLogger.error("tm_SocialCardDaoOp", e);
            }
        }
    }

    /**
     * Applies sync-down reminder options to stored cards: each option is matched by sid, cSCode
     * and cBType through getSocialCardByBizNo, and a card is saved only when updateActionNum
     * reports a change. All lookups and updates run inside one batch, and listeners get a single
     * notification afterwards.
     */
    public void dealSyncRemindOption(final List<SyncDownRemindOption> remindOptionList) {
        if (remindOptionList == null) {
            SocialLogger.error("tm_SocialCardDaoOp", "social dealSyncRemindOption:数据空");
            return;
        }
        try {
            // Keyed by client id, so several reminders that hit the same card add it to the
            // notification once; the entry holds the last object that was saved.
            final Map<String, BaseCard> mMapUpdateCards = new HashMap();
            this.socialCardDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (SyncDownRemindOption baseRemind : remindOptionList) {
                        if (baseRemind != null) {
                            SocialCard socialCard = SocialCardDaoOp.this.getSocialCardByBizNo(baseRemind.sid, baseRemind.cSCode, baseRemind.cBType);
                            if (socialCard != null) {
                                // A false result means the option was not applied, so the card is
                                // neither written nor reported.
                                if (socialCard.updateActionNum(baseRemind)) {
                                    SocialCardDaoOp.this.socialCardDao.update(socialCard);
                                    mMapUpdateCards.put(socialCard.clientCardId, socialCard);
                                    SocialLogger.info("tm_SocialCardDaoOp", " 通过remind sync 更新了card num");
                                } else {
                                    SocialLogger.info("tm_SocialCardDaoOp", " 当前remind消息时间较早,或者发生了异常，不处理了");
                                }
                            }
                        }
                    }
                    return null;
                }
            });
            // Sent only outside the batch and only when at least one card changed; an exception
            // inside the batch skips the notification entirely.
            int mapSize = mMapUpdateCards.size();
            if (mapSize > 0) {
                SocialLogger.info("tm_SocialCardDaoOp", "通知个人主页详情页 更新cardlist size =" + mapSize);
                List<BaseCard> cardsToUpdate = new ArrayList(mapSize);
                for (Map.Entry<String, BaseCard> entry : mMapUpdateCards.entrySet()) {
                    cardsToUpdate.add(entry.getValue());
                }
                this.notificationService.notifyChange("socialcarddb", "social_card", "update", "from_default", 3, cardsToUpdate);
            }
        } catch (Exception ex) {
            SocialLogger.error("tm_SocialCardDaoOp", ex);
        }
    }

    /**
     * Merges home-page card updates into existing rows by client id. Cards with an empty client id
     * or no stored row are skipped, and unknown ids are never inserted. Unlike
     * dealSyncRemindOption, the notification is sent even when nothing matched, with an empty
     * list.
     */
    public void updateSocialCardsFromHome(final List<BaseCard> baseCardList) {
        if (baseCardList == null) {
            SocialLogger.error("tm_SocialCardDaoOp", "save personalcard:数据空");
        } else if (this.socialCardDao == null) {
            SocialLogger.error("tm_SocialCardDaoOp", "数据库未初始化");
        } else {
            try {
                final List<SocialCard> cardsToUpdate = new ArrayList();
                this.socialCardDao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        int size = baseCardList.size();
                        for (int i = 0; i < size; i++) {
                            BaseCard card = baseCardList.get(i);
                            if (TextUtils.isEmpty(card.clientCardId)) {
                                SocialLogger.error("tm_SocialCardDaoOp", " 收到首页更新 缺少 关键字段clientId ，bizNo = " + card.bizNo);
                            } else {
                                SocialCard socialCard = SocialCardDaoOp.this.socialCardDao.queryForId(card.clientCardId);
                                if (socialCard != null) {
                                    // state and createTime are always overwritten, while bizNo,
                                    // bizType and sceneCode are replaced only when the incoming
                                    // value is non-empty. Example: an incoming card with state 2
                                    // and empty bizType sets the row to state 2 and keeps its
                                    // stored bizType.
                                    socialCard.state = card.state;
                                    if (!TextUtils.isEmpty(card.bizNo)) {
                                        socialCard.bizNo = card.bizNo;
                                    }
                                    if (!TextUtils.isEmpty(card.bizType)) {
                                        socialCard.bizType = card.bizType;
                                    }
                                    if (!TextUtils.isEmpty(card.sceneCode)) {
                                        socialCard.sceneCode = card.sceneCode;
                                    }
                                    socialCard.createTime = card.createTime;
                                    // Template action data is merged in as well, the same merge
                                    // updateSingleFeedAction performs.
                                    socialCard.updateTemplateAction(card);
                                    SocialCardDaoOp.this.socialCardDao.update(socialCard);
                                    cardsToUpdate.add(socialCard);
                                }
                            }
                        }
                        return null;
                    }
                });
                SocialLogger.info("tm_SocialCardDaoOp", " 收到首页更新，通知界面更新 size =" + cardsToUpdate.size());
                this.notificationService.notifyChange("socialcarddb", "social_card", "update", "from_default", 3, cardsToUpdate);
            } catch (Exception ex) {
                SocialLogger.error("tm_SocialCardDaoOp", ex);
            }
        }
    }

    @Override
    public boolean checkIsGood() {
        // Reports only that the helper and DAO were obtained; it does not open or query the
        // database.
        return this.dbHelper != null && this.socialCardDao != null;
    }

    /**
     * Lists every card in state 2; the result is empty, not null, if the query fails, and it may
     * hold only the rows read before an error.
     */
    public List<BaseCard> getAllSendFailSocialCard() {
        List<BaseCard> result = new ArrayList();
        CloseableWrappedIterable<SocialCard> iterable = null;
        try {
            PreparedQuery<SocialCard> stateQurey = this.socialCardDao.queryBuilder().where().eq("state", Integer.valueOf(2)).prepare();
            iterable = this.socialCardDao.getWrappedIterable(stateQurey);
            Iterator<SocialCard> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                result.add((SocialCard) iterator.next());
            }
        } catch (Exception ex) {
            SocialLogger.error("tm_SocialCardDaoOp", ex);
        } finally {
            if (this.dbHelper != null) {
                this.dbHelper.closeIterable(iterable);
            }
        }
        SocialLogger.info("tm_SocialCardDaoOp", " 查询发送失败的个人主页card 结束 size=" + result.size());
        return result;
    }

    /**
     * The row is read before it is deleted so the notification can carry the full card and its
     * userId; a missing id is logged and nothing is deleted or notified.
     */
    public void deleteFeed(String clientId, boolean sendNoti, String owner) {
        if (TextUtils.isEmpty(clientId)) {
            SocialLogger.error("tm_SocialCardDaoOp", "deleteCard:数据空");
            return;
        }
        try {
            SocialCard baseCard = this.socialCardDao.queryForId(clientId);
            if (baseCard == null) {
                SocialLogger.info("tm_SocialCardDaoOp", " 无可删除数据 clientId =" + clientId);
            } else if (this.socialCardDao.deleteById(clientId) > 0 && sendNoti) {
                ArrayList<SocialCard> cardsToUpdate = new ArrayList();
                cardsToUpdate.add(baseCard);
                this.notificationService.notifyChange("socialcarddb", "social_card", baseCard.userId, owner, 2, cardsToUpdate);
            }
        } catch (Exception ex) {
            SocialLogger.error("tm_SocialCardDaoOp", ex);
        }
    }

    /**
     * Helper and DAO are fetched once here; if getInstance returns null, the DAO stays null, and
     * the methods that check for it log and return early.
     */
    public SocialCardDaoOp() {
        this.dbHelper = SocialCardEncryptOrmliteHelper.getInstance();
        if (this.dbHelper != null) {
            this.socialCardDao = this.dbHelper.getDbDao(SocialCard.class, "social_card");
        }
        // The service is found by interface name through the application's micro-application
        // context; the notification calls above use it without a null check.
        this.notificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DataSetNotificationService.class.getName());
    }
}
