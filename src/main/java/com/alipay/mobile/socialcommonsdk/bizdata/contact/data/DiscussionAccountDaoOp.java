/*
 * Stores, queries and searches the members of discussion groups in an ORMLite table named
 * discussion_account, keyed by a merged id built from the discussion id and the user id. The
 * constructor resolves the per-user database helper, the notification, pinyin and local search
 * services, and the cached contact and discussion-info DAOs; dao stays null when no helper is
 * found, which checkIsGood reports. The member lists come from DiscussionInfo.groupMemberIds; they
 * are turned into merged ids and then into ordered queries or raw cursors. Writes load the pinyin
 * library before initPinyin and release it afterwards, and most of them end with a notifyChange on
 * the discussioncontactdb source.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.DiscussionContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method uses dao without a null check, so callers should call checkIsGood first; most
 * methods catch the resulting exception and log it.
 */
public class DiscussionAccountDaoOp implements DaoOpBase {
    private final DiscussionContactEncryptOrmliteHelper dbHelper;
    /**
     * Assigned only when dbHelper is non-null; otherwise it stays null for the object's whole
     * life.
     */
    private Dao<DiscussionAccount, String> dao;
    private final DataSetNotificationService notificationService;
    private final PinyinSearchService pinyinSearchService;
    private final String tableName = "discussion_account";
    private AliAccountDaoOp aliAccountDaoOp;
    private DiscussionInfoDaoOp discussionInfoDaoOp;
    /**
     * Full-text index service used by the two search methods, both to look up row ids and to build
     * highlighted snippets.
     */
    private final LocalSearchService localSearchService;// 本地索引

    public DiscussionAccountDaoOp(String userId) {
        super();
        this.dbHelper = DiscussionContactEncryptOrmliteHelper.getInstance(userId);
        if (dbHelper != null) {
            // The table name is passed explicitly, so the DAO is bound to discussion_account
            // whatever the entity's default table name would be.
            dao = dbHelper.getDbDao(DiscussionAccount.class, this.tableName);
        }
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        this.notificationService = (DataSetNotificationService) microApplicationContext
            .findServiceByInterface(DataSetNotificationService.class.getName());
        this.pinyinSearchService = (PinyinSearchService) microApplicationContext
            .findServiceByInterface(PinyinSearchService.class.getName());
        this.localSearchService = (LocalSearchService) microApplicationContext
            .findServiceByInterface(LocalSearchService.class.getName());
        SocialLogger.info("cm", "DiscussionAccountDaoOp创建 讨论组:");
        // The two cached DAOs are fetched once here; queryGroupMembers, the load methods and
        // refreshDataSource dereference them without re-checking.
        initAliAccountDaoOp();
        initDiscussionInfoDaoOp();
    }
    

    @Override
    public boolean checkIsGood() {
        // True only when both the helper and the DAO were obtained in the constructor.
        return dbHelper != null && dao != null;
    }

    /**
     * 将讨论组成员列表组装成游标.
     * 
     * @return 成员游标，取字段失败时为空游标
     */
    public MatrixCursor composeAccountCursor(List<DiscussionAccount> accounts) {
        // Starts as a one-column cursor so that an empty list or a reflection failure still yields
        // a non-null cursor that callers can query.
        MatrixCursor friendCursor = new MatrixCursor(new String[] { "_id" });
        if (!accounts.isEmpty()) {// 查询后如果为空，将返回空的游标。

            // 以便在id中查找
            List<String> ids = new ArrayList<String>(accounts.size());
            // ids is filled in the same order as accounts, one entry per account, so the two lists
            // stay index-aligned when passed to the cursor builder.
            for (DiscussionAccount discussionAccount : accounts) {
                ids.add(discussionAccount.userId);
            }
            // These 13 names are both the cursor's columns and the public fields read by
            // reflection; getField finds only public fields, so a renamed or non-public field
            // sends control to the catch.
            String[] queryFields = new String[] { "displayName", "discussionId", "headImageUrl", "account", "gender",
                "area", "lable", "position", "blacked", "positionTime", "firstAlphaChar", "userId", "searchDes" };
            Field[] fs = null;
            try {
                fs = new Field[] { DiscussionAccount.class.getField(queryFields[0]),
                    DiscussionAccount.class.getField(queryFields[1]),
                    DiscussionAccount.class.getField(queryFields[2]), DiscussionAccount.class.getField(queryFields[3]),
                    DiscussionAccount.class.getField(queryFields[4]), DiscussionAccount.class.getField(queryFields[5]),
                    DiscussionAccount.class.getField(queryFields[6]), DiscussionAccount.class.getField(queryFields[7]),
                    DiscussionAccount.class.getField(queryFields[8]), DiscussionAccount.class.getField(queryFields[9]),
                    DiscussionAccount.class.getField(queryFields[10]),
                    DiscussionAccount.class.getField(queryFields[11]),
                    DiscussionAccount.class.getField(queryFields[12]) };
            } catch (NoSuchFieldException e) {
                // Any missing field abandons the whole build and returns the empty "_id"-only
                // cursor rather than a partial one.
                return friendCursor;
            }
            friendCursor = CursorVoHelper.createNewCursorFromObj(fs, ids, accounts);
        }
        return friendCursor;
    }

    /**
     * Returns a two-element array whose order is fixed as {admins, members}; callers index into it
     * by position.
     */
    public MatrixCursor[] composeAccountCursor(List<DiscussionAccount> accounts, List<DiscussionAccount> admins) {
        MatrixCursor friendCursor = new MatrixCursor(new String[] { "_id" });
        MatrixCursor adminCursor = new MatrixCursor(new String[] { "_id" });
        // Both lists must be empty for this shortcut. If only one is empty, the else branch still
        // runs and builds an empty cursor with the full column set for that list.
        if (accounts.isEmpty() && admins.isEmpty()) {// 查询后如果为空，将返回空的游标。
            return new MatrixCursor[] { adminCursor, friendCursor };
        } else {

            // 以便在id中查找
            List<String> ids = new ArrayList<String>(accounts.size());
            for (DiscussionAccount discussionAccount : accounts) {
                ids.add(discussionAccount.userId);
            }

            // 以便在id中查找
            List<String> posids = new ArrayList<String>(admins.size());
            for (DiscussionAccount discussionAccount : admins) {
                posids.add(discussionAccount.userId);
            }
            String[] queryFields = new String[] { "displayName", "discussionId", "headImageUrl", "account", "gender",
                "area", "lable", "position", "blacked", "positionTime", "firstAlphaChar", "userId", "searchDes" };
            Field[] fs = null;
            try {
                fs = new Field[] { DiscussionAccount.class.getField(queryFields[0]),
                    DiscussionAccount.class.getField(queryFields[1]),
                    DiscussionAccount.class.getField(queryFields[2]), DiscussionAccount.class.getField(queryFields[3]),
                    DiscussionAccount.class.getField(queryFields[4]), DiscussionAccount.class.getField(queryFields[5]),
                    DiscussionAccount.class.getField(queryFields[6]), DiscussionAccount.class.getField(queryFields[7]),
                    DiscussionAccount.class.getField(queryFields[8]), DiscussionAccount.class.getField(queryFields[9]),
                    DiscussionAccount.class.getField(queryFields[10]),
                    DiscussionAccount.class.getField(queryFields[11]),
                    DiscussionAccount.class.getField(queryFields[12]) };
            } catch (NoSuchFieldException e) {
                // On reflection failure both slots get the bare "_id" cursors, so the array never
                // holds null.
                return new MatrixCursor[] { adminCursor, friendCursor };
            }
            // Each cursor gets its own id list; for example, 2 admins and 5 members give posids of
            // size 2 and ids of size 5.
            adminCursor = CursorVoHelper.createNewCursorFromObj(fs, posids, admins);
            friendCursor = CursorVoHelper.createNewCursorFromObj(fs, ids, accounts);
        }
        return new MatrixCursor[] { adminCursor, friendCursor };
    }

    /**
     * 更新账户信息.
     * 
     * @param accountInfo
     *            好友数据
     */
    public void createOrUpdateAccountInfo(DiscussionAccount accountInfo) {
        try {
            // The pinyin library has to be loaded before initPinyin computes the account's pinyin
            // fields, and it is released only after the row is written.
            this.pinyinSearchService.loadPinyinLib();
            accountInfo.initPinyin(pinyinSearchService);
            this.dao.createOrUpdate(accountInfo);
            this.pinyinSearchService.releasePinyinLib();
            // Notifies with change type 1 and the account itself, scoped to this discussion and
            // user, so observers can react to the single row.
            this.notificationService.notifyChange("discussioncontactdb", tableName,
                accountInfo.discussionId, accountInfo.userId, 1, accountInfo);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }

    }

    public void deleteAllAccountByDiscussion(String discussionId) {
        try {
            // Deletes every row whose discussionId column matches, whatever the user; delete()
            // returns the row count, which is logged.
            DeleteBuilder<DiscussionAccount, String> delSqlBuilder = dao.deleteBuilder();
            delSqlBuilder.where().eq("discussionId", discussionId);
            SocialLogger.info("cm",
                "讨论组:" + discussionId + " deleteAllAccountByDiscussion:删除" + delSqlBuilder.delete());
            // A null user id and the "deleteFriend" tag mark the notification as covering the
            // whole discussion rather than one member.
            notificationService.notifyChange("discussioncontactdb", tableName, discussionId, null,
                0, "deleteFriend");// 通知
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * Returns {admins, members} as built by composeAccountCursor; the search text is matched by
     * the local index, not by SQL.
     */
    public Cursor[] doSearchAllDiscussionCursor(String searchStr, String discussionId, boolean forAt) {
        SocialLogger.info("cm", "doSearchAllFriendCursor:搜索" + searchStr);
        try {
            // The index query is run with the arguments 0 and 2000, and only the first IndexResult
            // in the returned list is used below.
            List<IndexResult> indexResList = this.localSearchService.doSearch(dbHelper.INDEX_NAME_PERSON, searchStr, 0,
                2000);
            List<DiscussionAccount> admins = new ArrayList<DiscussionAccount>();
            List<DiscussionAccount> members = new ArrayList<DiscussionAccount>();
            if (indexResList != null && !indexResList.isEmpty()) {
                // Both lists are passed, so matched members are split by position: "1" goes to
                // members, "2" or "3" goes to admins.
                matchFriendAccountsInIndex(indexResList.get(0), discussionId, searchStr, members, admins, forAt);
            }
            return composeAccountCursor(members, admins);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            // The fallback keeps the same two-slot shape as the normal result, so callers can read
            // both cursors without a null check.
            return new Cursor[] { new MatrixCursor(new String[] { "_id" }),// 不会空指针
                new MatrixCursor(new String[] { "_id" }) };// 不会空指针
        }
    }

    /**
     * Single-cursor variant of the search. Every matching member of the discussion, admins
     * included, ends up in one cursor.
     */
    public Cursor doSearchAllDiscussionSingleCursor(String searchStr, String discussionId, boolean forAt) {
        SocialLogger.info("cm", "doSearchAllFriendCursor:搜索" + searchStr);
        try {
            List<IndexResult> indexResList = this.localSearchService.doSearch(dbHelper.INDEX_NAME_PERSON, searchStr, 0,
                2000);
            List<DiscussionAccount> members = new ArrayList<DiscussionAccount>();
            if (indexResList != null && !indexResList.isEmpty()) {
                // 只取第一个索引结果
                matchFriendAccountsInIndex(indexResList.get(0), discussionId, searchStr, members, null, forAt);
            }
            return composeAccountCursor(members);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return new MatrixCursor(new String[] { "_id" });// 不会空指针
        }
    }

    /**
     * Fetches the shared contact DAO from UserIndependentCache; the null check makes repeat calls
     * keep the first instance.
     */
    private void initAliAccountDaoOp() {
        if (aliAccountDaoOp == null) {
            aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        }

    }

    private void initDiscussionInfoDaoOp() {
        if (discussionInfoDaoOp == null) {
            discussionInfoDaoOp = UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class);
        }
    }

    /**
     * 按拼音排序查询讨论组全部成员.
     * 
     * @param discussionId
     *            讨论组id
     * @return 成员游标，讨论组不存在或出错时为null
     */
    public Cursor loadDiscussionSingleCursor(String discussionId) {
        try {
            // The member list comes from the discussion info, not from this table, so rows of
            // users no longer in groupMemberIds are left out.
            DiscussionInfo discusInfo = discussionInfoDaoOp.queryGroupById(discussionId);
            if (discusInfo == null) {
                return null;
            }
            List<String> matchIds = discusInfo.groupMemberIds;
            // Each member's user id is turned into the merged primary key, because the query below
            // filters on the _id column.
            List<String> matchMergeIds = new ArrayList<String>(matchIds.size());
            for (String key : matchIds) {
                matchMergeIds.add(DiscussionAccount.getMergeId(discussionId, key));
            }
            // Sorted ascending on matchedPinyinStr, so the cursor is in pinyin order.
            PreparedQuery<DiscussionAccount> preparedQuery = dao.queryBuilder()
                .orderBy("matchedPinyinStr", true).where().in("_id", matchMergeIds)
                .prepare();
            // The ORMLite iterator is not closed here; the raw Android cursor behind it is
            // returned open, and closing it is left to the caller.
            AndroidDatabaseResults nativeResults = (AndroidDatabaseResults) dao.iterator(preparedQuery).getRawResults();
            Cursor cursor = nativeResults.getRawCursor();
            SocialLogger.info("cm", "loadDiscussionCursor:读取讨论组列表" + cursor.getCount());

            return cursor;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return null;
    }

    /**
     * 按讨论组id和用户id查询成员.
     * 
     * @param discussionId
     *            讨论组id
     * @param userId
     *            用户id
     * @return 查询出来的讨论组Account的联系人
     */
    public DiscussionAccount getAccountById(String discussionId, String userId) {
        try {
            // Primary-key lookup on the merged id; returns null both when no row exists and when
            // the query throws.
            String _ID = DiscussionAccount.getMergeId(discussionId, userId);
            return dao.queryForId(_ID);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return null;
    }

    /**
     * Generic equality filter on any column, sorted by matchedPinyinStr. The result is never null;
     * on an exception it holds whatever rows were read before the failure.
     */
    public List<DiscussionAccount> loadCertainDiscussionList(String whereField, Object fieldValue) {
        List<DiscussionAccount> fList = new ArrayList<DiscussionAccount>();
        CloseableWrappedIterable<DiscussionAccount> closeableIterator = null;
        try {
            PreparedQuery<DiscussionAccount> preparedQuery = dao.queryBuilder()
                .orderBy("matchedPinyinStr", true).where().eq(whereField, fieldValue).prepare();
            closeableIterator = dao.getWrappedIterable(preparedQuery);
            for (DiscussionAccount ContactBaseAccount : closeableIterator) {
                fList.add(ContactBaseAccount);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            // The iterable is closed in finally so the database cursor is released even when the
            // loop throws; closeIterable receives null if the query failed before it was assigned.
            if (dbHelper != null)
                dbHelper.closeIterable(closeableIterator);
        }

        return fList;
    }

    public List<DiscussionAccount> loadDiscussionFromId(String discussionId) {
        if (TextUtils.isEmpty(discussionId)) {
            // 入参discussionId出错误
            SocialLogger.error("cm", "loadDiscussionFromId:discussionId 参数错误");
            // An empty or null id returns an empty mutable list without querying, so callers never
            // get null.
            return new ArrayList<DiscussionAccount>();
        }
        return loadCertainDiscussionList("discussionId", discussionId);
    }

    /**
     * Returns {admins, members} as raw cursors, or null when the discussion is unknown or a query
     * fails; callers must handle null here, unlike the search methods.
     */
    public Cursor[] loadDiscussionCursor(String discussionId) {
        try {
            DiscussionInfo discusInfo = discussionInfoDaoOp.queryGroupById(discussionId);
            if (discusInfo == null) {
                // 讨论组信息为空
                return null;
            }
            List<String> matchIds = discusInfo.groupMemberIds;
            List<String> matchMergeIds = new ArrayList<String>(matchIds.size());
            for (String key : matchIds) {
                matchMergeIds.add(DiscussionAccount.getMergeId(discussionId, key));
            }

            // Regular members are rows with position "1" that belong to the discussion's current
            // member list.
            PreparedQuery<DiscussionAccount> memberPrepareQuery = dao.queryBuilder()
                .orderBy("matchedPinyinStr", true).where().eq("position", "1").and()
                .in("_id", matchMergeIds).prepare();

            Where<DiscussionAccount, String> where = dao.queryBuilder().orderBy("matchedPinyinStr", true)
                .where();

            where.and(where.in("_id", matchMergeIds),
                where.or(where.eq("position", "2"),
                    where.eq("position", "3")));
            PreparedQuery<DiscussionAccount> adminPrepareQuery = where.prepare();
            // Both iterators are left open; their cursors are handed to the caller, which owns
            // them from here on.
            Cursor membercursor = ((AndroidDatabaseResults) dao.iterator(memberPrepareQuery).getRawResults())
                .getRawCursor();
            Cursor admincursor = ((AndroidDatabaseResults) dao.iterator(adminPrepareQuery).getRawResults())
                .getRawCursor();
            SocialLogger.info("cm", "loadDiscussionCursor:读取讨论组列表" + membercursor.getCount() + "管理员 "
                + admincursor.getCount() + "discussionId:" + discussionId);

            return new Cursor[] { admincursor, membercursor };
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return null;
    }
    
    /**
     * 先从联系人表查询账户，查不到时取该用户在讨论组表中的第一条记录.
     * 
     * @param userId
     * @return
     */
    public DiscussionAccount getFirstAccountById(String userId) {
        // The contact table takes priority: a match there is converted with an empty discussionId,
        // so the result is not tied to any discussion.
        ContactAccount fAccount = aliAccountDaoOp.getAccountById(userId);
        if (fAccount != null) {
            // 转换为DiscussionAccount，discussionId为空
            return DiscussionAccount.converToDiscussionAccount(fAccount, "");
        } else {
            // Falls back to every discussion row for this user across all discussions; because of
            // the pinyin ordering, get(0) is the row whose matchedPinyinStr sorts first, or null
            // when none exist.
            List<DiscussionAccount> discussionAccs = loadCertainDiscussionList("userId", userId);
            return (discussionAccs != null && !discussionAccs.isEmpty()) ? discussionAccs.get(0) : null;
        }
    }

    /**
     * 批量查询群中账号
     */
    public HashMap<String, DiscussionAccount> queryGroupMembers(String discussionId, List<String> userIds,
            boolean skipMemberFilter) {
        HashMap<String, DiscussionAccount> discussionAccountMap = new HashMap<String, DiscussionAccount>();
        // If the discussion info is missing, no query runs and an empty map is returned; the
        // result is never null.
        DiscussionInfo discusInfo = discussionInfoDaoOp.getDiscussionInfoWithoutAccount(discussionId);
        if (discusInfo != null) {
            List<String> matchMergeIds = new ArrayList<String>();
            // One merged id per requested user; for example, three user ids give three merged ids,
            // and the map holds only those that exist as rows.
            for (String key : userIds) {
                matchMergeIds.add(DiscussionAccount.getMergeId(discussionId, key));
            }
            CloseableWrappedIterable<DiscussionAccount> closeableIterator = null;
            try {
                PreparedQuery<DiscussionAccount> prepareQuery;
                // When true, rows are returned even for users who are no longer in groupMemberIds;
                // when false, the extra userId IN clause drops them.
                if (skipMemberFilter) {
                    prepareQuery = dao.queryBuilder().where().in("_id", matchMergeIds)
                        .prepare();
                } else {
                    prepareQuery = dao.queryBuilder().where().in("_id", matchMergeIds).and()
                        .in("userId", discusInfo.groupMemberIds).prepare();// 退出群的依然在库中，需要管理，要去掉。
                }
                closeableIterator = dao.getWrappedIterable(prepareQuery);
                for (DiscussionAccount account : closeableIterator) {
                    // Keyed by userId rather than the merged id, since every row here belongs to
                    // the same discussionId.
                    discussionAccountMap.put(account.userId, account);
                }
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            } finally {
                if (dbHelper != null)
                    dbHelper.closeIterable(closeableIterator);
            }
            SocialLogger.info("cm", "queryGroupMembers:检查本地群成员" + matchMergeIds.size() + "有"
                + discussionAccountMap.size());

            return discussionAccountMap;
        }
        return discussionAccountMap;
    }

    /**
     * 用变更的讨论组成员刷新本地数据.
     * 
     * @param changedDataList
     * @param discussionId
     * @return true为刷新成功
     */
    public boolean refreshDataSource(final List<DiscussionAccount> changedDataList, final String discussionId) {
        // Null or empty input, or a missing discussion id, returns false before anything is read
        // or written.
        if (changedDataList == null || changedDataList.isEmpty() || TextUtils.isEmpty(discussionId)) {
            SocialLogger.error("cm", "refreshDataSource:更新讨论组人数据为空 discussionId = " + discussionId);
            return false;
        }
        SocialLogger.info("cm", "refreshDataSource:更讨论组新账户" + changedDataList.size());
        try {
            final List<String> userIds = new ArrayList<String>(changedDataList.size());
            for (DiscussionAccount discussionAccount : changedDataList) {
                userIds.add(discussionAccount.userId);
            }
            // Loads the existing contact records for the changed users; this map is used both to
            // refresh non-friend contacts and, inside the batch, to override the discussion rows.
            final HashMap<String, ContactAccount> friendList = aliAccountDaoOp.queryExistingAccounts(userIds, true,
                false, null);
            List<ContactAccount> needToUpdateForNew = new ArrayList<ContactAccount>();
            for (DiscussionAccount das : changedDataList) {
                ContactAccount cfriend = friendList.get(das.userId);
                // Only existing contacts that are not friends are touched; an empty displayName or
                // headImageUrl from the discussion keeps the contact's current value.
                if (cfriend != null && !cfriend.isMyFriend()) {// 非好友用讨论组中的昵称和头像更新
                    cfriend.nickName = TextUtils.isEmpty(das.displayName) ? cfriend.nickName : das.displayName;
                    cfriend.headImageUrl = TextUtils.isEmpty(das.headImageUrl) ? cfriend.headImageUrl
                        : das.headImageUrl;
                    needToUpdateForNew.add(cfriend);
                }
            }
            // Loaded once for both the contact update and the initPinyin calls in the batch, and
            // released only after both have finished.
            pinyinSearchService.loadPinyinLib();
            aliAccountDaoOp.updateCountactAccountsWithoutDelegate(needToUpdateForNew, pinyinSearchService);
            // callBatchTasks runs the read-and-write work as one batch, so the lookup of existing
            // rows and the per-row writes happen together.
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    HashMap<String, DiscussionAccount> discussionAccountMap = queryGroupMembers(discussionId, userIds,
                        false);
                    // Runs with skipMemberFilter false, so a user who is in changedDataList but
                    // not in groupMemberIds is treated as not stored and gets the createOrUpdate
                    // path.
                    overrideAccountsFromDb(discussionAccountMap, changedDataList, friendList);// 已在表内的更新，不在的新建
                    return null;
                }

            });

            pinyinSearchService.releasePinyinLib();
            // A single notification for the whole discussion (null user, type 0), sent only after
            // the batch finishes.
            notificationService.notifyChange("discussioncontactdb", tableName, discussionId, null,
                0, null);// 通知
            return true;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return false;
        }
    }

    private void matchFriendAccountsInIndex(IndexResult indexResult, String discussionId, String searchStr,
            List<DiscussionAccount> friends, List<DiscussionAccount> admins, boolean forAt) {
        // Only hits from the discussion_account table are considered; results from other tables
        // are ignored.
        if ("discussion_account".equals(indexResult.getTableName())) {
            List<String> rowIds = indexResult.getRowIdList();
            if (rowIds == null) {
                return;
            }
            List<String> userIds = new ArrayList<String>();

            for (String mergeId : rowIds) {
                // Row ids are merged ids of the form prefix_userId. Each one that starts with
                // discussionId keeps the text after its first underscore, so "d1_u9" gives "u9".
                if (mergeId.startsWith(discussionId)) {
                    userIds.add(mergeId.substring(mergeId.indexOf("_") + 1));// 分割
                }
            }
            // The extracted ids are rebuilt into merged ids for this discussion and filtered by
            // the current member list, so only real current members survive.
            HashMap<String, DiscussionAccount> discussionAccountMap = queryGroupMembers(discussionId, userIds, false);
            String highlightColor="#108EE9";
            // 根据搜索 匹配名称语句 包装成可替换富文本
            if (!forAt) {
                // The current user is removed from ordinary searches, but kept when forAt is true.
                discussionAccountMap.remove(BaseHelperUtil.obtainUserId());// 不显示自己
            }
            // The loop walks userIds rather than the map, so the output keeps the index's hit
            // order.
            int size = userIds.size();
            for (int i = 0; i < size; i++) {// 讨论组成员的userId要跟讨论的 id相对应
                DiscussionAccount friend = discussionAccountMap.get(userIds.get(i));// 已匹配 所有人都在群中
                if (friend != null) {
                    // Builds a highlighted abstract of the display name around the search text and
                    // stores it in searchDes, one of the cursor columns.
                    friend.searchDes = localSearchService.highlightAbstract(friend.displayName, searchStr,
                        friend.displayName.length(), highlightColor);
                    // With a null admin list every member goes to friends. Otherwise position "1"
                    // goes to friends, "2" or "3" to admins, and any other position is dropped.
                    if (admins == null || TextUtils.equals("1", friend.position)) {
                        friends.add(friend);
                    } else if (TextUtils.equals("2", friend.position) || TextUtils.equals("3", friend.position)) {
                        admins.add(friend);
                    }
                }
            }
        }
    }

    /**
     * 更新讨论组成员的某个字段.
     * 
     * @param discussionId
     *            讨论组id
     * @param userId
     *            用户id
     * @param whereField
     *            要更新的字段名
     * @param fieldValue
     *            新值
     */
    public <T> void updateCertainFriendStatus(String discussionId, String userId, String whereField, T fieldValue) {
        try {
            // Only the row with this merged id is updated, so a user's rows in other discussions
            // keep their values.
            String _ID = DiscussionAccount.getMergeId(discussionId, userId);
            UpdateBuilder<DiscussionAccount, String> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("_id", _ID);
            // The column name comes from the caller and is written as given, so it must match a
            // column of the table or the update throws and is only logged.
            updateBuilder.updateColumnValue(whereField, fieldValue);
            SocialLogger.info("cm",
                "updateCertainFriendStatus:更新" + discussionId + "_" + userId + "结果" + updateBuilder.update());
            // The notification carries both the discussion and the user, with type 0 and the tag
            // "update".
            notificationService.notifyChange("discussioncontactdb", tableName, discussionId, userId,
                0, "update");// 通知
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }

    }

    /**
     * Merges incoming member data with the contact records and the rows already stored, then
     * writes each non-deleted account. Rows already present are updated; others go through
     * createOrUpdate.
     */
    private void overrideAccountsFromDb(HashMap<String, DiscussionAccount> cFriends, List<DiscussionAccount> accounts,
            HashMap<String, ContactAccount> friendList) throws SQLException {
        for (DiscussionAccount dAccount : accounts) {
            // Entries flagged isDelete are neither written nor removed here; their stored rows, if
            // any, stay unchanged.
            if (dAccount.isDelete) {// 遇到退群的人
                continue;
            }
            // 覆盖好友信息
            ContactAccount oAccount = friendList.get(dAccount.userId);
            if (oAccount != null) {
                // A non-empty contact remark name replaces the discussion display name; for
                // example, remark "Mom" over displayName "Lin" stores "Mom".
                dAccount.displayName = TextUtils.isEmpty(oAccount.remarkName) ? dAccount.displayName
                    : oAccount.remarkName;
                // stranger is true only when friendStatus is exactly 0; realFriend follows the
                // contact's isMyFriend result.
                dAccount.stranger = oAccount.friendStatus == 0 && oAccount.friendStatus != -1;
                dAccount.realFriend = oAccount.isMyFriend();
            }
            // 覆盖地区信息
            if (cFriends.containsKey(dAccount.userId)) {
                // area and province are taken from the stored row, so existing values win over
                // whatever the incoming data carries for them.
                dAccount.area = cFriends.get(dAccount.userId).area;
                dAccount.province = cFriends.get(dAccount.userId).province;
                // Pinyin is recomputed after the display name may have changed, so the stored
                // pinyin fields match the final name.
                dAccount.initPinyin(pinyinSearchService);
                dao.update(dAccount);
            } else {
                dAccount.initPinyin(pinyinSearchService);
                dao.createOrUpdate(dAccount);
            }
        }
    }

    public void updateDiscussionInfoByCountactAccount(final HashMap<String, ContactAccount> contactAccountMap) {
        if (contactAccountMap != null && !contactAccountMap.isEmpty()) {
            // The keys are the user ids to refresh; the query matches every discussion row of
            // these users, across all discussions.
            ArrayList<String> accountIds = new ArrayList<String>(contactAccountMap.keySet());
            final List<DiscussionAccount> updateAccountList = new ArrayList<DiscussionAccount>();
            CloseableWrappedIterable<DiscussionAccount> closeableIterator = null;
            try {
                PreparedQuery<DiscussionAccount> prepare = dao.queryBuilder().where()
                    .in("userId", accountIds).prepare();
                closeableIterator = dao.getWrappedIterable(prepare);
                for (DiscussionAccount dAccount : closeableIterator) {
                    // Each matched row copies the contact's avatar, display name and friend flags;
                    // stranger again holds only when friendStatus is 0.
                    if (contactAccountMap.containsKey(dAccount.userId)) {
                        ContactAccount contactAccount = contactAccountMap.get(dAccount.userId);
                        dAccount.headImageUrl = contactAccount.headImageUrl;
                        dAccount.displayName = contactAccount.getDisplayName();
                        dAccount.stranger = contactAccount.friendStatus == 0 && contactAccount.friendStatus != -1;
                        dAccount.realFriend = contactAccount.isMyFriend();
                        updateAccountList.add(dAccount);
                    }
                }
                if (!updateAccountList.isEmpty()) {
                    // All updates are written in one batch, and the pinyin library is held only
                    // while that batch runs.
                    dao.callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            pinyinSearchService.loadPinyinLib();
                            for (DiscussionAccount da : updateAccountList) {
                                da.initPinyin(pinyinSearchService);
                                dao.update(da);
                            }
                            pinyinSearchService.releasePinyinLib();
                            return null;
                        }
                    });

                }
                // Null discussion and user ids signal a change that may span many discussions; the
                // notification is sent even when no row needed updating.
                notificationService.notifyChange("discussioncontactdb", tableName, null, null, 0,
                    null);// 通知
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            } finally {
                // Closed only after the batch, because the iterable was opened before the updates
                // began.
                if (dbHelper != null)
                    dbHelper.closeIterable(closeableIterator);
            }
            // Logs how many contacts were given against how many discussion rows were updated; one
            // contact can account for several rows.
            SocialLogger.info("cm",
                "讨论组更新本地成员头像和名称: from : " + contactAccountMap.size() + " to " + updateAccountList.size());
        }

    }
}
