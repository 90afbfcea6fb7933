/*
 * Reads and writes personal card index rows in the personal_card table of the encrypted social
 * card database. The constructor takes the DAO from the shared helper and looks up the data-set
 * notification service; when the helper is null the DAO stays null and checkIsGood reports false.
 * Batch saves and updates run through OrmLite callBatchTasks with task objects that receive this
 * instance. Every method logs failures instead of throwing. Rows carry a numeric state that
 * clearSucessCards and updateSending2fail select on.
 */
package com.alipay.mobile.socialtimelinesdk.socialcard.data;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialtimelinesdk.socialcard.db.SocialCardEncryptOrmliteHelper;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.PersonalCard;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PersonalCardDaoOp implements DaoOpBase {
    private final SocialCardEncryptOrmliteHelper cardDbHelper = SocialCardEncryptOrmliteHelper.getInstance();
    private final DataSetNotificationService notificationService;
    Dao<PersonalCard, String> personalCardDao;

    public PersonalCardDaoOp() {
        if (cardDbHelper != null) {
            // getDbDao creates the personal_card table on first use and returns null if that
            // fails, which checkIsGood then reports.
            personalCardDao = cardDbHelper.getDbDao(PersonalCard.class, "personal_card");
        }
        notificationService = (DataSetNotificationService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public boolean checkIsGood() {
        return cardDbHelper != null && personalCardDao != null;
    }

    /**
     * 删除指定用户状态为0的card索引
     */
    public void clearSucessCards(String userId) {
        if (personalCardDao == null) {
            SocialLogger.error("tm_persoanlcardop", "数据库未初始化");
            return;
        }
        try {
            DeleteBuilder<PersonalCard, String> db = personalCardDao.deleteBuilder();
            Where<PersonalCard, String> where = db.where();
            where.eq("state", 0).and().eq("userid", userId);
            db.delete();
            SocialLogger.info("tm_persoanlcardop", "删除已存的card 索引");
        } catch (SQLException e) {
            SocialLogger.error("tm_persoanlcardop", e);
        }
    }

    /**
     * 存储 cardlist 到本地，按需通知
     *
     * @param personalCards
     */
    public void saveCards(List<PersonalCard> personalCards, boolean isNeedNotify) {
        if (personalCards == null) {
            SocialLogger.error("tm_persoanlcardop", "save personalcard:数据空");
            return;
        }
        if (personalCardDao == null) {
            SocialLogger.error("tm_persoanlcardop", "数据库未初始化");
            return;
        }
        try {
            // The batch runs SaveCardsTask over the whole list; if it throws, the catch below
            // skips the notification.
            personalCardDao.callBatchTasks(new SaveCardsTask(this, personalCards));
            if (isNeedNotify) {
                SocialLogger.error("tm_persoanlcardop", "通知保存了cardlist");
                // Listeners get database socialcarddb, table personal_card, the code 1 and the
                // saved list itself, and only after the batch has returned.
                notificationService.notifyChange("socialcarddb", "personal_card", "", "", 1, personalCards);
            }
        } catch (Exception e) {
            SocialLogger.error("tm_persoanlcardop", e);
        }
    }

    public List<String> queryPersonalHomeCardIdList(String friendUserId, int limitCount) {

        // Returns null, not an empty list, when the DAO is missing or the user id is empty.
        List<String> clientCardIdList = null;
        if (personalCardDao == null) {
            SocialLogger.info("tm_persoanlcardop", " 数据库未初始化");
            return clientCardIdList;
        }
        if (TextUtils.isEmpty(friendUserId)) {
            SocialLogger.info("tm_persoanlcardop", " 查询未知人数据");
            return clientCardIdList;
        }

        clientCardIdList = new ArrayList<String>();
        CloseableWrappedIterable<PersonalCard> iterable = null;
        try {
            PreparedQuery<PersonalCard> preparedQuery = personalCardDao
                    .queryBuilder()
                    .selectColumns("clientCardId", "cardId")
                    .where()
                    .eq("userid", friendUserId)
                    .prepare();
            iterable = personalCardDao.getWrappedIterable(preparedQuery);
            for (PersonalCard personalCard : iterable) {
                // The size check comes before each add, so at most limitCount ids are kept. With
                // limitCount 3 and five rows, the first three in query order are returned; a limit
                // of 0 or less gives an empty list.
                if (clientCardIdList.size() >= limitCount) {
                    break;
                }
                clientCardIdList.add(personalCard.clientCardId);
            }
        } catch (Exception e) {
            SocialLogger.error("SocialSdk_PersonalBase", e);
        } finally {
            if (cardDbHelper != null) {
                // Closing through the helper releases the cursor held by the iterable, even after
                // a failed query.
                cardDbHelper.closeIterable(iterable);
            }
        }
        return clientCardIdList;
    }

    /**
     * 存储返回的单个card
     *
     * @param card
     */
    public void saveSingleCard(PersonalCard card) {
        if (card == null) {
            SocialLogger.error("tm_persoanlcardop", "saveSinglecard:数据空");
            return;
        }
        try {
            // Inserts the card or, when a row with its id exists, overwrites it. Unlike saveCards
            // there is no DAO null check, so a missing DAO ends in an exception that is only
            // logged.
            personalCardDao.createOrUpdate(card);
        } catch (Exception e) {
            SocialLogger.error("tm_persoanlcardop", e);
        }
    }

    /**
     * 删除cardId
     *
     * @param clientCardId
     */
    public void deleteFeed(String clientCardId) {
        if (TextUtils.isEmpty(clientCardId)) {
            SocialLogger.error("tm_persoanlcardop", "deleteCard:数据空");
            return;
        }
        try {
            // The clientCardId is used as the row id.
            personalCardDao.deleteById(clientCardId);
        } catch (Exception e) {
            SocialLogger.error("tm_persoanlcardop", e);
        }

    }

    /**
     * 批量删除
     *
     * @param clientCardIdList
     */
    public void deleteFeeds(List<String> clientCardIdList) {
        if (clientCardIdList == null) {
            SocialLogger.error("tm_persoanlcardop", "deleteList:数据空");
            return;
        }
        if (personalCardDao == null) {
            SocialLogger.info("tm_persoanlcardop", " 数据库未初始化");
            return;
        }
        try {
            // deleteIds returns how many rows were removed, and that count is logged; ids with no
            // matching row are not counted.
            int deleteNumber = personalCardDao.deleteIds(clientCardIdList);
            SocialLogger.info("tm_persoanlcardop", " 社交个人主页索引，删除个数 ： " + deleteNumber);
        } catch (Exception e) {
            SocialLogger.error("tm_persoanlcardop", e);
        }
    }

    /**
     * 更新单条数据
     *
     * @param card 要更新的card
     */
    public void updateSingleFeed(PersonalCard card) {
        if (card == null) {
            SocialLogger.error("tm_persoanlcardop", "update card:数据空");
            return;
        }
        try {
            // update changes only an existing row matched by id; it does not insert a missing
            // card.
            personalCardDao.update(card);
        } catch (Exception e) {
            SocialLogger.error("tm_persoanlcardop", e);
        }
    }

    /**
     * 更新所有的发送中状态的数据为失败状态处理
     */
    public void updateSending2fail() {
        try {
            // Sets state 1 to 2 on the rows of every user in one UPDATE statement; the closing log
            // line is written even when it fails.
            UpdateBuilder<PersonalCard, String> updataBuilder = personalCardDao.updateBuilder();
            Where<PersonalCard, String> where = updataBuilder.where();
            where.eq("state", 1);
            updataBuilder.updateColumnValue("state", 2);
            updataBuilder.update();
        } catch (Exception e) {
            SocialLogger.error("tm_persoanlcardop", e);
        }
        SocialLogger.info("tm_persoanlcardop", " 更新 索引表中状态结束");

    }

    /**
     * 批量更新本地的card信息
     */
    public void updatePersonalCards(List<BaseCard> baseCardList) {
        if (baseCardList == null) {
            SocialLogger.error("tm_persoanlcardop", "save personalcard:数据空");
            return;
        }
        if (personalCardDao == null) {
            SocialLogger.error("tm_persoanlcardop", "数据库未初始化");
            return;
        }
        try {
            // UpdateCardsTask gets the BaseCard list and this instance and runs inside the batch;
            // unlike saveCards, no notification is sent here.
            personalCardDao.callBatchTasks(new UpdateCardsTask(this, baseCardList));
        } catch (Exception e) {
            SocialLogger.error("tm_persoanlcardop", e);
        }
    }

}
