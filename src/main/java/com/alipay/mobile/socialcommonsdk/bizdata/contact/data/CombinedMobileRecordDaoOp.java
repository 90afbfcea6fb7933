/*
 * Maintains one ORMLite table, "combined_mobile_account", for the current user, merging
 * phone-contact records with friend accounts, and serves list, count, lookup and keyword-search
 * queries over it. The four synchronized combine and update methods share one pipeline. They
 * gather incoming or stored rows into maps keyed by mobileId or phoneNo, and classify each row by
 * how many accounts its phone number matches. They then merge numbers shared by several accounts
 * as a group, and finally delete and write everything in one batch through updateMergedList, which
 * notifies DataSetNotificationService. Per-user preference flags, keyed by a constant plus userId,
 * record whether the first full friend and contact merges have run. Search hits come from the
 * LocalSearchService index, are filtered against this table, and get highlighted display fields
 * before being turned into a cursor.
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
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.StringUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.MobileEncryptOrmliteHelper;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 管理通讯录和好友的混合列表处理
 */
public class CombinedMobileRecordDaoOp implements DaoOpBase {
    /**
     * Preference key prefix. The stored key is this value plus userId, and it is set once the
     * friend list has been merged, including the case where the first friend list is empty.
     */
    public static final String FRIEND_COMBINED  = "fm_done";        //表示好友混合是否完成
    /**
     * Preference key prefix for the contact merge. combineMobileList sets it on an empty first run
     * or when isFinishSync is true, and setCombinedDone also sets it.
     */
    public static final String MOBILE_COMBINED  = "mm_done";        //表示通讯录混合是否完成
    /**
     * DAO keyed by the String _id column, which the code reads back as mobileId. It is null when
     * no database helper exists. Callers are expected to check checkIsGood first, because the
     * other methods use it directly.
     */
    private final Dao<MobileRecordAccount, String> accountDao;         //混合账号列表
    private final LocalSearchService        localSearchService;        //搜索lib
    private final PinyinSearchService       pinyinSearchService;       //拼音lib
    private final MobileEncryptOrmliteHelper  dbHelper;                  //数据库
    private final DataSetNotificationService notificationService;      //存储变更的监听
    private final String                    userId;                    //当前用户id
    
    /**
     * The DAO and helper are per user. The three services are looked up once from the framework
     * context and reused by every method.
     */
    public CombinedMobileRecordDaoOp(final String userId) {
    	this.userId    = userId;
        this.dbHelper  = MobileEncryptOrmliteHelper.getInstance(userId);
        // Opens the DAO on the named table. If the helper is missing, the DAO stays null and
        // checkIsGood returns false.
        this.accountDao = (dbHelper != null) ? dbHelper.getDbDao(MobileRecordAccount.class, "combined_mobile_account") : null;

        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        notificationService = (DataSetNotificationService) context.findServiceByInterface(DataSetNotificationService.class.getName());
        pinyinSearchService = (PinyinSearchService) context.findServiceByInterface(PinyinSearchService.class.getName());
        localSearchService = (LocalSearchService) context.findServiceByInterface(LocalSearchService.class.getName());
        SocialLogger.info("cm", "CombinedMobileRecordDaoOp创建_userid=" + userId);
    }

    @Override
    public boolean checkIsGood() {
        return dbHelper != null && accountDao != null;
    }

    /**
     * 混合好友列表
     *
     * @param friendList 好友列表
     */
    public synchronized void combineFriendList(List<ContactAccount> friendList) {
        // On the first run with an empty list, only the done flag is written and nothing touches
        // the table. Once the flag is set, an empty list falls through to the full merge below
        // with no live friends.
        if(friendList.isEmpty() && !isCombinedDone(FRIEND_COMBINED)) {
            SocialLogger.info("cm", "combineFriendList:无好友数据");
            SocialPreferenceManager.putBoolean(FRIEND_COMBINED + userId, true);
            return;
        }

        SocialLogger.info("cm", "combineFriendList:混合好友列表start");
        // The pinyin library must be loaded before any init*Friend or initNamePinyin call builds
        // sort and search strings. It is released at the end.
        pinyinSearchService.loadPinyinLib();

        ArrayList<String> idList = new ArrayList<>(friendList.size());
        HashMap<String, ContactAccount> friendMap = new HashMap<>(friendList.size());
        for(ContactAccount friend : friendList) {
            // Deleted friends are left out of both idList and friendMap. Their stored rows are
            // still picked up through friendStatus 1 to 3 and are treated as non-friends from then
            // on.
            if(friend.isDelete) {
                continue;
            }
            idList.add(friend.userId);
            friendMap.put(friend.userId, friend);
        }

        //更新
        HashMap<String, MobileRecordAccount> recordMap = new HashMap<>();//通讯录账户 hash userid->MobileRecordAccount
        // recordMap receives rows whose _id is in idList plus every row currently marked
        // friendStatus 1, 2 or 3, so former friends missing from the list are also reclassified.
        queryCombinedFriends(idList, recordMap);

        //通过账号和通讯录的匹配处理来确定可以新增或更新的记录
        ArrayList<MobileRecordAccount> updateAccountList = new ArrayList<>(friendMap.size() + recordMap.size());
        HashSet<String> updateMobiles  = new HashSet<>();
        HashSet<String> deleteMobileId = new HashSet<>();
        // Returns three outputs: rows to write, phone numbers whose rows need a group merge
        // (matchedAccounts other than 0 or 1), and ids of unmatched non-friend rows to delete.
        processFriendAndMobile(friendMap, recordMap, updateAccountList, updateMobiles, deleteMobileId);

        //查询受影响的通讯录记录
        HashMap<String, HashSet<MobileRecordAccount>> changedMobiles = new HashMap<>();
        // Reloads every row with a non-null phoneName under those numbers, grouped by phoneNo. The
        // next call then re-decides friend binding, counts and visibility for each group.
        queryAffectedRecord(updateMobiles, changedMobiles);

        //合并受影响的通讯录记录
        mergeFriendAndMobileList(updateAccountList, friendMap, changedMobiles);

        //此处直接生成删除记录的条件
        Where<MobileRecordAccount, String> deleteWhere = null;
        try {
            // The where clause is built only when there are ids. A null where with doDeleteAll
            // false makes updateMergedList skip deletion and only write rows.
            if(!deleteMobileId.isEmpty()) {
                // Only this clause is reused. updateMergedList builds its own DeleteBuilder and
                // attaches it with setWhere.
                deleteWhere = accountDao.deleteBuilder().where();
                deleteWhere.in("_id", deleteMobileId);
            }
        } catch (SQLException ex) {
            SocialLogger.error("cm", ex);
        }

        // The flag is written before the batch runs. A failure inside updateMergedList is only
        // logged, and the flag stays true.
        SocialPreferenceManager.putBoolean(FRIEND_COMBINED + userId, true);  //更新混合标记
        updateMergedList(deleteWhere, false, updateAccountList);

        pinyinSearchService.releasePinyinLib();
        SocialLogger.info("cm", "combineFriendList:混合好友列表end");
    }

    /**
     * 混合通讯录列表
     * @param phoneList     通讯录列表
     * @param isFinishSync  是否是手动同步全部完成，需要设置标记
     */
    public synchronized void  combineMobileList(List<MobileRecordAccount> phoneList, boolean isFinishSync) {
        // Same first-run shortcut as combineFriendList: an empty list with the flag unset only
        // marks the contact merge done.
        if(phoneList.isEmpty() && !isCombinedDone(MOBILE_COMBINED)) {
            SocialLogger.info("cm", "combineMobileList:无通讯录数据");
            SocialPreferenceManager.putBoolean(MOBILE_COMBINED + userId, true);
            return;
        }

        SocialLogger.info("cm", "combineMobileList:混合通讯录列表start");
        pinyinSearchService.loadPinyinLib();

        //批量全部处理
        HashMap<String, ContactAccount> needCombindMap = new HashMap<>();
        // Fills needCombindMap through AliAccountDaoOp. Later steps look entries up by each
        // record's mobileId, so its keys are treated as the same ids as mobileId.
        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).queryFriendsForMobile(needCombindMap); //读取好友数据

        HashMap<String, MobileRecordAccount> recordAccountMap = new HashMap<>();//通讯录账户 hash userid->MobileRecordAccount
        HashMap<String, HashSet<MobileRecordAccount>> mobileRecordAccountMap = new HashMap<>(); //电话号码->通讯录账户，一个电话号码可以对应多个user账户
        // Builds two views of the incoming contacts. recordAccountMap is keyed by mobileId, where
        // a later duplicate replaces an earlier one. mobileRecordAccountMap groups by phoneNo, so
        // every number, even one with a single record, goes through mergeFriendAndMobileList.
        for(MobileRecordAccount account : phoneList) {
            // Records with negative friendStatus are dropped here. Because this pass clears the
            // whole table before writing, they do not survive in it.
            if(account.friendStatus >= 0) { //只处理friendStatus不小于0的记录
                recordAccountMap.put(account.mobileId, account);
                HashSet<MobileRecordAccount> mobileSet;
                if(mobileRecordAccountMap.containsKey(account.phoneNo)) {
                    mobileSet = mobileRecordAccountMap.get(account.phoneNo);
                } else {
                    mobileSet = new HashSet<>();
                }
                mobileSet.add(account);
                // The put is repeated for an existing set too, which only stores the same set
                // again.
                mobileRecordAccountMap.put(account.phoneNo, mobileSet);
            }
        }

        //处理无绑定的好友
        ArrayList<MobileRecordAccount> updateAccountList = new ArrayList<>(needCombindMap.size() + recordAccountMap.size());
        // Adds standalone rows only for friends that have no incoming phone record under their id.
        // Friends with a record are handled by the group merge.
        processFriendsNoBinding(needCombindMap, recordAccountMap, updateAccountList);

        //合并处理，将所有的通讯录数据都处理完成
        mergeFriendAndMobileList(updateAccountList, needCombindMap, mobileRecordAccountMap);

        //修改标记
        if(isFinishSync) {
            // The flag is set only when the caller marks the sync as finished, so partial batches
            // leave it unset. The write that follows passes doDeleteAll true with no where, so the
            // whole table is cleared and refilled from updateAccountList in one batch.
            SocialPreferenceManager.putBoolean(MOBILE_COMBINED + userId, true);
        }

        //删除全部后重新写入
        updateMergedList(null, true, updateAccountList);

        pinyinSearchService.releasePinyinLib();
        SocialLogger.info("cm", "combineMobileList:混合通讯录列表end");
    }

    /**
     * 好友数据更新后的混合处理
     * @param friendMap 更新过的好友列表，用userid做索引的hash
     */
    public synchronized void updateFriendList(HashMap<String, ContactAccount> friendMap) {
        // friendMap holds changed friends keyed by user id. It is also extended below with friend
        // data for accounts sharing an affected number.
        SocialLogger.info("cm", "updateFriendList:好友更新混合" + friendMap.size());
        HashMap<String, MobileRecordAccount> recordMap = new HashMap<>(friendMap.size());
        // The rows read next are only those whose _id is a key of friendMap. Unlike
        // combineFriendList, rows with friendStatus 1 to 3 are not pulled in, so only the changed
        // friends are revisited.
        pinyinSearchService.loadPinyinLib();

        //读取已有的混合记录
        queryExistingIds(friendMap.keySet(), recordMap);

        //通过账号和通讯录的匹配处理来确定可以新增或更新的记录
        ArrayList<MobileRecordAccount> updateAccountList = new ArrayList<>(friendMap.size() + recordMap.size());
        HashSet<String> updateMobiles  = new HashSet<>();
        HashSet<String> deleteMobileId = new HashSet<>();
        // Same classification as in combineFriendList. Numbers with several accounts go to
        // updateMobiles, and unmatched non-friends go to deleteMobileId.
        processFriendAndMobile(friendMap, recordMap, updateAccountList, updateMobiles, deleteMobileId);

        //按手机号码匹配的记录重新读取好友数据
        List<String> matchedMobileIdList = queryAllMatchedIds(updateMobiles);
        // Passes the ids of every stored row under the affected numbers, so friendMap also carries
        // data for the other accounts in those groups. Without this, they would be treated as
        // non-friends in the merge.
        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).queryFriendsForMobile(friendMap, matchedMobileIdList);

        //查询受影响的通讯录记录
        HashMap<String, HashSet<MobileRecordAccount>> changedMobiles = new HashMap<>();
        // Groups the stored rows of the affected numbers by phoneNo for the merge that follows.
        queryAffectedRecord(updateMobiles, changedMobiles);

        //合并受影响的通讯录记录
        mergeFriendAndMobileList(updateAccountList, friendMap, changedMobiles);

        //此处直接生成删除记录的条件
        Where<MobileRecordAccount, String> deleteWhere = null;
        try {
            if(!deleteMobileId.isEmpty()) {
                deleteWhere = accountDao.deleteBuilder().where();
                deleteWhere.in("_id", deleteMobileId);
            }
        } catch (SQLException ex) {
            SocialLogger.error("cm", ex);
        }

        // Unlike the full combine methods, this pass sets no preference flag.
        updateMergedList(deleteWhere, false, updateAccountList);
        pinyinSearchService.releasePinyinLib();
        SocialLogger.info("cm", "updateFriendList:好友更新混合Done");
    }

    /**
     * 通讯录刷新按照phoneNo来更新
     * @param needUpdatePhoneNoes 需要更新的phoneNo
     * @param phoneList  通讯录更新数据
     */
    public synchronized void updateMobileList(Collection<String> needUpdatePhoneNoes, List<MobileRecordAccount> phoneList) {
        // For each number in needUpdatePhoneNoes, every stored row is deleted and replaced by rows
        // rebuilt from phoneList in the same batch.
        SocialLogger.info("cm", "updateMobileList:通讯录更新混合" + phoneList.size());
        pinyinSearchService.loadPinyinLib();
        // Starts from the ids already stored under those numbers. The incoming ids are appended
        // below, so duplicates are possible; the list is only used to fetch friend data.
        List<String> matchedMobileIdList = queryAllMatchedIds(needUpdatePhoneNoes);

        HashMap<String, ContactAccount>                   needCombindMap  = new HashMap<>();
        HashMap<String, MobileRecordAccount>              recordAccountMap = new HashMap<>();//通讯录账户 hash userid->MobileRecordAccount
        HashMap<String, HashSet<MobileRecordAccount>> mobileRecordAccountMap = new HashMap<>(); //电话号码->通讯录账户，一个电话号码可以对应多个user账户
        for(MobileRecordAccount account : phoneList) {
            if(account.friendStatus >= 0) {
                recordAccountMap.put(account.mobileId, account);
                // Incoming ids are added so that friend data is also loaded for contacts that are
                // new to the table.
                matchedMobileIdList.add(account.mobileId);
                HashSet<MobileRecordAccount> mobileSet;
                if(mobileRecordAccountMap.containsKey(account.phoneNo)) {
                    mobileSet = mobileRecordAccountMap.get(account.phoneNo);
                } else {
                    mobileSet = new HashSet<>();
                }
                mobileSet.add(account);
                mobileRecordAccountMap.put(account.phoneNo, mobileSet);
            }
        }

        AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        // Without AliAccountDaoOp there is no friend data. The method releases the pinyin library
        // and returns without changing the table.
        if(aliAccountDaoOp == null){
            SocialLogger.error("cm", " accountDaoOp is null return ");
            pinyinSearchService.releasePinyinLib();
            return;
        }
        aliAccountDaoOp.queryFriendsForMobile(needCombindMap, matchedMobileIdList);
        ArrayList<MobileRecordAccount> updateAccountList = new ArrayList<>(needCombindMap.size() + recordAccountMap.size());
        // Friends loaded for these ids that have no incoming phone record get standalone rows.
        processFriendsNoBinding(needCombindMap, recordAccountMap, updateAccountList);

        //合并处理，将所有的通讯录数据都处理完成
        mergeFriendAndMobileList(updateAccountList, needCombindMap, mobileRecordAccountMap);

        //此处直接生成删除记录的条件
        Where<MobileRecordAccount, String> deleteWhere = null;
        try {
            // Deletion is keyed on phoneNo, not _id. With an empty number collection nothing is
            // deleted, and the rows are only created or updated.
            if(!needUpdatePhoneNoes.isEmpty()) {
                deleteWhere = accountDao.deleteBuilder().where();
                deleteWhere.in("phoneNo", needUpdatePhoneNoes);

            }
        } catch (SQLException ex) {
            SocialLogger.error("cm", ex);
        }

        updateMergedList(deleteWhere, false, updateAccountList);
        pinyinSearchService.releasePinyinLib();
        SocialLogger.info("cm", "updateMobileList:通讯录更新混合Done");
    }

    /**
     * 查询通讯录列表
     * @return 自己的记录游标和混合列表游标
     */
    public Cursor[] loadCombinedCursor(boolean includeSelf, int loadType) {
        // Returns the self cursor first and the list cursor second. If anything throws, it returns
        // two empty cursors with only an _id column instead.
        SocialLogger.info("cm", "loadCombinedCursor:开始读取混合列表" + includeSelf);
        try {
            // Both queries select the same column list, so the two cursors have matching columns.
            List<String> allColumns = getListColumns();

            QueryBuilder<MobileRecordAccount, String> qb = accountDao.queryBuilder();
            // Both cursors are sorted by mobilePinyinStr ascending.
            qb.selectColumns(allColumns)
              .orderBy("mobilePinyinStr", true);

            Where<MobileRecordAccount, String> where = qb.where();

            //这里筛选通讯录或者是好友
            switch (loadType) {
                // Type 0 lists every row shown as a contact entry.
                case 0:
                    where.eq("showAsMobile", true);
                    break;
                // Type 1 keeps rows shown as contacts that are two-way contacts, plus every friend
                // (friendStatus above 0) whether or not it is shown as a contact.
                case 1:
                    //二选一：(showAsMobile and twoWayOfContact) or friendStatus
                    where.or(where.and(where.eq("showAsMobile", true), where.eq("twoWayOfContact", 1)), where.gt("friendStatus", 0));
                    break;
                // Type 2 keeps friends that are also shown as contact entries.
                case 2:
                    where.gt("friendStatus", 0).and().eq("showAsMobile", true);
                    break;
            }

            PreparedQuery<MobileRecordAccount> matchQuery;
            // The self query selects rows with friendStatus 3 that are shown as contacts. When
            // includeSelf is false, both this query and the main list also exclude the row whose
            // _id equals userId.
            if (includeSelf) {
                matchQuery = accountDao.queryBuilder()
                        .selectColumns(allColumns)
                        .orderBy("mobilePinyinStr", true).where()
                        .eq("friendStatus", 3)//添加自己
                        .and()
                        .eq("showAsMobile", true)
                        .prepare();
            } else {
                matchQuery = accountDao.queryBuilder()
                        .selectColumns(allColumns)
                        .orderBy("mobilePinyinStr", true).where()
                        .eq("friendStatus", 3)//添加自己
                        .and()
                        .eq("showAsMobile", true)
                        .and()
                        .ne("_id", userId).prepare(); //过滤自己
                where.and().ne("_id", userId);                          //过滤自己
            }

            PreparedQuery<MobileRecordAccount> allQuery = where.prepare();
            // Takes the raw Android cursors out of the ORMLite results. The returned cursors
            // remain open for the caller to read and close.
            Cursor allCursor = ((AndroidDatabaseResults) accountDao.iterator(allQuery).getRawResults()).getRawCursor();
            Cursor matchCursor = ((AndroidDatabaseResults) accountDao.iterator(matchQuery).getRawResults()).getRawCursor();

            SocialLogger.info("cm",
                    "loadCombinedCursor:读取混合列表" + allCursor.getCount() + "-" + matchCursor.getCount());
            return new Cursor[]{matchCursor, allCursor};
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        // Fallback for any failure: empty cursors keep the two-element shape callers expect.
        return new Cursor[]{new MatrixCursor(new String[]{"_id"}),
                new MatrixCursor(new String[]{"_id"})};
    }
    
    /**
     * 根据userId获取账户
     * @param userId 账户id
     * @return 查不到或出错时为null
     */
    public MobileRecordAccount queryAccountById(String userId) {
        // Returns null both when no row has this _id and when the query throws. The parameter
        // shadows the userId field.
        MobileRecordAccount account = null;
        try {
        	account = accountDao.queryForId(userId);
        } catch (Exception ex) {
        	SocialLogger.error("cm", ex);
        }
        return account;
    }
    
    /**
     * 根据电话号码获取非好友账户
     * @param phoneNumber 电话号码
     * @return 匹配的账户列表
     */
    public List<ContactAccount> queryAccountByPhoneNumber(String phoneNumber) {
        // Returns only non-friend rows (friendStatus 0) stored under exactly this phone number,
        // ordered by activeAccount ascending. Each row is converted through initByMobile, and the
        // list is empty when nothing matches or on error.
        List<ContactAccount> result = new ArrayList<>();
        CloseableWrappedIterable<MobileRecordAccount> wrappedIterable = null;
        try {
            PreparedQuery<MobileRecordAccount> preparedQuery = accountDao.queryBuilder()
                    .orderBy("activeAccount", true)
                    .where()
                    .eq("phoneNo", phoneNumber)
                    .and()
                    .eq("friendStatus", 0)
                    .prepare();
            wrappedIterable = accountDao.getWrappedIterable(preparedQuery);
            ContactAccount contactAccount;
            for (MobileRecordAccount account : wrappedIterable) {
                contactAccount = new ContactAccount();
                contactAccount.initByMobile(account);
                result.add(contactAccount);
            }
        } catch (Exception ex) {
            SocialLogger.error("cm", ex);
        } finally {
            if (dbHelper != null) {
                // Closes the ORMLite iterable even after an exception, which releases the
                // underlying database cursor.
                dbHelper.closeIterable(wrappedIterable);
            }
        }
        return result;
    }
    
    /**
     * 根据查询条件，查询通讯录中的所有账户信息
     * @param includeSelf false的时候不包括自己
     * @param loadType 加载类型
     * @return 账户列表
     */
    public List<MobileRecordAccount> queryAllCombinedAccount(boolean includeSelf, int loadType) {
        // The filters differ from loadCombinedCursor: showAsMobile is never checked, and every
        // type also requires a non-null, non-empty account.
        SocialLogger.info("cm", "queryAllCombinedAccount:开始读取混合列表" + includeSelf);
        List<MobileRecordAccount> allList = new ArrayList<>();
        
        try {
        	QueryBuilder<MobileRecordAccount, String> qb = accountDao.queryBuilder();
            List<String> allColumns = getListColumns();

            qb.selectColumns(allColumns)
              .orderBy("mobilePinyinStr", true);

            Where<MobileRecordAccount, String> where = qb.where();
            
            switch (loadType) {
	            // Type 0 keeps every row with friendStatus 0 or above, so negative statuses are
	            // excluded.
	            case 0:
	            	where.ge("friendStatus", 0);
	            	break;
	            // Type 1 keeps two-way contacts or friends.
	            case 1:
	                where.or(where.eq("twoWayOfContact", 1), where.gt("friendStatus", 0));
	            	break;
	            // Type 2 keeps friends only (friendStatus above 0).
	            case 2:
	            	where.gt("friendStatus", 0);
	            	break;
            }
        	
            where.and().isNotNull("account").and().ne("account", "");
            
            // Removes the current user's own row by _id.
            if (!includeSelf) {
            	where.and().ne("_id", userId);
            }
            
            PreparedQuery<MobileRecordAccount> allQuery = where.prepare();
            CloseableWrappedIterable<MobileRecordAccount> iterator = accountDao.getWrappedIterable(allQuery);
            
            // The objects carry only the columns from getListColumns; the others keep their
            // default values.
            for (MobileRecordAccount account : iterator) {
            	allList.add(account);
            }
            
            SocialLogger.info("cm", "queryAllCombinedAccount:读取混合列表" + allList.size());
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return allList;
    }

    /**
     * 按userId查询账户，排除friendStatus为3的记录
     * @param userIds 要查询的userId
     * @param loadType 加载类型
     * @return userId->账户
     */
    public HashMap<String, MobileRecordAccount> queryByUserIdsIgnoreStars(List<String> userIds, int loadType) {
        HashMap<String, MobileRecordAccount> resultMap = new HashMap<>();
        // A null list returns an empty map without running any query.
        if (userIds != null) {
            SocialLogger.info("cm", "queryByUserIdsIgnoreStars: loadType" + loadType + " userIds:" + userIds.size());
            CloseableWrappedIterable<MobileRecordAccount> iterable = null;
            try {
                List<String> allColumns = getListColumns();
                QueryBuilder<MobileRecordAccount, String> qb = accountDao.queryBuilder();
                qb.selectColumns(allColumns);
                Where<MobileRecordAccount, String> where = qb.where();

                //这里筛选通讯录或者是好友
                switch (loadType) {
                    case 0:
                        where.eq("showAsMobile", true);
                        break;
                    case 1:
                        where.or(where.and(where.eq("showAsMobile", true), where.eq("twoWayOfContact", 1)), where.gt("friendStatus", 0));
                        break;
                    case 2:
                        where.gt("friendStatus", 0).and().eq("showAsMobile", true);
                        break;
                }

                // Restricts the result to the given ids and drops rows with friendStatus 3. The
                // results are keyed by mobileId, so an id with no matching row is simply absent.
                PreparedQuery<MobileRecordAccount> query = where.and().in("_id", userIds).and().ne("friendStatus", 3)
                        .prepare();
                iterable = accountDao.getWrappedIterable(query);
                for (MobileRecordAccount account : iterable) {
                    resultMap.put(account.mobileId, account);
                }
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            } finally {
                if (dbHelper != null) {
                    dbHelper.closeIterable(iterable);
                }
            }
            SocialLogger.info("cm", "queryByUserIdsIgnoreStars:获取指定userId账户,大小: " + resultMap.size());
        }
        return resultMap;
    }

    /**
     * 查询好友或通讯录
     * @param keyword     搜索词
     * @param includeSelf 是否包括自己
     * @param loadType 加载类型
     */
    public Cursor doSearchCombinedCursor(String keyword, boolean includeSelf, int loadType) {
        // Returns a cursor of matched rows in index order with highlight fields filled in. It
        // returns an empty single-column cursor when the index has no hits, when the first hit
        // belongs to another table, or on error.
        SocialLogger.info("cm", "doSearchCombinedCursor:搜索" + keyword + includeSelf + loadType);
        MatrixCursor matchItemsCursor = new MatrixCursor(new String[]{"_id"});
        try {
            //搜索索引，得到记录id和命中的字段
            List<IndexResult> indexResults = localSearchService.doSearch(dbHelper.INDEX_NAME_COMBINED, keyword, 0, 500);
            if(indexResults == null || indexResults.isEmpty()) {
                return matchItemsCursor;
            }
            // Only the first IndexResult is used. Its row id list and field list are parallel, so
            // each id comes with the field it matched on.
            IndexResult result = indexResults.get(0);
            if(!"combined_mobile_account".equals(result.getTableName())) {
                return matchItemsCursor; //只处理混合表的结果
            }

            List<String> returnIds = new ArrayList<>(result.getRowIdList().size()); //查询到的id
            // returnIds is filled in the same order as matchItems, and the cursor uses both lists
            // in that order.
            List<MobileRecordAccount> matchItems = queryItemByIds(result.getRowIdList(), result.getFieldList(), keyword, includeSelf, loadType, returnIds);
            matchItemsCursor = composeItemCursor(returnIds, matchItems);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return matchItemsCursor;
    }

    /**
     * 查询好友或通讯录
     * @param keyword     搜索词
     * @param includeSelf 是否包括自己
     * @param isFriendSearch true：按加载类型0搜索  false：按加载类型2搜索
     */
    public Cursor doSearchCombinedCursor(String keyword, boolean includeSelf, boolean isFriendSearch) {
        // true maps to load type 0 (all contact-shown rows) and false maps to load type 2 (friends
        // shown as contacts).
        return isFriendSearch ? doSearchCombinedCursor(keyword, includeSelf, 0) :
                       doSearchCombinedCursor(keyword, includeSelf, 2);
    }

    /**
     * 查询混合列表中有账号的记录数量
     */
    public long querySize(int loadType) {
        try {
            // Counts rows with only _id selected, using the same type filters as
            // queryAllCombinedAccount. The current user is not excluded.
            Where<MobileRecordAccount, String> where = accountDao.queryBuilder().selectColumns("_id").where();

            //这里筛选通讯录或者是好友
            switch (loadType) {
                case 0:
                    where.ge("friendStatus", 0);
                    break;
                case 1:
                    where.or(where.eq("twoWayOfContact", 1), where.gt("friendStatus", 0));
                    break;
                case 2:
                    where.gt("friendStatus", 0);
                    break;
            }

            where.and().isNotNull("account").and().ne("account", "");
            // Counts rows that have a non-empty account. Returns 0 if the query throws.
            return where.countOf();
        } catch (SQLException ex) {
            SocialLogger.error("cm", ex);
        }

        return 0;
    }

    /**
     * 为没有通讯录记录的好友新增记录
     *
     * @param needCombindMap     需要合并的好友列表
     * @param recordAccountMap 提前获取的通讯录记录
     * @param updateAccountList 需要更新或者新增的记录
     */
    private void processFriendsNoBinding(HashMap<String, ContactAccount> needCombindMap,
                                         HashMap<String, MobileRecordAccount> recordAccountMap,
                                         List<MobileRecordAccount> updateAccountList) {
        // Relies on a friend's user id being the same string as the mobileId of that friend's row.
        // Only friends for which isMyFriend is true and which have no existing record get a new
        // row; existing records are not touched here.
        for(Map.Entry<String, ContactAccount> entry : needCombindMap.entrySet()) {
            String userId = entry.getKey();
            ContactAccount contactAccount = entry.getValue();

            //该好友没有对应的记录时新增一个来存储该账户
            if(!recordAccountMap.containsKey(userId) && contactAccount.isMyFriend()) {
                MobileRecordAccount addAccount = new MobileRecordAccount();
                // Builds the new row entirely from the friend, including pinyin via the loaded
                // library.
                addAccount.initNoBindingFriend(pinyinSearchService, contactAccount);
                updateAccountList.add(addAccount);
            }
        }
    }

    /**
     * 好友与通讯录记录的匹配处理
     * @param friendMap   好友列表，用userid做索引的hash
     * @param recordMap   已有的记录，以userId->MobileRecordAccount的形式
     * @param mergedList  记录合并之后的好友+通讯录内容
     * @param updateMobiles 需要重新合并的手机号码
     * @param deleteMobileId 需要删除的 userId
     */
    private void processFriendAndMobile(HashMap<String, ContactAccount> friendMap,
                                      HashMap<String, MobileRecordAccount> recordMap,
                                      List<MobileRecordAccount> mergedList,
                                      HashSet<String> updateMobiles,
                                      HashSet<String> deleteMobileId) {
        // Walks the stored or incoming records, not the friends, deciding for each whether it is
        // written, deleted or deferred to the group merge.
        for(Map.Entry<String, MobileRecordAccount> entry : recordMap.entrySet()) {
            String mobileId = entry.getKey();
            MobileRecordAccount mobileRecord = entry.getValue();

            // Presence in friendMap counts as a friend. When the entry has a value, its own
            // isMyFriend result overrides that, so a key mapped to null still counts as a friend.
            boolean isMyFriend = friendMap.containsKey(mobileId);
            ContactAccount    contactAccount = friendMap.get(mobileId);
            if(contactAccount != null) {   //这里有的时候拿出来的是空
                isMyFriend = contactAccount.isMyFriend();
            }
            // matchedAccounts is the number of accounts that share this record's phone number; it
            // is also set in mergeFriendAndMobileList.
            switch (mobileRecord.matchedAccounts) {
                // With no matched account, a friend keeps the row as a standalone friend entry. A
                // non-friend row has nothing left to show and is queued for deletion by _id.
                case 0://没有匹配的账户
                    if(isMyFriend) {//该账户是好友则独立存储好友内容
                        mobileRecord.initNoBindingFriend(pinyinSearchService, contactAccount);
                        mergedList.add(mobileRecord);
                    } else { //不是好友则删除该记录
                        deleteMobileId.add(mobileId);
                    }
                    break;
                // With exactly one account, a friend row is rebound to the friend's data. A
                // non-friend row copies the profile and becomes a plain contact that displays the
                // account in parentheses.
                case 1: //通讯录对应唯一账户
                    if(isMyFriend) {
                        mobileRecord.initOneBindingFriend(pinyinSearchService, contactAccount);
                    } else {
                        //好友账户的内容复制到记录的字段上
                        if(contactAccount != null) {
                            mobileRecord.nickName = contactAccount.nickName;
                            mobileRecord.remarkName = contactAccount.remarkName;
                            mobileRecord.headImageUrl = contactAccount.headImageUrl;
                            mobileRecord.account = contactAccount.account;
                            mobileRecord.name = contactAccount.name;
                        }
                        // The display name prefers remarkName over nickName. For example,
                        // phoneName "Li", an empty remarkName and nickName "lee" give "Li(lee)",
                        // which is then converted to pinyin.
                        String realUserName = mobileRecord.nickName;
                        if(!TextUtils.isEmpty(mobileRecord.remarkName)) {
                            realUserName = mobileRecord.remarkName;
                        }
                        String userName = mobileRecord.phoneName + "(" + realUserName + ")";
                        //处理好拼音
                        mobileRecord.initNamePinyin(pinyinSearchService, userName);
                        mobileRecord.friendStatus = 0;
                        // Marks the row as a single-account match; friendStatus 0 makes it a
                        // non-friend.
                        mobileRecord.combinedMatched = 1;
                    }
                    mergedList.add(mobileRecord);//只是修改字段直接放入
                    break;
                // Any other count, such as 2 or more accounts on one number, is deferred. The
                // number is merged as a whole group later.
                default: //通讯录对应多个账号
                    updateMobiles.add(mobileRecord.phoneNo);
                    break;
            }
        }

        // After existing records are handled, friends that have no record get new standalone rows.
        processFriendsNoBinding(friendMap, recordMap, mergedList);
    }

    /**
     * 查询这些手机号码下有手机名称的记录，按手机号码分组
     * @param updateMobiles   手机号码
     * @param mobileRecordMap 手机号码->记录
     */
    private void queryAffectedRecord(HashSet<String> updateMobiles,
                                    HashMap<String, HashSet<MobileRecordAccount>> mobileRecordMap) {
        // Finds every stored row with a non-null phoneName under the given numbers. Rows are added
        // to any set already present for their phoneNo.
        CloseableWrappedIterable<MobileRecordAccount> iterable = null;
        try {
            PreparedQuery<MobileRecordAccount> query = accountDao.queryBuilder()
                    .where()
                    .in("phoneNo", updateMobiles)
                    .and()
                    .isNotNull("phoneName")
                    .prepare();
            iterable = accountDao.getWrappedIterable(query);
            for(MobileRecordAccount record:iterable) {
                HashSet<MobileRecordAccount> mobileSet;
                if(mobileRecordMap.containsKey(record.phoneNo)) {
                    mobileSet = mobileRecordMap.get(record.phoneNo);
                } else {
                    mobileSet = new HashSet<>();
                }
                mobileSet.add(record);
                mobileRecordMap.put(record.phoneNo, mobileSet);
            }
        } catch (Exception ex) {
            SocialLogger.error("cm", ex);
        } finally {
            if(dbHelper != null) {
                dbHelper.closeIterable(iterable);
            }
        }
    }

    //按id或好友状态1、2、3查询记录
    private void queryCombinedFriends(List<String> matchedIds, HashMap<String, MobileRecordAccount> recordAccountHashMap) {
        // Selects rows whose _id is in the list or whose friendStatus is 1, 2 or 3, so rows that
        // were friends are returned even when their id is no longer listed.
        CloseableWrappedIterable<MobileRecordAccount> iterable = null;
        try {
            PreparedQuery<MobileRecordAccount> query = accountDao.queryBuilder().where()
                    .in("_id", matchedIds)
                    .or()
                    .eq("friendStatus", 1)
                    .or()
                    .eq("friendStatus", 2)
                    .or()
                    .eq("friendStatus", 3)
                    .prepare();
            iterable = accountDao.getWrappedIterable(query);
            for(MobileRecordAccount record:iterable) {
                recordAccountHashMap.put(record.mobileId, record);
            }
        } catch (Exception ex) {
            SocialLogger.error("cm", ex);
        } finally {
            if(dbHelper != null) {
                dbHelper.closeIterable(iterable);
            }
        }
    }

    /**
     * 合并需要合并的好友+通讯录账号
     * @param mergedList 所有需要更新和添加的account
     * @param needCombindMap 需要合并的好友
     * @param recordHashMap  手机号码->与之相关的记录
     */
    private void mergeFriendAndMobileList(List<MobileRecordAccount> mergedList,
                                         HashMap<String, ContactAccount> needCombindMap,
                                         HashMap<String, HashSet<MobileRecordAccount>> recordHashMap) {
        // Handles one phone-number group per entry. A friend in the group is written as a friend
        // row, and the other rows are hidden except possibly one.
        Iterator<Map.Entry<String, HashSet<MobileRecordAccount>>> it = recordHashMap.entrySet().iterator();
        List<MobileRecordAccount> combinedAccount = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<String, HashSet<MobileRecordAccount>> item = it.next();
            HashSet<MobileRecordAccount> otherAccount = item.getValue();
            // The group size is stored as matchedAccounts on every row that has friend data.
            int combinedCount = otherAccount.size();
            // The list is reused across groups, so it must be cleared here. Its rows were already
            // copied into mergedList at the end of the previous group.
            combinedAccount.clear();
            for(MobileRecordAccount record:otherAccount) {
                // Looks up friend data by the row's mobileId. Rows without data are turned into
                // hidden non-friends below.
                ContactAccount friend =  needCombindMap.get(record.mobileId);
                if(friend != null) {
                    // Friend data is bound even for non-friends, which are then hidden instead of
                    // being written as friends.
                    record.initOneBindingFriend(pinyinSearchService, friend);
                    record.matchedAccounts = combinedCount; //同一电话号码对应的账户数
                    if(!friend.isMyFriend()) {
                        record.showAsMobile = false;
                        combinedAccount.add(record);
                    } else {
                        mergedList.add(record); //好友直接加入
                    }
                } else {
                    record.friendStatus = 0;
                    record.showAsMobile = false;
                    combinedAccount.add(record);
                }
            }

            int nonFriendCount = combinedAccount.size();
            // A single row should represent the number only when no row in the group is a friend.
            boolean shouldShowAsAccount = nonFriendCount == otherAccount.size();//所有账户都不是好友时，需要显示一个为通讯录账号
            //非好友的账号需要复制匹配数
            for(MobileRecordAccount record:combinedAccount) {
                record.combinedMatched = nonFriendCount;
                record.showAsMobile = shouldShowAsAccount;
                shouldShowAsAccount = false; //只显示一个为真
            }
            mergedList.addAll(combinedAccount);
        }
    }

    //按_id查询已有的混合记录
    private void queryExistingIds(Collection<String> userIds,
                               HashMap<String, MobileRecordAccount> recordMap) { //这里不是好友，是混合列表
        // Loads rows whose _id is in the given collection, keyed by mobileId. Ids with no row are
        // left out of recordMap.
        CloseableWrappedIterable<MobileRecordAccount> iterable = null;
        try {
            PreparedQuery<MobileRecordAccount> query = accountDao.queryBuilder().where()
                    .in("_id", userIds)
                    .prepare();
            iterable = accountDao.getWrappedIterable(query);

            //本地的账户
            for (MobileRecordAccount account : iterable) {
                recordMap.put(account.mobileId, account);
            }
        } catch (Exception ex) {
            SocialLogger.error("cm", ex);
        } finally {
            if(dbHelper != null) {
                dbHelper.closeIterable(iterable);
            }
        }
    }

    /**
     * 更新通讯录混合数据 并且需要删除一些内容
     * @param deleteWhere    删除的条件
     * @param doDeleteAll     没有删除条件时是否删除所有内容
     * @param updateList 更新或者新增的记录
     */
    private void updateMergedList(final Where<MobileRecordAccount, String> deleteWhere,
                                final boolean doDeleteAll,
                                final List<MobileRecordAccount> updateList) {
        try {
            // A one-element array lets the anonymous Callable store the count for the log line
            // after the batch.
            final int[] deleteCount = {0}; //删除的数量
            // Runs the delete and all writes inside one ORMLite batch, in that order, so rewritten
            // rows replace the deleted ones.
            accountDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // With doDeleteAll and no where, the DeleteBuilder has no condition and
                    // deletes every row in the table.
                    if(doDeleteAll || deleteWhere != null) {
                        DeleteBuilder<MobileRecordAccount, String> builder = accountDao.deleteBuilder();
                        if (deleteWhere != null) {
                            builder.setWhere(deleteWhere);
                        }

                        deleteCount[0] = builder.delete();
                    }


                    for (MobileRecordAccount account : updateList) {
                        // createOrUpdate matches rows by _id, so an existing row is updated and a
                        // new id is inserted.
                        accountDao.createOrUpdate(account);
                    }
                    return null;
                }
            });
            // Listeners are notified only after the batch succeeds. On an exception the error is
            // only logged and no notification is sent.
            notificationService.notifyChange("socialmobiledb",
                    "combined_mobile_account", null, null, 0, null);
            SocialLogger.info("cm", "updateMergedList:更新混合数据" + updateList.size() + '-' + deleteCount[0]);
        } catch (Exception e){
            SocialLogger.error("cm",e);
        }
    }

    /**
     * 设置通讯录混合完成
     */
    public void setCombinedDone(String combinedKey) {
        // Sets the MOBILE_COMBINED flag for the current user.
        SocialPreferenceManager.putBoolean(MOBILE_COMBINED + userId, true);
    }

    /**
     * 获取是否混合完成过
     */
    public boolean isCombinedDone(String combinedKey){
        // The flag is per user: the given prefix plus userId, defaulting to false when never
        // written.
        return SocialPreferenceManager.getBoolean(combinedKey + userId, false);
    }
    
    /**
     * 查询选中的账户
     *
     * @return {是否存在非好友账号, 是否存在好友账号}
     */
    public Boolean[] queryOriginalSelectedAccounts(List<String> selectedIds, Map<String, ContactAccount> accountSelected,
                                                   HashSet<String> selectedMobileIds) {
        // Loads rows for the selected ids and puts each one into accountSelected as a
        // ContactAccount keyed by its userId. Returns {any row with friendStatus at or below 0,
        // any row above 0}; both are false for an empty selection or an error.
        CloseableWrappedIterable<MobileRecordAccount> iterable = null;
    	//存在好友账号 false or true 存在非好友账号 false or true
    	boolean existFriend = false , existIgnoredFriend = false;
        try {
            PreparedQuery<MobileRecordAccount> matchQuery = accountDao.queryBuilder()
            		.where()
                    .in("_id", selectedIds).prepare();
            iterable = accountDao.getWrappedIterable(matchQuery);
            ContactAccount contactAccount;

			//本地的账户
            for (MobileRecordAccount account : iterable) {
            	contactAccount = new ContactAccount();
                contactAccount.initByMobile(account);
                accountSelected.put(contactAccount.userId, contactAccount);
                if (contactAccount.friendStatus <= 0) {
                    existIgnoredFriend = true;
				} else {
					existFriend = true;
				}
				// Rows of a merged number (combinedMatched above 1) are recorded by phoneNo, and
				// other rows by mobileId.
				if(account.combinedMatched > 1){
					selectedMobileIds.add(account.phoneNo);
				} else {
					selectedMobileIds.add(account.mobileId);
				}
            }
        } catch (Exception ex) {
            SocialLogger.error("cm", ex);
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(iterable);
            }
        }
        return new Boolean[]{existIgnoredFriend, existFriend};
    }


    /**
     * An empty account list yields a single-column empty cursor. Otherwise CursorVoHelper builds
     * the cursor from the ids and the matching accounts.
     */
    private MatrixCursor composeItemCursor(List<String> matchedIds, List<MobileRecordAccount> accounts) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        if(!accounts.isEmpty()) {
            cursor = CursorVoHelper.createNewCursorFromObj(MobileRecordAccount.class, matchedIds, accounts);
        }
        return cursor;
    }

    /**
     * Filters the index hits against the table, keeping index order. Each id pairs with the field
     * of the same position, and an account is returned only when a highlight was produced for it.
     */
    private List<MobileRecordAccount> queryItemByIds(List<String> matchedIds, List<String> matchedFields, String keyword,
                                                  boolean includeSelf, int loadType, List<String> returnIds) {
        List<MobileRecordAccount> allList = new ArrayList<>();
        CloseableWrappedIterable<MobileRecordAccount> iterable = null;
        try {
            Where<MobileRecordAccount, String> where = accountDao.queryBuilder().where();

            //这里筛选通讯录或者是好友
            switch (loadType) {
                case 0:
                    where.eq("showAsMobile", true);
                    break;
                // Unlike the list queries, type 1 here also requires showAsMobile for friends.
                case 1:
                    where.or(where.eq("twoWayOfContact", 1), where.gt("friendStatus", 0)).and().eq("showAsMobile", true);
                    break;
                case 2:
                    where.gt("friendStatus", 0).and().eq("showAsMobile", true);
                    break;
            }

            if (!includeSelf) {
                where.and().ne("_id", userId);
            }

            // Restricts to the index hit ids after the type and self filters.
            PreparedQuery<MobileRecordAccount> allQuery = where.and().in("_id", matchedIds).prepare();
            iterable = accountDao.getWrappedIterable(allQuery);

            HashMap<String, MobileRecordAccount> accountHashMap = new HashMap<>();
            for (MobileRecordAccount account : iterable) {
                accountHashMap.put(account.mobileId, account);
            }

            int                    queryCount = matchedIds.size();
            MobileRecordAccount account;
            String                 matchedId, matchedField;
            // Load type 2 shows friends by their account names, so contact names and numbers are
            // not used for display.
            boolean showAsMobile = loadType != 2;
            // At most the first 300 hits are checked. For example, 450 index hits leave the last
            // 150 unexamined, and hits filtered out by the query do not free extra slots.
            queryCount = queryCount > 300 ? 300 : queryCount;
            for (int i = 0; i < queryCount; i++) {
                matchedId = matchedIds.get(i);
                if (accountHashMap.containsKey(matchedId)) {
                    matchedField = matchedFields.get(i); //处理高亮显示
                    account = accountHashMap.get(matchedId);
                    if (highLightSearchResult(account, keyword, matchedField, showAsMobile)) { //处理完再添加
                        returnIds.add(account.mobileId);
                        allList.add(account);
                    }
                }
            }
            SocialLogger.info("cm", "queryItemByIds:查询结果" + allList.size());
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(iterable);
            }
        }

        return allList;
    }

    //高亮显示
    private boolean highLightSearchResult(MobileRecordAccount account, String keyword, String matchedField, boolean showAsMobile) {
        // Rows of a merged number display the contact name. A hit on phoneName or phoneNo is
        // highlighted; any other field counts only if highlighting phoneName changes it.
        if(account.combinedMatched > 1) { //一个手机号码对应多个账户
            if("phoneName".equals(matchedField)) {//替换合并账户里手机名称的高亮
                account.searchPhoneName = localSearchService.highlightAbstract(account.phoneName, keyword, account.phoneName.length(), "#108EE9");
                return true;
            } else if("phoneNo".equals(matchedField)) {//替换合并账户时手机号码的高亮
                // Prefixes the number line with a localized label, falling back to the built-in
                // text.
                String mobilePre = StringUtil.getStringByBundle(R.string.contacts_search, "手机联系人: ");
                account.searchPhoneNo = mobilePre + localSearchService.highlightAbstract(account.phoneNo, keyword, account.phoneNo.length(), "#108EE9"); //复制到展示电话的地方
                account.searchPhoneName = !TextUtils.isEmpty(account.phoneName) ? account.phoneName : account.phoneNo; //手机名称为空时显示手机号
                return true;
            } else {
                String matchedCombinedField = localSearchService.highlightAbstract(account.phoneName, keyword, account.phoneName.length(), "#108EE9");
                // The highlight text differs from the plain name only when the keyword was found
                // in it, which is how a hit is detected here.
                if(!TextUtils.equals(account.phoneName, matchedCombinedField)) {
                    account.searchPhoneName = matchedCombinedField; //简单处理，只需要查找手机名称即可
                    SocialLogger.error("cm", "highLightSearchResult:命中账户但号码高亮" + account.phoneName);
                    return true;
                }
            }
            return false;
        }

        //处理非重复账号高亮
        String showRealName = "", realNameField = "";
        // Contact-style display applies when names and numbers are shown and the row has a phone
        // name or number. The name falls back to the number.
        if(showAsMobile && (!TextUtils.isEmpty(account.phoneName) || !TextUtils.isEmpty(account.phoneNo))) { //仅仅针对手机进行
            String matchedName = !TextUtils.isEmpty(account.phoneName) ? account.phoneName : account.phoneNo;
            // A name hit highlights the first line. The second line shows the remark, or the
            // nickname if there is no remark.
            if("phoneName".equals(matchedField)) {//替换合并账户里手机名称的高亮
                account.searchPhoneName = localSearchService.highlightAbstract(matchedName, keyword, matchedName.length(), "#108EE9");
                //其他字段设置查询内容
                if(!TextUtils.isEmpty(account.remarkName)) {
                    account.searchPhoneNo = StringUtil.getStringByBundle(R.string.remark_name_search, "备注: ") + account.remarkName;
                } else if(!TextUtils.isEmpty(account.nickName)) {
                    account.searchPhoneNo = StringUtil.getStringByBundle(R.string.nickname_search, "昵称: ") + account.nickName;
                }
                return true;
            } else {
                // For other fields the first line is the plain name. Only a remark hit returns
                // here; nickName, name and phoneNo hits fall through to the shared section below.
                account.searchPhoneName = matchedName; //设置名称
                if("remarkName".equals(matchedField)) {//替换备注的高亮显示
                    account.searchPhoneNo = StringUtil.getStringByBundle(R.string.remark_name_search, "备注: ")
                            + localSearchService.highlightAbstract(account.remarkName, keyword, account.remarkName.length(), "#108EE9");
                    return true;
                }
            }
        } else { //不需要写手机名称
            // Account-style display picks remarkName, then nickName, then name. For example, an
            // empty remark and nickName "Bo" choose nickName, and a hit on "nickName" is
            // highlighted in the first line.
            if(!TextUtils.isEmpty(account.remarkName)) {
                realNameField = "remarkName";
                showRealName = account.remarkName;
            } else if(!TextUtils.isEmpty(account.nickName)) {
                realNameField = "nickName";
                showRealName = account.nickName;
            } else if(!TextUtils.isEmpty(account.name)) {
                realNameField = "name";
                showRealName = account.name;
            }

            if(realNameField.equals(matchedField)) {//命中的就是显示的名称字段
                account.searchPhoneName = localSearchService.highlightAbstract(showRealName, keyword, showRealName.length(), "#108EE9");
                return true;
            } else {
                account.searchPhoneName = showRealName;
            }
        }

        // A hit on a field that is not the display name goes on the second line with a label. A
        // masked real name containing "*" and number hits outside contact display produce nothing,
        // so the row is dropped.
        String mobilePre;
        if("nickName".equals(matchedField)) {//替换昵称的高亮显示
            mobilePre = StringUtil.getStringByBundle(R.string.nickname_search, "昵称: ");
            account.searchPhoneNo = mobilePre + localSearchService.highlightAbstract(account.nickName, keyword, account.nickName.length(), "#108EE9");
            return true;
        } else if("name".equals(matchedField)) {//替换真实姓名的高亮显示
            if(!account.name.contains("*")) { //名字含*时不显示
                mobilePre = StringUtil.getStringByBundle(R.string.realname_had_search, "已实名: ");
                account.searchPhoneNo = mobilePre + localSearchService.highlightAbstract(account.name, keyword, account.name.length(), "#108EE9");
                return true;
            }
        } else if("phoneNo".equals(matchedField)) {//替换手机号码的高亮
            if(showAsMobile) { //不能在不是手机号码的情况下来弹 手机联系人
                mobilePre = StringUtil.getStringByBundle(R.string.contacts_search, "手机联系人: ");
                account.searchPhoneNo = mobilePre + localSearchService.highlightAbstract(account.phoneNo, keyword, account.phoneNo.length(), "#108EE9");
                return true;
            }
        }
        return false;
    }

    //列表需要读取的字段
    private static List<String> getListColumns() {
        // Builds a fresh column list on each call for the list and search queries. _id must be
        // included because cursors and lookups use it.
        List<String> allColumns = new ArrayList<>();
        allColumns.add("_id");                  //必须字段_id
        allColumns.add("name");
        allColumns.add("headImageUrl");
        allColumns.add("account");
        allColumns.add("nickName");
        allColumns.add("remarkName");
        allColumns.add("phoneNo");
        allColumns.add("phoneName");
        allColumns.add("friendStatus");
        allColumns.add("mobileFirstChar");

        allColumns.add("combinedMatched");
        allColumns.add("matchedAccounts");
        allColumns.add("realNameStatus");
        allColumns.add("realNameVisable");
        allColumns.add("twoWayOfContact");
        return allColumns;
    }

    //根据手机号码查询匹配的记录id
    private List<String> queryAllMatchedIds(Collection<String> selectedIds) {
        // Selects only _id for rows under the given numbers. The returned ArrayList can be
        // appended to, as updateMobileList does, and it is empty on error.
        List<String> matchedIds = new ArrayList<>();
        CloseableWrappedIterable<MobileRecordAccount> iterable = null;
        try {
            PreparedQuery<MobileRecordAccount> matchQuery = accountDao.queryBuilder().selectColumns("_id")
                    .where()
                    .in("phoneNo", selectedIds).prepare();
            iterable = accountDao.getWrappedIterable(matchQuery);

            //本地的账户
            for (MobileRecordAccount account : iterable) {
                matchedIds.add(account.mobileId);
            }
        } catch (Exception ex) {
            SocialLogger.error("cm", ex);
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(iterable);
            }
        }

        return matchedIds;
    }
}
