package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.MobileEncryptOrmliteHelper;
import com.alipay.mobilerelation.biz.shared.rpc.pb.AlipayMobileContact;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * 手机通讯录记录（服务端返回的通讯录匹配结果）的存储
 * <p>
 * One row a phone-book number: the number and its name in the phone book, and the account bound to
 * it. The row's id (mobileId) is the bound account's user id, or the number itself when no account
 * is bound. The table is replaced as a whole each time the phone book is pulled.
 */
public class MobileRecordDaoOp implements DaoOpBase {
    private final Dao<MobileRecordAccount, String> accountDao;          //通讯录记录
    private final LocalSearchService        localSearchService;        //搜索lib
    private final PinyinSearchService       pinyinSearchService;       //拼音lib
    private final MobileEncryptOrmliteHelper dbHelper;                  //数据库
    private final DataSetNotificationService notificationService;      //存储变更的监听
    private final String                    userId;                    //当前用户id

    public MobileRecordDaoOp(final String userId) {
        this.userId = userId;
        this.dbHelper = MobileEncryptOrmliteHelper.getInstance(userId);
        this.accountDao = (dbHelper != null) ? dbHelper.getDbDao(MobileRecordAccount.class, MobileEncryptOrmliteHelper.MOBILE_TABLE) : null;

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        notificationService = (DataSetNotificationService) context.findServiceByInterface(DataSetNotificationService.class.getName());
        pinyinSearchService = (PinyinSearchService) context.findServiceByInterface(PinyinSearchService.class.getName());
        localSearchService = (LocalSearchService) context.findServiceByInterface(LocalSearchService.class.getName());
        SocialLogger.info("cm", "MobileRecordDaoOp创建_userid=" + userId);
    }

    @Override
    public boolean checkIsGood() {
        return dbHelper != null && accountDao != null;
    }

    /**
     * 系统通讯录中的联系人数量，没有读取权限或出错时为0
     */
    public static int getSystemContactCount() {
        Cursor cursor = null;
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID}, null, null, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 把服务端的一条通讯录记录转换成本地记录，加到list中
     *
     * @param contact  服务端记录
     * @param list     转换结果加到这里
     * @param orderNum 排序序号（已废弃，保持原值）
     * @param pinyin   拼音用的名称，为空时用通讯录名称
     */
    public void convertMobileToAccount(AlipayMobileContact contact, List<MobileRecordAccount> list, int orderNum, String pinyin) {
        if (contact == null || TextUtils.isEmpty(contact.phoneNo)) {
            return;
        }
        MobileRecordAccount account = new MobileRecordAccount();
        boolean bound = !TextUtils.isEmpty(contact.userId);
        account.mobileId = bound ? contact.userId : contact.phoneNo;
        account.phoneNo = contact.phoneNo;
        account.phoneName = contact.phoneName;
        account.name = contact.realName;
        account.account = contact.account;
        account.nickName = contact.nickName;
        account.remarkName = contact.remarkName;
        account.headImageUrl = contact.headImageUrl;
        account.realNameStatus = contact.realNameStatus;
        account.realNameVisable = contact.realNameVisable != null && contact.realNameVisable;
        account.orderNum = orderNum;
        account.activeAccount = contact.activeAccount != null && contact.activeAccount ? 1 : 0;
        account.twoWayOfContact = contact.twoWayOfContact != null && contact.twoWayOfContact ? 1 : 0;
        account.friendStatus = contact.friendStatus == null ? 0 : contact.friendStatus;
        account.matchedAccounts = bound ? 1 : 0;
        account.combinedMatched = 0;
        account.showAsMobile = true;
        account.showAsActive = account.activeAccount == 1;
        if (pinyinSearchService != null) {
            account.initNamePinyin(pinyinSearchService, TextUtils.isEmpty(pinyin) ? account.phoneName : pinyin);
        }
        list.add(account);
    }

    /**
     * 用新拉取的通讯录替换全部记录
     *
     * @return 保存成功
     */
    public boolean addAllMobileInfo(final List<MobileRecordAccount> mobileList) {
        if (!checkIsGood()) {
            SocialLogger.error("cm", "addAllMobileInfo:通讯录库未初始化");
            return false;
        }
        try {
            accountDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    accountDao.deleteBuilder().delete();
                    for (MobileRecordAccount account : mobileList) {
                        accountDao.createOrUpdate(account);
                    }
                    return null;
                }
            });
            notifyChange();
            SocialLogger.info("cm", "addAllMobileInfo:保存通讯录" + mobileList.size());
            return true;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return false;
        }
    }

    /**
     * 打印双向通讯录的数量
     */
    public void printTwoWayOfContactList(List<MobileRecordAccount> accountList) {
        int count = 0;
        for (MobileRecordAccount account : accountList) {
            if (account.twoWayOfContact == 1) {
                count++;
            }
        }
        SocialLogger.info("cm", "通讯录记录" + accountList.size() + "双向" + count);
    }

    /**
     * 陌生人（非好友）的帐号信息有变化时，更新绑定了这些帐号的记录
     *
     * @param strangeAccounts userId->帐号
     */
    public void updateStrangeList(final HashMap<String, ContactAccount> strangeAccounts) {
        if (!checkIsGood() || strangeAccounts == null || strangeAccounts.isEmpty()) {
            return;
        }
        refreshFriendsInfo(strangeAccounts, null);
    }

    /**
     * 用帐号的最新信息（昵称、备注、头像、好友状态）刷新绑定了这些帐号的记录
     *
     * @param accounts userId->帐号
     * @param refreshed 不为空时，收到被刷新的userId
     */
    public void refreshFriendsInfo(final Map<String, ContactAccount> accounts, final Set<String> refreshed) {
        if (!checkIsGood() || accounts == null || accounts.isEmpty()) {
            return;
        }
        try {
            final List<MobileRecordAccount> records = accountDao.queryBuilder().where()
                    .in("_id", new ArrayList<Object>(accounts.keySet())).query();
            if (records.isEmpty()) {
                return;
            }
            accountDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (MobileRecordAccount record : records) {
                        ContactAccount account = accounts.get(record.mobileId);
                        record.nickName = account.nickName;
                        record.remarkName = account.remarkName;
                        record.headImageUrl = account.headImageUrl;
                        record.friendStatus = account.friendStatus;
                        if (!TextUtils.isEmpty(account.name)) {
                            record.name = account.name;
                        }
                        accountDao.update(record);
                        if (refreshed != null) {
                            refreshed.add(record.mobileId);
                        }
                    }
                    return null;
                }
            });
            notifyChange();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * @return 记录数量，出错时为-1
     */
    public long queryMobileReocrdCount() {
        if (!checkIsGood()) {
            return -1;
        }
        try {
            return accountDao.countOf();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return -1;
        }
    }

    /**
     * 绑定了userId的通讯录记录，没有时为null
     */
    public MobileRecordAccount queryByUserId(String userId) {
        if (!checkIsGood() || TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            return accountDao.queryForId(userId);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return null;
        }
    }

    /**
     * 按userId或号码查询通讯录记录
     *
     * @param ids      userId或号码
     * @param byUserId true时ids为userId，否则为号码
     * @return id(或号码)->记录
     */
    public HashMap<String, MobileRecordAccount> queryMobileAccount(List<String> ids, boolean byUserId) {
        HashMap<String, MobileRecordAccount> result = new HashMap<String, MobileRecordAccount>();
        if (!checkIsGood() || ids == null || ids.isEmpty()) {
            return result;
        }
        CloseableWrappedIterable<MobileRecordAccount> iterable = null;
        try {
            PreparedQuery<MobileRecordAccount> query = accountDao.queryBuilder().where()
                    .in(byUserId ? "_id" : "phoneNo", new ArrayList<Object>(ids)).prepare();
            iterable = accountDao.getWrappedIterable(query);
            for (MobileRecordAccount account : iterable) {
                result.put(byUserId ? account.mobileId : account.phoneNo, account);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            dbHelper.closeIterable(iterable);
        }
        return result;
    }

    /**
     * 绑定了这些userId的通讯录记录，转换成帐号
     *
     * @return userId->帐号
     */
    public Map<String, ContactAccount> queryMobileAccount(List<String> userIds) {
        HashMap<String, ContactAccount> result = new HashMap<String, ContactAccount>();
        for (Map.Entry<String, MobileRecordAccount> entry : queryMobileAccount(userIds, true).entrySet()) {
            ContactAccount account = new ContactAccount();
            account.initByMobile(entry.getValue());
            result.put(entry.getKey(), account);
        }
        return result;
    }

    /**
     * 号码绑定的帐号
     *
     * @param includeSelf false时不包括自己
     */
    public List<ContactAccount> queryContactAccountByPhoneNo(String phoneNo, boolean includeSelf) {
        List<ContactAccount> result = new ArrayList<ContactAccount>();
        if (!checkIsGood() || TextUtils.isEmpty(phoneNo)) {
            return result;
        }
        CloseableWrappedIterable<MobileRecordAccount> iterable = null;
        try {
            Where<MobileRecordAccount, String> where = accountDao.queryBuilder().orderBy("activeAccount", false)
                    .where().eq("phoneNo", phoneNo).and().gt("matchedAccounts", 0);
            if (!includeSelf) {
                where.and().ne("_id", userId);
            }
            iterable = accountDao.getWrappedIterable(where.prepare());
            for (MobileRecordAccount record : iterable) {
                ContactAccount account = new ContactAccount();
                account.initByMobile(record);
                result.add(account);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            dbHelper.closeIterable(iterable);
        }
        return result;
    }

    /**
     * 每个号码绑定的userId
     *
     * @param phoneNoMatchUids 号码->userId集合，查询结果加到这里
     */
    public void queryAllPhoneNoMatchUidList(HashMap<String, HashSet<String>> phoneNoMatchUids) {
        if (!checkIsGood()) {
            return;
        }
        CloseableWrappedIterable<MobileRecordAccount> iterable = null;
        try {
            PreparedQuery<MobileRecordAccount> query = accountDao.queryBuilder().selectColumns("_id", "phoneNo")
                    .where().gt("matchedAccounts", 0).prepare();
            iterable = accountDao.getWrappedIterable(query);
            for (MobileRecordAccount record : iterable) {
                HashSet<String> uids = phoneNoMatchUids.get(record.phoneNo);
                if (uids == null) {
                    uids = new HashSet<String>();
                    phoneNoMatchUids.put(record.phoneNo, uids);
                }
                uids.add(record.mobileId);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            dbHelper.closeIterable(iterable);
        }
    }

    /**
     * 全部记录，升级时混合到混合列表
     */
    public List<MobileRecordAccount> loadMobileAccountForUpgrade() {
        if (!checkIsGood()) {
            return new ArrayList<MobileRecordAccount>();
        }
        try {
            return accountDao.queryForAll();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return new ArrayList<MobileRecordAccount>();
        }
    }

    /**
     * 按拼音排序的通讯录列表
     *
     * @param accountOnly true时只列出绑定了帐号的记录
     * @param includeSelf false时不包括自己
     * @return 出错时为空的游标
     */
    public Cursor loadContactAccountCursor(boolean accountOnly, boolean includeSelf) {
        if (checkIsGood()) {
            try {
                Where<MobileRecordAccount, String> where = accountDao.queryBuilder()
                        .orderBy("mobilePinyinStr", true).where().eq("showAsMobile", true);
                if (accountOnly) {
                    where.and().gt("matchedAccounts", 0);
                }
                if (!includeSelf) {
                    where.and().ne("_id", userId);
                }
                // The iterator stays open because the raw cursor belongs to it; the caller closes
                // the cursor.
                return ((AndroidDatabaseResults) accountDao.iterator(where.prepare()).getRawResults()).getRawCursor();
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
        return new MatrixCursor(new String[]{"_id"});
    }

    /**
     * 号码绑定的帐号记录，激活的在前
     */
    public List<MobileRecordAccount> queryAccountByPhoneNumber(String phoneNo) {
        if (!checkIsGood() || TextUtils.isEmpty(phoneNo)) {
            return new ArrayList<MobileRecordAccount>();
        }
        try {
            return accountDao.queryBuilder().orderBy("activeAccount", false).where().eq("phoneNo", phoneNo)
                    .and().gt("matchedAccounts", 0).query();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return new ArrayList<MobileRecordAccount>();
        }
    }

    /**
     * 按拼音排序的全部通讯录记录
     *
     * @param accountMap 绑定了帐号的记录转换成的帐号（mobileId->帐号）加到这里
     */
    public Cursor loadMobileCursor(HashMap<String, ContactAccount> accountMap) {
        return loadCursor(false, accountMap, null);
    }

    /**
     * 按拼音排序的绑定了帐号的通讯录记录
     *
     * @param accountMap  记录转换成的帐号（mobileId->帐号）加到这里
     * @param accountKeys 不为空时，记录的mobileId加到这里
     */
    public Cursor loadMobileAccountCursor(HashMap<String, ContactAccount> accountMap, HashSet<String> accountKeys) {
        return loadCursor(true, accountMap, accountKeys);
    }

    private Cursor loadCursor(boolean accountOnly, HashMap<String, ContactAccount> accountMap, HashSet<String> accountKeys) {
        if (checkIsGood()) {
            CloseableWrappedIterable<MobileRecordAccount> iterable = null;
            try {
                Where<MobileRecordAccount, String> where = accountDao.queryBuilder()
                        .orderBy("mobilePinyinStr", true).where().eq("showAsMobile", true);
                if (accountOnly) {
                    where.and().gt("matchedAccounts", 0);
                }
                PreparedQuery<MobileRecordAccount> query = where.prepare();
                iterable = accountDao.getWrappedIterable(query);
                for (MobileRecordAccount record : iterable) {
                    if (record.matchedAccounts <= 0) {
                        continue;
                    }
                    if (accountMap != null) {
                        ContactAccount account = new ContactAccount();
                        account.initByMobile(record);
                        accountMap.put(record.mobileId, account);
                    }
                    if (accountKeys != null) {
                        accountKeys.add(record.mobileId);
                    }
                }
                // The iterator stays open because the raw cursor belongs to it; the caller closes
                // the cursor.
                return ((AndroidDatabaseResults) accountDao.iterator(query).getRawResults()).getRawCursor();
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            } finally {
                dbHelper.closeIterable(iterable);
            }
        }
        return new MatrixCursor(new String[]{"_id"});
    }

    /**
     * 搜索通讯录（名称、拼音、号码）
     *
     * @param accountOnly true时只搜绑定了帐号的记录
     * @return 命中的记录，searchPhoneName/searchPhoneNo为命中的名称和号码
     */
    public Cursor doSearchMobileCursor(String keyword, boolean accountOnly) {
        List<String> returnIds = new ArrayList<String>();
        List<MobileRecordAccount> items = searchItems(keyword, accountOnly, true, returnIds);
        return composeItemCursor(returnIds, items);
    }

    /**
     * 选择联系人时搜索通讯录：好友在好友结果中已列出，这里跳过
     *
     * @param includeSelf  false时不包括自己
     * @param accountOnly  true时只搜绑定了帐号的记录
     * @param myFriendIds  好友结果中已有的userId
     * @param myFriends    命中的记录中是好友的userId，加到这里
     */
    public Cursor doSearchContactCursorForSelect(String keyword, boolean includeSelf, boolean accountOnly,
                                                 HashSet<String> myFriendIds, HashSet<String> myFriends) {
        List<String> returnIds = new ArrayList<String>();
        List<MobileRecordAccount> found = searchItems(keyword, accountOnly, includeSelf, returnIds);
        List<String> ids = new ArrayList<String>(found.size());
        List<MobileRecordAccount> items = new ArrayList<MobileRecordAccount>(found.size());
        for (int i = 0; i < found.size(); i++) {
            MobileRecordAccount account = found.get(i);
            if (myFriendIds != null && myFriendIds.contains(account.mobileId)) {
                continue;
            }
            if (account.friendStatus > 0 && myFriends != null) {
                myFriends.add(account.mobileId);
            }
            ids.add(returnIds.get(i));
            items.add(account);
        }
        return composeItemCursor(ids, items);
    }

    private List<MobileRecordAccount> searchItems(String keyword, boolean accountOnly, boolean includeSelf,
                                                  List<String> returnIds) {
        List<MobileRecordAccount> result = new ArrayList<MobileRecordAccount>();
        if (!checkIsGood() || TextUtils.isEmpty(keyword) || localSearchService == null) {
            return result;
        }
        CloseableWrappedIterable<MobileRecordAccount> iterable = null;
        try {
            //搜索索引，得到记录id和命中的字段
            List<IndexResult> indexResults = localSearchService.doSearch(dbHelper.INDEX_NAME_MOBILE, keyword, 0, 500);
            if (indexResults == null || indexResults.isEmpty()) {
                return result;
            }
            IndexResult indexResult = indexResults.get(0);
            if (!MobileEncryptOrmliteHelper.MOBILE_TABLE.equals(indexResult.getTableName())) {
                return result; //只处理通讯录表的结果
            }
            List<String> matchedIds = indexResult.getRowIdList();
            Where<MobileRecordAccount, String> where = accountDao.queryBuilder().where()
                    .in("_id", new ArrayList<Object>(matchedIds));
            if (accountOnly) {
                where.and().gt("matchedAccounts", 0);
            }
            if (!includeSelf) {
                where.and().ne("_id", userId);
            }
            iterable = accountDao.getWrappedIterable(where.prepare());
            HashMap<String, MobileRecordAccount> accounts = new HashMap<String, MobileRecordAccount>();
            for (MobileRecordAccount account : iterable) {
                accounts.put(account.mobileId, account);
            }
            // Results in the search engine's hit order.
            for (String id : matchedIds) {
                MobileRecordAccount account = accounts.remove(id);
                if (account != null) {
                    account.searchPhoneName = account.phoneName;
                    account.searchPhoneNo = account.phoneNo;
                    returnIds.add(account.mobileId);
                    result.add(account);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            dbHelper.closeIterable(iterable);
        }
        return result;
    }

    private MatrixCursor composeItemCursor(List<String> ids, List<MobileRecordAccount> accounts) {
        if (accounts.isEmpty()) {
            return new MatrixCursor(new String[]{"_id"});
        }
        return CursorVoHelper.createNewCursorFromObj(MobileRecordAccount.class, ids, accounts);
    }

    private void notifyChange() {
        if (notificationService != null) {
            notificationService.notifyChange(MobileEncryptOrmliteHelper.DB_NAME, MobileEncryptOrmliteHelper.MOBILE_TABLE,
                    null, null, 0, null);
        }
    }
}
