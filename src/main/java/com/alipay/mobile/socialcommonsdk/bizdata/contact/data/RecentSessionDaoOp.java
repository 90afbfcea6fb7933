package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.SocialBaseInfo;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The login user's recent sessions (the chat list): one row per conversation, keyed by
 * "itemType_itemId", with its last message, unread count, top flag and draft. Sessions of other
 * modules (public accounts, mini programs ...) are put in and taken out through bundles
 * (updateRecentSessionsFromExternal). Every change is told to the data set notification service
 * under the table's name.
 */
public class RecentSessionDaoOp implements DaoOpBase {
    private static final String TAG = "cm";
    /** The rows the recent-contact pickers show at most. */
    private static final long RECENT_PICK_LIMIT = 30;

    private final ContactEncryptOrmliteHelper dbHelper;
    private Dao<RecentSession, String> dao;
    private final DataSetNotificationService notificationService;
    private final String userId;

    /** Whether the list has a personal or group chat session (set by the loads). */
    public boolean mHasRecentChatSession;

    public RecentSessionDaoOp(String userId) {
        this.userId = userId;
        dbHelper = ContactEncryptOrmliteHelper.getInstance(userId);
        if (dbHelper != null) {
            dao = dbHelper.getDbDao(RecentSession.class, ContactEncryptOrmliteHelper.RECENT_SESSION_TABLE);
        }
        notificationService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DataSetNotificationService.class.getName());
        SocialLogger.info(TAG, "RecentSessionDaoOp created for " + userId);
    }

    @Override
    public boolean checkIsGood() {
        return dbHelper != null && dao != null;
    }

    private void notifyChange(String sessionId) {
        if (notificationService != null) {
            notificationService.notifyChange(ContactEncryptOrmliteHelper.DB_NAME,
                    ContactEncryptOrmliteHelper.RECENT_SESSION_TABLE, sessionId, null, 1, null);
        }
    }

    public RecentSession getRecentSessionBySessionId(String sessionId) {
        try {
            return dao.queryForId(sessionId);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
            return null;
        }
    }

    public List<RecentSession> queryRecentSessionByType(String itemType) {
        try {
            return dao.queryForEq("itemType", RecentSession.getItemType(itemType));
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
            return new ArrayList<RecentSession>();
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

    public void deleteRecentSessions(List<String> sessionIds) {
        if (sessionIds == null || sessionIds.isEmpty()) {
            return;
        }
        try {
            dao.deleteIds(sessionIds);
            notifyChange(null);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    public void deleteAllRecentSession() {
        try {
            dao.deleteBuilder().delete();
            notifyChange(null);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** Sets the sessions' unread count to 0 and clears their red point. */
    private void markRead(Where<RecentSession, String> where) throws Exception {
        UpdateBuilder<RecentSession, String> update = dao.updateBuilder();
        update.setWhere(where);
        update.updateColumnValue("unread", 0);
        update.updateColumnValue("atMe", "");
        update.update();
    }

    public void markSessionRead(String sessionId) {
        try {
            markRead(dao.queryBuilder().where().idEq(sessionId));
            notifyChange(sessionId);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** Marks every session of the item type read (the stranger box, the new friends entry ...). */
    public void markCertainSessionRead(int itemType) {
        try {
            markRead(dao.queryBuilder().where().eq("itemType", itemType));
            notifyChange(null);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** Marks another module's session read by its item id. */
    public void markExternalSessionRead(String itemId) {
        try {
            markRead(dao.queryBuilder().where().eq("itemId", itemId));
            notifyChange(null);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** Shows the session as having one unread message, as the user asked. */
    public void markSessionUnread(String sessionId) {
        try {
            RecentSession session = dao.queryForId(sessionId);
            if (session != null && session.unread <= 0) {
                session.unread = 1;
                dao.update(session);
                notifyChange(sessionId);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** The last voice message of the session is now listened to. */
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

    /**
     * Changes one setting of a session: "top" (a Boolean: on top or not) or "draft" (the text not
     * sent yet, "" for none). A session not listed yet is made for a top or a draft.
     */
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

    /**
     * A message of the chat was sent or deleted: the session shows it as the last one (or, with no
     * message, keeps its row with an empty memo).
     */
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

    /** The chat's messages were cleared: the session stays in the list without a last message. */
    public void updateRecentForClearMsg(String itemId, String itemType) {
        updateRecentForSendOrDelete(itemId, itemType, null);
    }

    /**
     * The sending state of the sessions whose last message is one of msgIds changes: the map gives
     * each session id its new state ("0" sent, "1" sending, "2" failed).
     */
    public void updateBatchRecentSession(final HashMap<String, String> sendingStates, final List<String> msgIds, final boolean notify) {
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

    /** Sessions made from the chat messages received: their last message, unread count and @ note. */
    public void updateRecentSessionsFromMsg(final List<RecentSession> sessions) {
        if (sessions == null || sessions.isEmpty()) {
            return;
        }
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (RecentSession session : sessions) {
                        RecentSession old = dao.queryForId(session.sessionId);
                        if (old != null) {
                            session.unread += old.unread;
                            session.top = old.top;
                            session.topTime = old.topTime;
                            session.notDisturb = old.notDisturb;
                            session.draft = old.draft;
                            session.draftTime = old.draftTime;
                        }
                        dao.createOrUpdate(session);
                    }
                    return null;
                }
            });
            notifyChange(null);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    private static RecentSession fromBundle(Bundle bundle) {
        RecentSession session = new RecentSession();
        String itemType = bundle.getString("itemType");
        session.itemType = RecentSession.getItemType(itemType);
        session.itemId = bundle.getString("itemId");
        session.sessionId = BaseHelperUtil.composeId(itemType, session.itemId);
        session.displayName = bundle.getString("displayName");
        session.lastBizMemo = bundle.getString("bizMemo");
        session.icon = bundle.getString("icon");
        session.uri = bundle.getString("uri");
        session.redPointStyle = bundle.getString("redPointStyle");
        session.unread = bundle.getInt("unread");
        session.top = bundle.getBoolean("top");
        long createTime = bundle.getLong("createTime");
        long operateTime = bundle.getLong("lastOperateTime");
        session.lastCreateTime = operateTime > 0 ? operateTime : createTime;
        return session;
    }

    /** Puts other modules' sessions in the list (or updates them), keyed by item type and id. */
    public void updateRecentSessionsFromExternal(final List<Bundle> bundles) {
        if (bundles == null || bundles.isEmpty()) {
            return;
        }
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Bundle bundle : bundles) {
                        RecentSession session = fromBundle(bundle);
                        RecentSession old = dao.queryForId(session.sessionId);
                        if (old != null && (!bundle.containsKey("top") || session.top == old.top)) {
                            session.top = old.top;
                            session.topTime = old.topTime;
                        }
                        if (session.top && (old == null || !old.top)) {
                            session.topTime = System.currentTimeMillis();
                        }
                        dao.createOrUpdate(session);
                    }
                    return null;
                }
            });
            notifyChange(null);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** Takes other modules' sessions out of the list, by item type and id. */
    public void removeRecentSessionsFromExternal(List<Bundle> bundles) {
        if (bundles == null || bundles.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<String>();
        for (Bundle bundle : bundles) {
            ids.add(BaseHelperUtil.composeId(bundle.getString("itemType"), bundle.getString("itemId")));
        }
        deleteRecentSessions(ids);
    }

    /** The names and icons of the listed sessions of the given users. */
    public HashMap<String, SocialBaseInfo> queryBaseInfobyIds(List<String> userIds) {
        HashMap<String, SocialBaseInfo> result = new HashMap<String, SocialBaseInfo>();
        if (userIds == null || userIds.isEmpty()) {
            return result;
        }
        try {
            List<RecentSession> sessions = dao.queryBuilder().where().in("itemId", userIds).query();
            for (RecentSession session : sessions) {
                SocialBaseInfo info = new SocialBaseInfo();
                info.displayName = session.displayName;
                info.icon = session.icon;
                result.put(session.itemId, info);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
        return result;
    }

    /** The user ids of the personal chats and the group ids of the group chats in the list. */
    public void loadFriendAndGroupSessions(List<String> personalIds, List<String> groupIds) {
        try {
            List<RecentSession> sessions = dao.queryBuilder().where()
                    .in("itemType", RecentSession.sItemType_Personal, RecentSession.sItemType_Group).query();
            for (RecentSession session : sessions) {
                if (session.itemType == RecentSession.sItemType_Personal) {
                    personalIds.add(session.itemId);
                } else {
                    groupIds.add(session.itemId);
                }
            }
            mHasRecentChatSession = !sessions.isEmpty();
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    public void loadRecentGroupIds(HashSet<String> groupIds) {
        try {
            for (RecentSession session : dao.queryForEq("itemType", RecentSession.sItemType_Group)) {
                groupIds.add(session.itemId);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** The groups of the group chats in the list, latest first, as far as the group table knows them. */
    public void loadRecentGroups(List<GroupInfo> groups) {
        try {
            List<RecentSession> sessions = dao.queryBuilder().orderBy("lastCreateTime", false).where()
                    .eq("itemType", RecentSession.sItemType_Group).query();
            GroupInfoDaoOp groupStore = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
            for (RecentSession session : sessions) {
                // the stored group, with its members; else what the session knows of it
                GroupInfo group = groupStore != null ? groupStore.queryGroupById(session.itemId) : null;
                if (group == null) {
                    group = new GroupInfo();
                    group.groupId = session.itemId;
                    group.groupName = session.displayName;
                    group.groupImg = session.icon;
                    group.groupMemberIds = new ArrayList<String>(0);
                }
                groups.add(group);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** The users of the latest personal chats, at most count of them. */
    public void loadRecentFriendsByCount(List<ContactAccount> accounts, int count) {
        try {
            List<RecentSession> sessions = dao.queryBuilder().orderBy("lastCreateTime", false).limit((long) count)
                    .where().eq("itemType", RecentSession.sItemType_Personal).query();
            for (RecentSession session : sessions) {
                ContactAccount account = new ContactAccount();
                account.userId = session.itemId;
                account.name = session.displayName;
                account.headImageUrl = session.icon;
                accounts.add(account);
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
    }

    /** The rows of the query as a cursor; an empty one when it fails. */
    private Cursor cursorOf(QueryBuilder<RecentSession, String> query) {
        try {
            AndroidDatabaseResults results = (AndroidDatabaseResults) dao.iterator(query.prepare()).getRawResults();
            return results.getRawCursor();
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
            return new MatrixCursor(new String[]{"_id"});
        }
    }

    /** The latest personal chats (without the user's own, unless withMe). */
    public Cursor loadRecentFriendsCursor(boolean withMe) {
        try {
            QueryBuilder<RecentSession, String> query = dao.queryBuilder().orderBy("lastCreateTime", false).limit(RECENT_PICK_LIMIT);
            Where<RecentSession, String> where = query.where().eq("itemType", RecentSession.sItemType_Personal);
            if (!withMe) {
                where.and().ne("itemId", userId);
            }
            return cursorOf(query);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
            return new MatrixCursor(new String[]{"_id"});
        }
    }

    public Cursor loadRecentFriendsCursor() {
        return loadRecentFriendsCursor(false);
    }

    /** The latest personal and group chats (groups the user left are skipped). */
    public Cursor loadRecentFriendAndGroupCursor(boolean withMe) {
        try {
            QueryBuilder<RecentSession, String> query = dao.queryBuilder().orderBy("lastCreateTime", false).limit(RECENT_PICK_LIMIT);
            Where<RecentSession, String> where = query.where()
                    .in("itemType", RecentSession.sItemType_Personal, RecentSession.sItemType_Group)
                    .and().eq("isCurrentUserQuit", false);
            if (!withMe) {
                where.and().ne("itemId", userId);
            }
            return cursorOf(query);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
            return new MatrixCursor(new String[]{"_id"});
        }
    }

    public Cursor loadRecentFriendAndGroupCursor() {
        return loadRecentFriendAndGroupCursor(false);
    }

    /**
     * The sessions a message can be shared to: personal, group and discussion chats, latest first;
     * in the columns and order of the share page's own rows, which it merges them after.
     */
    public Cursor loadShareRecentCursor(boolean withMe) {
        try {
            QueryBuilder<RecentSession, String> query = dao.queryBuilder()
                    .selectColumns("_id", "itemType", "itemId", "displayName", "icon", "groupCount")
                    .orderBy("lastCreateTime", false).limit(RECENT_PICK_LIMIT);
            Where<RecentSession, String> where = query.where()
                    .in("itemType", RecentSession.sItemType_Personal, RecentSession.sItemType_Group,
                            RecentSession.sItemType_Discussion)
                    .and().eq("isCurrentUserQuit", false);
            if (!withMe) {
                where.and().ne("itemId", userId);
            }
            return cursorOf(query);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
            return new MatrixCursor(new String[]{"_id"});
        }
    }

    public SocialQueryListener getSearchListener() {
        return dbHelper == null ? SocialQueryListener.instance() : dbHelper.getSearchListener();
    }
}
