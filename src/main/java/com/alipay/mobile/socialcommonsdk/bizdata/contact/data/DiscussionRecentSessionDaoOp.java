package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.DiscussionContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The login user's recent sessions of discussion groups and private messages (the sessions kept
 * out of the main chat list): the same rows as RecentSessionDaoOp, in the discussion database.
 * An item type of 0 means all of them.
 */
public class DiscussionRecentSessionDaoOp implements DaoOpBase {
    private static final String TAG = "cm";

    private final DiscussionContactEncryptOrmliteHelper dbHelper;
    private Dao<RecentSession, String> dao;
    private final DataSetNotificationService notificationService;

    public DiscussionRecentSessionDaoOp(String userId) {
        dbHelper = DiscussionContactEncryptOrmliteHelper.getInstance(userId);
        if (dbHelper != null) {
            dao = dbHelper.getDbDao(RecentSession.class, DiscussionContactEncryptOrmliteHelper.DISCUSSION_RECENT_SESSION_TABLE);
        }
        notificationService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DataSetNotificationService.class.getName());
    }

    @Override
    public boolean checkIsGood() {
        return dbHelper != null && dao != null;
    }

    private void notifyChange(String sessionId) {
        if (notificationService != null) {
            notificationService.notifyChange(DiscussionContactEncryptOrmliteHelper.DB_NAME,
                    DiscussionContactEncryptOrmliteHelper.DISCUSSION_RECENT_SESSION_TABLE, sessionId, null, 1, null);
        }
    }

    /** Lets the session lists reload. */
    public void updateRecentListCursor() {
        notifyChange(null);
    }

    private Where<RecentSession, String> ofType(Where<RecentSession, String> where, int itemType) throws Exception {
        return itemType == 0 ? where.isNotNull("itemType") : where.eq("itemType", itemType);
    }

    public RecentSession getRecentSessionBySessionId(String sessionId) {
        try {
            return dao.queryForId(sessionId);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
            return null;
        }
    }

    public long getMaxOperationLocalId() {
        try {
            RecentSession last = dao.queryBuilder().orderBy("operationLocalId", false).queryForFirst();
            return last == null ? 0L : last.operationLocalId;
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
            return 0L;
        }
    }

    public void deleteRecentSession(String sessionId) {
        try {
            dao.deleteById(sessionId);
            notifyChange(sessionId);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    public void deleteAllRecentSession(int itemType) {
        try {
            DeleteBuilder<RecentSession, String> delete = dao.deleteBuilder();
            ofType(delete.where(), itemType);
            delete.delete();
            notifyChange(null);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    private void markRead(Where<RecentSession, String> where, String sessionId) {
        try {
            UpdateBuilder<RecentSession, String> update = dao.updateBuilder();
            update.setWhere(where);
            update.updateColumnValue("unread", 0);
            update.updateColumnValue("atMe", "");
            update.update();
            notifyChange(sessionId);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    public void markSessionRead(String sessionId) {
        try {
            markRead(dao.queryBuilder().where().idEq(sessionId), sessionId);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    public void markAllSessionRead(int itemType) {
        try {
            markRead(ofType(dao.queryBuilder().where(), itemType), null);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** Marks the private message sessions (from friends and from strangers) read. */
    public void markAllPrivateMsgSessionRead() {
        try {
            markRead(dao.queryBuilder().where().in("itemType", RecentSession.sItemType_private_inner,
                    RecentSession.sItemType_private_out), null);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    public void updateLastVoiceState(String sessionId) {
        try {
            UpdateBuilder<RecentSession, String> update = dao.updateBuilder();
            update.where().idEq(sessionId);
            update.updateColumnValue("voiceNotReadState", false);
            if (update.update() > 0) {
                notifyChange(sessionId);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** Changes a session's "top" (a Boolean) or "draft" (the text, "" for none), as RecentSessionDaoOp does. */
    public void operateRecentSession(String sessionId, String itemType, String itemId, String operation, Object value, boolean notify) {
        try {
            RecentSession session = dao.queryForId(sessionId);
            boolean sets = "top".equals(operation) ? Boolean.TRUE.equals(value) : value != null && !"".equals(value);
            if (session == null) {
                if (!sets) {
                    return;
                }
                session = new RecentSession();
                session.sessionId = sessionId;
                session.itemType = RecentSession.getItemType(itemType);
                session.itemId = itemId;
                session.lastCreateTime = System.currentTimeMillis();
            }
            if ("top".equals(operation)) {
                session.top = sets;
                session.topTime = sets ? System.currentTimeMillis() : 0L;
            } else if ("draft".equals(operation)) {
                session.draft = value == null ? "" : String.valueOf(value);
                session.draftTime = sets ? System.currentTimeMillis() : 0L;
            }
            dao.createOrUpdate(session);
            if (notify) {
                notifyChange(sessionId);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** A message was sent or deleted: the session shows it as its last one (none: an empty memo). */
    public void updateRecentForSendOrDelete(String itemId, String itemType, ChatMsgObj msgObj) {
        String sessionId = BaseHelperUtil.composeId(itemType, itemId);
        try {
            RecentSession session = dao.queryForId(sessionId);
            if (session == null) {
                if (msgObj == null) {
                    return;
                }
                session = new RecentSession();
                session.sessionId = sessionId;
                session.itemId = itemId;
                session.itemType = RecentSession.getItemType(itemType);
            }
            if (msgObj != null) {
                session.lastBizMemo = msgObj.bizMemo;
                session.lastBizType = msgObj.bizType;
                session.lastCMsgId = msgObj.clientMsgId;
                session.lastCreateTime = msgObj.createTime;
                session.lastLocalId = msgObj.localId;
                session.lastSide = msgObj.side;
                session.sendingState = msgObj.sendingState;
            } else {
                session.lastBizMemo = "";
                session.lastCMsgId = null;
            }
            dao.createOrUpdate(session);
            notifyChange(sessionId);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    public void updateRecentForClearMsg(String itemId, String itemType) {
        updateRecentForSendOrDelete(itemId, itemType, null);
    }

    /** The sending state ("0" sent, "1" sending, "2" failed) of sessions whose last message is one of msgIds. */
    public void updateBatchRecentSession(final HashMap<String, String> sendingStates, final List<String> msgIds, boolean notify) {
        if (sendingStates == null || sendingStates.isEmpty()) {
            return;
        }
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Map.Entry<String, String> entry : sendingStates.entrySet()) {
                        UpdateBuilder<RecentSession, String> update = dao.updateBuilder();
                        Where<RecentSession, String> where = update.where().idEq(entry.getKey());
                        if (msgIds != null && !msgIds.isEmpty()) {
                            where.and().in("lastCMsgId", msgIds);
                        }
                        update.updateColumnValue("sendingState", Integer.parseInt(entry.getValue()));
                        update.update();
                    }
                    return null;
                }
            });
            if (notify) {
                notifyChange(null);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** The sessions of the type (0: all), top ones first, then the latest. */
    public Cursor loadRecentCursor(int itemType) {
        try {
            QueryBuilder<RecentSession, String> query = dao.queryBuilder().orderBy("top", false).orderBy("lastCreateTime", false);
            ofType(query.where(), itemType);
            AndroidDatabaseResults results = (AndroidDatabaseResults) dao.iterator(query.prepare()).getRawResults();
            return results.getRawCursor();
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
            return new MatrixCursor(new String[]{"_id"});
        }
    }

    public Cursor loadRecentDiscussionCursor() {
        return loadRecentCursor(RecentSession.sItemType_Discussion_Inner);
    }

    /** The private message sessions, from friends and from strangers. */
    public Cursor loadRecentPrivateCursor() {
        try {
            QueryBuilder<RecentSession, String> query = dao.queryBuilder().orderBy("top", false).orderBy("lastCreateTime", false);
            query.where().in("itemType", RecentSession.sItemType_private_inner, RecentSession.sItemType_private_out);
            AndroidDatabaseResults results = (AndroidDatabaseResults) dao.iterator(query.prepare()).getRawResults();
            return results.getRawCursor();
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
            return new MatrixCursor(new String[]{"_id"});
        }
    }
}
