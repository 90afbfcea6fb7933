package com.alipay.mobile.android.main.publichome.dao.impl;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.android.main.publichome.dao.FollowAccountInfoDao;
import com.alipay.mobile.android.main.publichome.dbhelper.PublicHomeBaseHelper;
import com.alipay.mobile.chatsdk.util.LifeAppUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's public accounts in publicHome.db (PublicHomeBaseHelper): what is known of each account
 * (FollowAccountBaseInfo) and how it shows in the lists (FollowAccountShowInfo), both kept per user
 * and account id. DaoHelper loads this class by name.
 * <p>
 * The show locations pick accounts from the base table: the service-window tab (PPLIST) the followed
 * accounts that are not life accounts; the friend tab the followed life accounts (their messages are
 * gathered under the life item of the friend tab); the subscription tab the followed accounts of
 * bizType SUBSCRIPTION_TAG; the followed and not-followed lists by isFollow; ALL every account of the
 * user. The show models of a list are the accounts that show in it (followed, or with unread
 * messages), on-top ones first, then by their latest message.
 * <p>
 * Storage errors are logged; reads then give nothing (null, an empty list or 0).
 */
public class FollowAccountInfoDaoImpl implements FollowAccountInfoDao {

    private static final String TAG = "FollowAccountInfoDaoImpl";
    private static final String TABLE_BASE = "FollowAccountBaseInfo";
    private static final String TABLE_SHOW = "FollowAccountShowInfo";

    private Dao<FollowAccountBaseInfo, Integer> baseDao() throws SQLException {
        return PublicHomeBaseHelper.getInstance().getFollowAccountInfoDao();
    }

    private Dao<FollowAccountShowInfo, Integer> showDao() throws SQLException {
        return PublicHomeBaseHelper.getInstance().getFollowAccountShowInfoDao();
    }

    private static boolean inLocation(FollowAccountBaseInfo info, int showLocation) {
        switch (showLocation) {
            case SHOW_LOCATION_PPLIST:
                return info.isFollow() && !LifeAppUtils.bizTypeComparedToLife(info.bizType);
            case SHOW_LOCATION_FRIEND_TAB:
                return info.isFollow() && LifeAppUtils.bizTypeComparedToLife(info.bizType);
            case SHOW_LOCATION_SUBSCRIBE_LIST:
                return info.isFollow() && SUBSCRIPTION_TAG.equals(info.bizType);
            case SHOW_LOCATION_NO_FOLLOW_LIST:
                return !info.isFollow();
            case SHOW_LOCATION_FOLLOWED_LIST:
                return info.isFollow();
            default:
                return true;
        }
    }

    private List<FollowAccountBaseInfo> baseInfos(String userId) {
        try {
            return baseDao().queryForEq("userId", userId);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "baseInfos", e);
            return new ArrayList<FollowAccountBaseInfo>();
        }
    }

    private List<FollowAccountShowInfo> showInfos(String userId) {
        try {
            return showDao().queryForEq("userId", userId);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "showInfos", e);
            return new ArrayList<FollowAccountShowInfo>();
        }
    }

    private static <T> T first(Dao<T, Integer> dao, String userId, String followId) throws Exception {
        QueryBuilder<T, Integer> builder = dao.queryBuilder();
        builder.where().eq("userId", userId).and().eq("followObjectId", followId);
        return builder.queryForFirst();
    }

    private static FollowAccountShowModel toShowModel(FollowAccountBaseInfo base, FollowAccountShowInfo show) {
        FollowAccountShowModel model = new FollowAccountShowModel();
        model.userId = base.userId;
        model.followObjectId = base.followObjectId;
        model.name = base.name;
        model.avatar = base.avatar;
        model.pinyin = base.pinyin;
        model.bizType = base.bizType;
        model.isFollow = base.isFollow;
        model.vip = base.vip;
        model.userVip = base.userVip;
        model.disturb = base.disturb;
        model.acceptMsg = base.acceptMsg;
        model.followType = base.followType;
        model.msgNoteType = base.msgNoteType;
        model.cltDefIconType = base.cltDefIconType;
        model.deleteType = base.deleteType;
        model.gmtFollowTime = base.gmtFollowTime;
        model.gotoAppUri = base.gotoAppUri;
        model.publicType = base.publicType;
        model.topType = base.topType;
        model.wgtMsgId = base.wgtMsgId;
        if (show != null) {
            model.top = show.top;
            model.topOperateTime = show.topOperateTime;
            model.lastOperateTime = show.lastOperateTime;
            model.unReadMsgCount = show.unReadMsgCount;
            model.markUnReadMsgCount = show.markUnReadMsgCount;
            model.unreadReplyCount = show.unreadReplyCount;
            model.unreadFeedsCount = show.unreadFeedsCount;
            model.latestMsg = show.latestMsg;
            model.latestMsgBox = show.latestMsgBox;
            model.msgSummary = show.msgSummary;
            model.latestMsgShowType = show.latestMsgShowType;
            model.latestMsgTime = show.latestMsgTime;
            model.showInfoExt = show.showInfoExt;
        }
        return model;
    }

    /** The accounts of the location that show in its list, on-top ones first, then the latest. */
    private List<FollowAccountShowModel> showModels(String userId, int showLocation, boolean userVipOnly) {
        Map<String, FollowAccountShowInfo> shows = new HashMap<String, FollowAccountShowInfo>();
        for (FollowAccountShowInfo show : showInfos(userId)) {
            shows.put(show.followObjectId, show);
        }
        List<FollowAccountShowModel> models = new ArrayList<FollowAccountShowModel>();
        for (FollowAccountBaseInfo base : baseInfos(userId)) {
            if (!inLocation(base, showLocation) || (userVipOnly && !"1".equals(base.userVip))) {
                continue;
            }
            FollowAccountShowModel model = toShowModel(base, shows.get(base.followObjectId));
            if (showLocation == SHOW_LOCATION_ALL || showLocation == SHOW_LOCATION_NO_FOLLOW_LIST
                    || model.needShowInList()) {
                models.add(model);
            }
        }
        Collections.sort(models, new Comparator<FollowAccountShowModel>() {
            @Override
            public int compare(FollowAccountShowModel a, FollowAccountShowModel b) {
                if (a.top != b.top) {
                    return a.top ? -1 : 1;
                }
                if (a.top && a.topOperateTime != b.topOperateTime) {
                    return a.topOperateTime > b.topOperateTime ? -1 : 1;
                }
                long ta = Math.max(a.latestMsgTime, a.lastOperateTime);
                long tb = Math.max(b.latestMsgTime, b.lastOperateTime);
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return models;
    }

    private UnreadCount sumUnread(String userId, String followId, int showLocation) {
        UnreadCount count = new UnreadCount();
        Map<String, FollowAccountBaseInfo> bases = new HashMap<String, FollowAccountBaseInfo>();
        for (FollowAccountBaseInfo base : baseInfos(userId)) {
            bases.put(base.followObjectId, base);
        }
        for (FollowAccountShowInfo show : showInfos(userId)) {
            if (!TextUtils.isEmpty(followId) && !followId.equals(show.followObjectId)) {
                continue;
            }
            FollowAccountBaseInfo base = bases.get(show.followObjectId);
            if (showLocation >= 0 && (base == null || !inLocation(base, showLocation))) {
                continue;
            }
            count.replyMsgCount += show.unreadReplyCount;
            count.feedsMsgCount += show.unreadFeedsCount;
            count.numberCount += show.unReadMsgCount;
        }
        return count;
    }

    private static FollowAccountBaseInfo readBase(Cursor cursor) {
        FollowAccountBaseInfo info = new FollowAccountBaseInfo();
        info.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        info.userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
        info.followObjectId = cursor.getString(cursor.getColumnIndexOrThrow("followObjectId"));
        info.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        info.avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
        info.bizType = cursor.getString(cursor.getColumnIndexOrThrow("bizType"));
        info.isFollow = cursor.getString(cursor.getColumnIndexOrThrow("isFollow"));
        info.vip = cursor.getString(cursor.getColumnIndexOrThrow("vip"));
        info.userVip = cursor.getString(cursor.getColumnIndexOrThrow("userVip"));
        info.disturb = cursor.getInt(cursor.getColumnIndexOrThrow("disturb")) != 0;
        info.acceptMsg = cursor.getInt(cursor.getColumnIndexOrThrow("acceptMsg")) != 0;
        info.followType = cursor.getString(cursor.getColumnIndexOrThrow("followType"));
        info.gmtFollowTime = cursor.getLong(cursor.getColumnIndexOrThrow("gmtFollowTime"));
        return info;
    }

    private static FollowAccountShowInfo readShow(Cursor cursor) {
        FollowAccountShowInfo info = new FollowAccountShowInfo();
        info.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        info.userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
        info.followObjectId = cursor.getString(cursor.getColumnIndexOrThrow("followObjectId"));
        info.top = cursor.getInt(cursor.getColumnIndexOrThrow("top")) != 0;
        info.topOperateTime = cursor.getLong(cursor.getColumnIndexOrThrow("topOperateTime"));
        info.lastOperateTime = cursor.getLong(cursor.getColumnIndexOrThrow("lastOperateTime"));
        info.unReadMsgCount = cursor.getInt(cursor.getColumnIndexOrThrow("unReadMsgCount"));
        info.latestMsg = cursor.getString(cursor.getColumnIndexOrThrow("latestMsg"));
        return info;
    }

    @Override
    public void initFollowAccountShowInfos(String userId, List<FollowAccountShowInfo> followInfos) {
        if (followInfos == null) {
            return;
        }
        for (FollowAccountShowInfo info : followInfos) {
            updateFollowAccountShowInfo(userId, info);
        }
    }

    @Override
    public List<String> getFollowsFromShowInfoWithNewMsg(List<String> allFollows, String userId) {
        List<String> result = new ArrayList<String>();
        for (FollowAccountShowInfo show : showInfos(userId)) {
            if (show.unReadMsgCount > 0 && allFollows.contains(show.followObjectId)) {
                result.add(show.followObjectId);
            }
        }
        return result;
    }

    /** Opens the database, which creates or upgrades its tables. */
    @Override
    public void initWhenDbUpgrade() {
        PublicHomeBaseHelper.getInstance().getWritableDatabase();
    }

    @Override
    public FollowAccountShowInfo getFollowAccountShowInfo(String userId, String publicId) {
        try {
            return first(showDao(), userId, publicId);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getFollowAccountShowInfo", e);
            return null;
        }
    }

    @Override
    public FollowAccountBaseInfo getFollowAccountBaseInfo(String userId, String publicId) {
        try {
            return first(baseDao(), userId, publicId);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getFollowAccountBaseInfo", e);
            return null;
        }
    }

    @Override
    public FollowAccountBaseInfo getFollowAccountBaseInfo(String userId, String publicId, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_BASE + " WHERE userId=? AND followObjectId=? LIMIT 1",
                    new String[]{userId, publicId});
            return cursor.moveToFirst() ? readBase(cursor) : null;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getFollowAccountBaseInfo(db)", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public List<FollowAccountShowModel> getFollowAccountShowModels(String userId, int showlocation) {
        return showModels(userId, showlocation, false);
    }

    @Override
    public long getFollowAccountShowModelCount(String userId, int showLocation) {
        return showModels(userId, showLocation, false).size();
    }

    @Override
    public List<FollowAccountShowModel> getUserVipFollowAccountShowModels(String user, int showLoaction) {
        return showModels(user, showLoaction, true);
    }

    @Override
    public String getFollowAccountPublicBizType(String userId, String publicId) {
        FollowAccountBaseInfo info = getFollowAccountBaseInfo(userId, publicId);
        return info == null ? null : info.bizType;
    }

    @Override
    public List<FollowAccountShowInfo> getPPListUnreadShowInfoList(String userId) {
        Map<String, FollowAccountBaseInfo> bases = new HashMap<String, FollowAccountBaseInfo>();
        for (FollowAccountBaseInfo base : baseInfos(userId)) {
            bases.put(base.followObjectId, base);
        }
        List<FollowAccountShowInfo> result = new ArrayList<FollowAccountShowInfo>();
        for (FollowAccountShowInfo show : showInfos(userId)) {
            FollowAccountBaseInfo base = bases.get(show.followObjectId);
            if (show.unReadMsgCount > 0 && base != null && inLocation(base, SHOW_LOCATION_PPLIST)) {
                result.add(show);
            }
        }
        return result;
    }

    @Override
    public List<String> getFollowAccountPublicIds(String userId, int showLocation) {
        List<String> ids = new ArrayList<String>();
        for (FollowAccountBaseInfo info : getFollowAccountBaseInfos(userId, showLocation)) {
            ids.add(info.followObjectId);
        }
        return ids;
    }

    @Override
    public FollowAccountShowModel getFollowAccountShowModel(String userId, String accountId) {
        FollowAccountBaseInfo base = getFollowAccountBaseInfo(userId, accountId);
        return base == null ? null : toShowModel(base, getFollowAccountShowInfo(userId, accountId));
    }

    @Override
    public List<FollowAccountBaseInfo> getFollowAccountBaseInfos(String userId, int showLocation) {
        List<FollowAccountBaseInfo> result = new ArrayList<FollowAccountBaseInfo>();
        for (FollowAccountBaseInfo info : baseInfos(userId)) {
            if (inLocation(info, showLocation)) {
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public FollowAccountBaseInfo getLatestFollowAccountBaseInfo(String userId, int type) {
        FollowAccountBaseInfo latest = null;
        for (FollowAccountBaseInfo info : getFollowAccountBaseInfos(userId, type)) {
            if (latest == null || info.gmtFollowTime > latest.gmtFollowTime) {
                latest = info;
            }
        }
        return latest;
    }

    @Override
    public List<String> getNoFollowAccounts(String userId, List<String> allFollowList) {
        List<String> followed = getFollowAccountPublicIds(userId, SHOW_LOCATION_FOLLOWED_LIST);
        List<String> result = new ArrayList<String>();
        for (String id : allFollowList) {
            if (!followed.contains(id)) {
                result.add(id);
            }
        }
        return result;
    }

    @Override
    public void updateUnreadMsgCount(String userId, String followId, int count) {
        FollowAccountShowInfo info = getFollowAccountShowInfo(userId, followId);
        if (info == null) {
            info = new FollowAccountShowInfo(userId, followId);
        }
        info.unReadMsgCount = count;
        if (count == 0) {
            info.markUnReadMsgCount = 0;
            info.unreadReplyCount = 0;
            info.unreadFeedsCount = 0;
        }
        updateFollowAccountShowInfo(userId, info);
    }

    @Override
    public void updateThirdPartyLastMsg(String userId, String followId, long msgTime, String desc) {
        FollowAccountShowInfo info = getFollowAccountShowInfo(userId, followId);
        if (info == null) {
            info = new FollowAccountShowInfo(userId, followId);
        }
        info.latestMsgTime = msgTime;
        info.latestMsg = desc;
        updateFollowAccountShowInfo(userId, info);
    }

    @Override
    public void setVipStatus(String userid, String followId, boolean status) {
        FollowAccountBaseInfo info = getFollowAccountBaseInfo(userid, followId);
        if (info != null) {
            info.userVip = status ? "1" : "0";
            saveFollowBaseAccountInfo(userid, info);
        }
    }

    /** Stores the account's facts for the user, in place of what was stored for it. */
    @Override
    public void saveFollowBaseAccountInfo(String userId, FollowAccountBaseInfo baseInfo) {
        try {
            baseInfo.userId = userId;
            FollowAccountBaseInfo stored = first(baseDao(), userId, baseInfo.followObjectId);
            if (stored == null) {
                baseDao().create(baseInfo);
            } else {
                baseInfo.id = stored.id;
                baseDao().update(baseInfo);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "saveFollowBaseAccountInfo", e);
        }
    }

    /** Stores how the account shows for the user, in place of what was stored for it. */
    @Override
    public void updateFollowAccountShowInfo(String user, FollowAccountShowInfo showInfo) {
        try {
            showInfo.userId = user;
            FollowAccountShowInfo stored = first(showDao(), user, showInfo.followObjectId);
            if (stored == null) {
                showDao().create(showInfo);
            } else {
                showInfo.id = stored.id;
                showDao().update(showInfo);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "updateFollowAccountShowInfo", e);
        }
    }

    private static <T> int delete(Dao<T, Integer> dao, String userId, String followId) throws SQLException {
        DeleteBuilder<T, Integer> builder = dao.deleteBuilder();
        Where<T, Integer> where = builder.where();
        where.eq("userId", userId).and().eq("followObjectId", followId);
        return builder.delete();
    }

    @Override
    public int deleteFollowAccountBaseInfo(String userId, String followId) {
        try {
            return delete(baseDao(), userId, followId);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "deleteFollowAccountBaseInfo", e);
            return 0;
        }
    }

    @Override
    public int deleteFollowAccountShowInfo(String userId, String followId) {
        try {
            return delete(showDao(), userId, followId);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "deleteFollowAccountShowInfo", e);
            return 0;
        }
    }

    /** The unread template and reply messages of these accounts count as feeds from now on. */
    @Override
    public void updatePPListUnreadTemplateAndReplyToFeeds(List<FollowAccountShowInfo> followAccountInfo) {
        if (followAccountInfo == null) {
            return;
        }
        for (FollowAccountShowInfo info : followAccountInfo) {
            info.unreadFeedsCount = info.unReadMsgCount;
            info.unreadReplyCount = 0;
            updateFollowAccountShowInfo(info.userId, info);
        }
    }

    @Override
    public List<FollowAccountShowInfo> getFollowAccountShowInfoList(String userId) {
        return showInfos(userId);
    }

    @Override
    public List<FollowAccountShowInfo> getFollowAccountShowInfoList(String userId, SQLiteDatabase db) {
        List<FollowAccountShowInfo> result = new ArrayList<FollowAccountShowInfo>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + TABLE_SHOW + " WHERE userId=?", new String[]{userId});
            while (cursor.moveToNext()) {
                result.add(readShow(cursor));
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getFollowAccountShowInfoList(db)", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void setTop(String userId, String followId, long topTime) {
        FollowAccountShowInfo info = getFollowAccountShowInfo(userId, followId);
        if (info == null) {
            info = new FollowAccountShowInfo(userId, followId);
        }
        info.top = true;
        info.topOperateTime = topTime;
        updateFollowAccountShowInfo(userId, info);
    }

    @Override
    public void calcelTop(String userId, String followId) {
        FollowAccountShowInfo info = getFollowAccountShowInfo(userId, followId);
        if (info != null) {
            info.top = false;
            info.topOperateTime = 0L;
            updateFollowAccountShowInfo(userId, info);
        }
    }

    @Override
    public void updateDisturb(String userId, String followId, boolean switchON) {
        FollowAccountBaseInfo info = getFollowAccountBaseInfo(userId, followId);
        if (info != null) {
            info.disturb = switchON;
            saveFollowBaseAccountInfo(userId, info);
        }
    }

    /** The unread counts of the account, or of all the user's accounts for an empty followId. */
    @Override
    public UnreadCount calculateUnreadMsgCount(String userId, String followId) {
        return sumUnread(userId, followId, -1);
    }

    /** As above, over the accounts of the show location sourceType. */
    @Override
    public UnreadCount calculateUnreadMsgCount(String userId, int sourceType, String followId) {
        return sumUnread(userId, followId, sourceType);
    }

    @Override
    public FollowAccountShowModel getLatestFollowAccountShowModel(String userId, int showLocation, String bizType) {
        FollowAccountShowModel latest = null;
        for (FollowAccountShowModel model : showModels(userId, showLocation, false)) {
            if (TextUtils.equals(bizType, model.bizType)
                    && (latest == null || model.latestMsgTime > latest.latestMsgTime)) {
                latest = model;
            }
        }
        return latest;
    }

    /**
     * Drops the rows of the list that have no latest message; true when none of the list is left.
     * Its caller (PublicHomeBaseHelper) hands the user id.
     */
    @Override
    public boolean handleNoSummaryShowInfo(String publicId, SQLiteDatabase db) {
        db.delete(TABLE_SHOW, "userId=? AND (latestMsg IS NULL OR latestMsg='')", new String[]{publicId});
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_SHOW + " WHERE userId=?", new String[]{publicId});
        try {
            return !cursor.moveToFirst() || cursor.getLong(0) == 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    public long getFollowCount(String userId) {
        return getFollowAccountBaseInfos(userId, SHOW_LOCATION_FOLLOWED_LIST).size();
    }

    @Override
    public long getSubcribeFollowCount(String userId) {
        return getFollowAccountBaseInfos(userId, SHOW_LOCATION_SUBSCRIBE_LIST).size();
    }

    /**
     * The followed accounts apart from the news account. Nothing stored here (nor any caller) tells
     * which account that is, so every followed account counts.
     */
    @Override
    public long getFollowCountExcludeSinaNews(String userId) {
        return getFollowCount(userId);
    }
}
