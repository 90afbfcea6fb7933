/*
 * Reads and writes the current user's discussion-group rows in the ORMLite table
 * "discussion_info", and after most writes tells listeners through DataSetNotificationService. The
 * constructor gets the per-user database helper, the DAO and two services; checkIsGood reports
 * whether the helper and the DAO were both obtained. Writes from servers go through
 * createOrUpdateDiscussionInfoWithTip, which keeps the newer tip by version. The sync path applies
 * member add and remove operations only when the incoming group version is higher. Most failures
 * are logged and not rethrown, so callers get null, false, empty or partial results instead of
 * exceptions.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.group.data;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.DiscussionContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionTip;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.SyncDiscussionModel;
import com.alipay.mobilechat.biz.group.rpc.response.pb.GroupMemberVO;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance is bound to the user ID passed to its constructor, and every query runs against
 * that user's discussion database.
 */
public class DiscussionInfoDaoOp implements DaoOpBase {
    /**
     * Per-user helper for the user ID given to the constructor; it can be null, and the DAO is
     * then never created.
     */
    private final DiscussionContactEncryptOrmliteHelper dbHelper;
    private final PinyinSearchService pinyinService;
    private final DataSetNotificationService notificationService;

    /**
     * DAO keyed by the group ID, which is stored in the "_id" column; it stays null when the
     * helper is missing.
     */
    private Dao<DiscussionInfo, String> discussionDao;

    /**
     * The services are looked up by interface name from the micro application context, and this
     * happens whether or not the database helper was found.
     */
    public DiscussionInfoDaoOp(String userId) {
        this.dbHelper = DiscussionContactEncryptOrmliteHelper.getInstance(userId);
        if (this.dbHelper != null) {
            this.discussionDao = this.dbHelper.getDbDao(DiscussionInfo.class, "discussion_info");
        }

        MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
        this.notificationService = (DataSetNotificationService) microContext.findServiceByInterface(DataSetNotificationService.class.getName());
        this.pinyinService = (PinyinSearchService) microContext.findServiceByInterface(PinyinSearchService.class.getName());
        SocialLogger.info("cm", "DiscussionInfoDaoOp创建");
    }

    /**
     * True only when both the helper and the DAO exist; the other methods use the DAO without
     * checking it first.
     */
    @Override
    public boolean checkIsGood() {
        return this.dbHelper != null && this.discussionDao != null;
    }

    /**
     * 查询是否存在并刷新或创建DiscussionInfo
     *
     * @param info 待存储的群信息
     */
    private void createOrUpdateDiscussionInfoWithTip(DiscussionInfo info) throws SQLException {
        // If no row exists, the incoming object is inserted as it is. Otherwise it replaces the
        // stored row, but if its tipVersion is not higher, the local tip fields are copied into it
        // first. Example: local tipVersion 5 and incoming 3, or both 5, keeps the local tip;
        // incoming 6 keeps the incoming tip. All other fields come from the incoming object, and
        // the caller's object is changed in place.
        DiscussionInfo existInfo = discussionDao.queryForId(info.groupId);
        if (null == existInfo) {
            //本地没有，直接创建
            discussionDao.create(info);
        } else {
            if (info.tipVersion <= existInfo.tipVersion) {
                //新数据的tip版本不高于本地时，保留本地tip
                info.tip = existInfo.tip;
                info.tipVersion = existInfo.tipVersion;
                info.tipImage = existInfo.tipImage;
                info.tipDesc = existInfo.tipDesc;
                info.tipUrl = existInfo.tipUrl;
            }
            //本地已存在，更新
            discussionDao.update(info);
        }
    }

    /**
     * 记录当前用户已拉取过该讨论组信息的标记
     *
     * @param groupId 讨论组ID
     */
    private void recordDiscussionInfoLoaded(String groupId) {
        // The key holds both the group ID and the current user ID, so a flag set for one account
        // does not mark the group as pulled for another account.
        String flag = "hadPullCurrentGroup_v3_" + groupId + "_" + BaseHelperUtil.obtainUserId();
        SocialPreferenceManager.putBoolean(5, flag, true);
    }

    /**
     * 将传入的groupId批量在库里查，只查_id，返回存在的groupId
     *
     * @param groupIds 待查找的groupId列表
     * @return 存在的groupId列表
     */
    public List<String> checkExistingGroups(List<String> groupIds) {
        List<String> existingIds = new ArrayList<String>();
        CloseableWrappedIterable<DiscussionInfo> iterable = null;
        try {
            // Only the "_id" column is loaded, so the returned objects carry just their groupId.
            // IDs that are not in the table are left out of the result.
            PreparedQuery<DiscussionInfo> checkExsQuery = this.discussionDao.queryBuilder().selectColumns("_id")
                    .where().in("_id", groupIds).prepare();

            // The wrapped iterable keeps a database cursor open and is closed in finally, even if
            // iteration fails. On failure the IDs collected so far are still returned.
            iterable = this.discussionDao.getWrappedIterable(checkExsQuery);
            for (DiscussionInfo info : iterable) {
                existingIds.add(info.groupId);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            this.dbHelper.closeIterable(iterable);
        }

        SocialLogger.info("cm", "checkExistingGroups:本地查讨论组" + groupIds.size() + "有" + existingIds.size());
        return existingIds;
    }

    /**
     * 获得完整讨论组信息的Cursor，要自己控制关闭
     *
     * @return 完整讨论组信息的Cursor
     */
    public Cursor queryGroupsCursor() {
        // This empty cursor with only an _id column is the fallback, so a failed query still
        // returns a cursor with zero rows instead of null.
        Cursor cursor = new MatrixCursor(new String[]{BaseColumns._ID});
        try {
            // Rows are sorted by pinyinStr in ascending order. Groups the current user has quit
            // are left out.
            PreparedQuery<DiscussionInfo> pinyinQuery = this.discussionDao.queryBuilder()
                    .orderBy("pinyinStr", true).where().eq("isCurrentUserQuit", false).prepare();

            // The raw Android cursor behind the ORMLite iterator is returned directly, so its
            // columns are the table's columns and it stays open after this method returns.
            cursor = ((AndroidDatabaseResults) this.discussionDao.iterator(pinyinQuery).getRawResults()).getRawCursor();
            SocialLogger.info("cm", "queryGroupsInContactCursor:通讯录的讨论组" + cursor.getCount());
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }

        return cursor;
    }

    /**
     * 根据主讨论组信息，补齐群成员信息
     *
     * @param currentUserId 当前用户ID，会从成员中排除
     * @param groupId       讨论组ID
     */
    public DiscussionInfo getDiscussionInfoWithAccount(String currentUserId, String groupId) {
        // Delegates with withAvatar set to true.
        return getDiscussionInfoWithAccount(currentUserId, groupId, true);
    }

    /**
     * Returns null if the row is missing or the query fails. If the row has no member IDs, it is
     * returned with memberAccounts left as loaded. Otherwise memberAccounts is rebuilt from the
     * per-user account DAO.
     */
    public DiscussionInfo getDiscussionInfoWithAccount(String currentUserId, String groupId, boolean withAvatar) {
        DiscussionInfo info = null;
        try {
            info = this.discussionDao.queryForId(groupId);
            if (info != null && info.groupMemberIds != null && !info.groupMemberIds.isEmpty()) {
                //补充讨论组成员列表
                if (currentUserId != null) {
                    // The current user is removed only from this loaded copy; nothing is written
                    // back to the table.
                    info.groupMemberIds.remove(currentUserId); //排除当前用户
                }
                DiscussionAccountDaoOp accountOp = UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class);
                HashMap<String, DiscussionAccount> accounts = accountOp.queryGroupMembers(groupId, info.groupMemberIds, true);
                // The loop follows groupMemberIds rather than the map, so the accounts keep the
                // stored member order. Members without a cached account are dropped. Example:
                // members [a,c] after removing b, with only c found, gives [c].
                List<DiscussionAccount> accountList = new ArrayList<DiscussionAccount>(info.groupMemberIds.size());
                for (String memberId : info.groupMemberIds) {
                    DiscussionAccount account = accounts.get(memberId);
                    if (null != account) {
                        accountList.add(account);
                    }
                }
                info.memberAccounts = accountList;
                SocialLogger.info("cm", "getDiscussionInfoWithAccount:查讨论组信息" + groupId + "成员" + accountList.size());
            } else {
                SocialLogger.error("cm", "getDiscussionInfoWithAccount:讨论组成员信息或列表为空");
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return info;
    }

    /**
     * 单纯查讨论组信息，不查成员信息
     */
    public DiscussionInfo getDiscussionInfoWithoutAccount(String groupId) {
        // Returns null both when the row does not exist and when the query throws.
        DiscussionInfo info = null;
        try {
            info = this.discussionDao.queryForId(groupId);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return info;
    }

    /**
     * 单纯查某个群指定id的account
     */
    public List<DiscussionAccount> queryAccountsInGroup(List<String> memberIds, String groupId) {
        // A null ID list returns an empty list at once. The result follows the order of memberIds
        // and skips IDs with no account. On failure, the accounts gathered so far are returned.
        List<DiscussionAccount> list = new ArrayList<DiscussionAccount>();
        if (null == memberIds) {
            SocialLogger.error("cm", "queryAccountsInGroup:要查的成员列表为空");
            return list;
        }
        try {
            DiscussionAccountDaoOp accountOp = UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class);
            HashMap<String, DiscussionAccount> accounts = accountOp.queryGroupMembers(groupId, memberIds, true);
            for (String memberId : memberIds) {
                DiscussionAccount account = accounts.get(memberId);
                if (null != account) {
                    list.add(account);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return list;
    }

    /**
     * 批量刷新讨论组信息
     *
     * @param changedDataList 变化的讨论组列表
     * @return 列表为空或刷新成功时为true
     */
    public boolean refreshDataSource(final List<DiscussionInfo> changedDataList) {
        // Nothing to write counts as success; true is returned and no notification is sent.
        if (null == changedDataList || changedDataList.isEmpty()) {
            SocialLogger.error("cm", "refreshDataSource:讨论组列表为空");
            return true;
        }

        SocialLogger.info("cm", "refreshDataSource:更新讨论组信息" + changedDataList.size());

        try {
            // The pinyin library is loaded before the batch writes, and the finally block releases
            // it on both success and failure.
            this.pinyinService.loadPinyinLib();

            // All creates and updates run inside one callBatchTasks call. The first exception
            // leaves the loop, skips the notification and makes the method return false.
            this.discussionDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (DiscussionInfo info : changedDataList) {
                        createOrUpdateDiscussionInfoWithTip(info);
                        recordDiscussionInfoLoaded(info.groupId);
                    }

                    return null;
                }

            });

            // One notification covers the whole batch: code 0 with no group ID and no payload,
            // unlike the single-group writes, which use code 1 with an ID.
            this.notificationService.notifyChange("discussioncontactdb", "discussion_info",
                    null, null, 0, null);
            return true;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return false;
        } finally {
            this.pinyinService.releasePinyinLib();
        }
    }

    /**
     * 单个增加或重插入群信息，不处理群成员
     *
     * @param info 群信息
     */
    public boolean refreshDiscussionInfo(DiscussionInfo info) {
        // A null group is treated as nothing to do and reports success.
        if (null == info) {
            SocialLogger.error("cm", "refreshDiscussionInfo:讨论组为空");
            return true;
        }

        try {
            createOrUpdateDiscussionInfoWithTip(info);
            recordDiscussionInfoLoaded(info.groupId);

            DiscussionInfo updateToLocal = null;
            // Only full (non-incremental) data is sent as the notification payload; incremental
            // objects, as marked by the sync path, send null.
            if (!info.mIsIncremental) { //只有非增量数据才随通知带出
                updateToLocal = info;
            }

            this.notificationService.notifyChange("discussioncontactdb", "discussion_info",
                    info.groupId, null, 1, updateToLocal);
            SocialLogger.info("cm", "refreshDiscussionInfo:更新讨论组信息" + info.groupId);
            return true;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return false;
        }
    }

    /**
     * 同步群时，更新群信息成员列表等
     *
     * @param value          同步下来的讨论组数据
     * @param currentUserId  当前用户ID
     * @param changedMembers 收集变化的成员
     */
    public void refreshDiscussionInfoForSync(final SyncDiscussionModel value, final String currentUserId, final List<DiscussionAccount> changedMembers) {
        // Changes apply only when the group already exists locally and the incoming version is
        // strictly higher. Example: local 7 and incoming 7 is skipped, while incoming 8 is
        // applied. Each changed member is appended to the caller's changedMembers list.
        if (null == value) {
            SocialLogger.error("cm", "refreshDiscussionInfoForSync:讨论组为空");
            return;
        }

        try {
            final GroupAnnounceDaoOp announceOp = UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class);
            // A one-element array lets the anonymous Callable pass the skip flag back out, because
            // it can only capture final locals.
            final int[] ignoreResult = {0};

            this.discussionDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    DiscussionInfo info = discussionDao.queryForId(value.groupBreif.groupId);
                    if (info != null && info.version < value.groupBreif.version) {
                        info.mIsIncremental = true; //标志为增量

                        //更新breif,config等
                        String originName = info.groupMsg;
                        // initGroupBreif overwrites the stored fields from the sync data. The
                        // group message is saved before and restored after, so the sync does not
                        // replace the announcement text.
                        info.initGroupBreif(value.groupBreif, value.config, value.permissions);
                        info.groupMsg = originName; //保留原有群公告
                        // The quit flag is reset on every applied sync. It ends up true only if
                        // this batch removes the current user, so a sync that does not remove the
                        // user marks them as a member again.
                        info.isCurrentUserQuit = false; //默认没退，在members循环中改

                        //处理变化的成员
                        if (value.members == null) {
                            // A null member list becomes an empty one, so the loop runs zero
                            // times. This also changes the caller's value object.
                            value.members = new ArrayList<GroupMemberVO>(0);
                        }
                        for (GroupMemberVO member : value.members) {
                            // "del", "delT" and "exit" count as removals; any other operation type
                            // is treated as an add or update. quitReason takes the type of the
                            // last removal in the list, whoever the removed member was.
                            if ("del".equals(member.operationType) || "delT".equals(member.operationType)
                                    || "exit".equals(member.operationType)) {
                                // When the current user is removed, the group's announcement is
                                // also marked through GroupAnnounceDaoOp.
                                if (member.userId.equals(currentUserId)) {
                                    info.isCurrentUserQuit = true; //遇到自己了，置标志，清群公告
                                    announceOp.markDiscussionAnnounceHadRead(info.groupId, false);
                                }
                                info.quitReason = member.operationType;
                                info.groupMemberIds.remove(member.userId); //从成员列表移除
                                // A removed member is reported with only its merged group-and-user
                                // ID. An added member is reported with the full member data.
                                changedMembers.add(new DiscussionAccount(DiscussionAccount.getMergeId(info.groupId, member.userId)));
                            } else {
                                // The contains check keeps the ID list free of duplicates when a
                                // member that is already present is sent again.
                                if (!info.groupMemberIds.contains(member.userId)) {
                                    info.groupMemberIds.add(member.userId);
                                }
                                changedMembers.add(new DiscussionAccount(info.groupId, member));
                            }
                        }

                        // The whole row is written back, including the rebuilt member list and the
                        // restored group message.
                        discussionDao.update(info);
                    } else {
                        ignoreResult[0] = -1; //本地无此群或版本未更新，不通知界面
                    }
                    return null;
                }
            });

            SocialLogger.info("cm", "refreshDiscussionInfo:更新讨论组信息 changedMembers = " + changedMembers.size() + " result[0] = " + ignoreResult[0]);
            // The change is announced only when the row was actually updated. An exception skips
            // the notification, but changedMembers may already hold entries.
            if (ignoreResult[0] != -1) {
                this.notificationService.notifyChange("discussioncontactdb", "discussion_info",
                        value.groupBreif.groupId, null, 1, null);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 查询所有的讨论组id
     *
     * @return 本地所有的讨论组ID
     */
    public List<String> queryAllDiscussionIds() {
        List<String> localGroupIds = new ArrayList<String>();

        CloseableWrappedIterable<DiscussionInfo> iterable = null;
        try {
            // Only "_id" is selected. The contains check drops repeated IDs before they are added.
            PreparedQuery<DiscussionInfo> checkExsQuery = this.discussionDao.queryBuilder().selectColumns("_id").prepare();
            iterable = this.discussionDao.getWrappedIterable(checkExsQuery);
            localGroupIds = new ArrayList<String>();
            for (DiscussionInfo info : iterable) {
                if (!localGroupIds.contains(info.groupId)) {
                    localGroupIds.add(info.groupId);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            this.dbHelper.closeIterable(iterable);
        }

        SocialLogger.info("cm", "queryAllDiscussionIds:本地讨论组共" + localGroupIds.size());
        return localGroupIds;
    }

    /**
     * 根据id获取讨论组信息
     *
     * @param groupId 讨论组ID
     * @return 讨论组
     */
    public DiscussionInfo queryGroupById(String groupId) {
        DiscussionInfo info = null;
        try {
            info = this.discussionDao.queryForId(groupId);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return info;
    }

    /**
     * Returns a map from group ID to row; IDs not in the table are not keys. When cutAuthList is
     * true, only the eight listed columns are loaded and every other field keeps its default
     * value; when false, full rows are loaded.
     */
    public HashMap<String, DiscussionInfo> queryExistingGroups(List<String> groupIds, boolean cutAuthList) {
        HashMap<String, DiscussionInfo> existingIds = new HashMap<String, DiscussionInfo>();
        CloseableWrappedIterable<DiscussionInfo> iterable = null;
        try {
            PreparedQuery<DiscussionInfo> checkExsQuery = !cutAuthList ?
                    this.discussionDao.queryBuilder().where().in("_id", groupIds).prepare()
                    : this.discussionDao.queryBuilder().selectColumns("_id", "groupName",
                    "aliasGroupName", "groupImg", "notDisturb", "isCurrentUserQuit", "top", "groupMembersString")
                    .where().in("_id", groupIds).prepare();

            iterable = this.discussionDao.getWrappedIterable(checkExsQuery);
            for (DiscussionInfo info : iterable) {
                existingIds.put(info.groupId, info);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            this.dbHelper.closeIterable(iterable);
        }

        SocialLogger.info("cm", "queryExistingGroups:本地讨论组" + groupIds.size() + "获得" + existingIds.size());
        return existingIds;
    }

    /**
     * Loads the row, sets the message, and saves the whole row. A missing row returns early with
     * no notification. Once the row is found, the "updateSwitch" notification is sent whatever the
     * update count is.
     */
    public void updateDiscussionGroupMsg(String groupId, String groupMsg) {
        try {
            DiscussionInfo info = this.discussionDao.queryForId(groupId);

            if (null == info) {
                SocialLogger.info("cm", "updateDiscussionGroupMsg:更新" + groupId + "本地无DiscussionInfo");
                return;
            }
            info.groupMsg = groupMsg;
            int updateResult = this.discussionDao.update(info);

            SocialLogger.info("cm", "updateDiscussionGroupMsg:更新" + groupId + "结果" + updateResult);
            this.notificationService.notifyChange("discussioncontactdb", "discussion_info", groupId,
                    null, 1, "updateSwitch");
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * Updates one column, named by the caller, for a single ID without loading the row. The name
     * must match a table column. The notification is sent even when zero rows matched.
     */
    public <T> void updateCertainGroupStatus(String groupId, String column, T status) {
        try {
            UpdateBuilder<DiscussionInfo, String> updateBuilder = this.discussionDao.updateBuilder();
            updateBuilder.where().eq("_id", groupId);
            updateBuilder.updateColumnValue(column, status);

            int updateResult = updateBuilder.update();
            SocialLogger.info("cm", "updateCertainGroupStatus:更新" + groupId + "结果" + updateResult);
            this.notificationService.notifyChange("discussioncontactdb", "discussion_info", groupId,
                    null, 1, "updateSwitch");
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * Writes the serialized member string directly and notifies with no payload. The number of
     * rows updated is not checked.
     */
    public void refreshGroupMembers(String groupId, String groupMembersString) {
        try {
            UpdateBuilder<DiscussionInfo, String> updateBuilder = this.discussionDao.updateBuilder();
            updateBuilder.where().eq("_id", groupId);
            updateBuilder.updateColumnValue("groupMembersString", groupMembersString);

            updateBuilder.update();
            this.notificationService.notifyChange("discussioncontactdb", "discussion_info", groupId,
                    null, 1, null);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 清空讨论组的tip内容并保存
     *
     * @param info 讨论组
     */
    public void clearDiscussionTip(final DiscussionInfo info) {
        // Clears the four tip fields on the caller's object and saves the whole row. tipVersion is
        // kept, so createOrUpdateDiscussionInfoWithTip still rejects a later tip with a lower
        // version. No notification is sent.
        try {
            info.tip = null;
            info.tipImage = null;
            info.tipDesc = null;
            info.tipUrl = null;

            this.discussionDao.update(info);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 根据id删除讨论组并通知界面
     *
     * @param id 讨论组ID
     */
    public void deleteGroupById(String id) {
        // A null or empty ID returns before any database call. A delete is announced with code 2.
        if (TextUtils.isEmpty(id)) {
            SocialLogger.error("cm", "deleteGroupById:id为空");
            return;
        }
        try {
            //执行删除
            this.discussionDao.deleteById(id);
            //通知界面
            this.notificationService.notifyChange("discussioncontactdb", "discussion_info",
                    id, null, 2, null);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 同步时更新讨论组的tip，tipData为空时清空tip
     *
     * @param groupId 讨论组ID
     * @param tipVer  讨论组版本，为空时不比较
     * @param tipData tip内容
     */
    public void updateDiscussionTipForSync(String groupId, Long tipVer, DiscussionTip tipData) {
        try {
            // A missing group ends the method with no write and no notification.
            DiscussionInfo info = this.discussionDao.queryForId(groupId);
            if (null == info) {
                //本地无此讨论组
                return;
            }

            // tipVer is compared with the group's version, not its tip version. Example: local
            // version 10 with tipVer 9 is ignored, and a null tipVer skips this check.
            if (null != tipVer && info.version > tipVer) { //本地讨论组版本更新，忽略
                return;
            }

            // Clearing also resets tipVersion to 0, so the next tip that arrives is accepted
            // whatever its ctTime.
            if (null == tipData) {
                //清除tip
                info.tip = null;
                info.tipDesc = null;
                info.tipImage = null;
                info.tipUrl = null;
                info.tipVersion = 0l;

                SocialLogger.info("cm", "updateDiscussionTipForSync:清空操作");
            } else {
                // Equal times are accepted. Example: local 100 with ctTime 100 overwrites the tip,
                // while ctTime 99 returns without saving or notifying.
                if (info.tipVersion <= tipData.ctTime) {
                    //本地tip版本较旧时才覆盖
                    info.tip = tipData.tipTitle;
                    info.tipDesc = tipData.tipDesc;
                    info.tipImage = tipData.tipPic;
                    info.tipUrl = tipData.tipLink;
                    info.tipVersion = tipData.ctTime;
                } else {
                    return;
                }
            }

            this.discussionDao.update(info);
            // Tip changes use the "discussion_tip" channel with code 10 and the updated object as
            // payload.
            this.notificationService.notifyChange("discussioncontactdb", "discussion_tip",
                    info.groupId, null, 10, info);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 根据第三方ID和类型查询群
     *
     * @param thirdNo      第三方ID
     * @param thirdBizType 第三方业务类型
     * @return 第一个匹配的讨论组，没有时为null
     */
    public DiscussionInfo queryDiscussionInfoByThirdNoBizType(String thirdNo, String thirdBizType) {
        DiscussionInfo info = null;
        try {
            // where.and with two eq clauses builds a single AND condition. There is no orderBy, so
            // when several rows match, which one comes first is up to the database. Null is
            // returned when nothing matches or the query fails.
            QueryBuilder<DiscussionInfo, String> queryBuilder = discussionDao.queryBuilder();
            Where<DiscussionInfo, String> where = queryBuilder.where();
            where.and(
                    where.eq("thirdNo", thirdNo),
                    where.eq("thirdBizType", thirdBizType));
            List<DiscussionInfo> infoList = discussionDao.query(queryBuilder.prepare());
            if (null != infoList && !infoList.isEmpty()) {
                info = infoList.get(0);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }

        return info;
    }
}
