/*
 * Reads and writes one user's ContactAccount rows in the "ali_account" table through an ORMLite
 * Dao, and turns local search index hits into highlighted account lists or MatrixCursors. Write
 * paths usually load the pinyin library, run inside accountDao.callBatchTasks, and use
 * queryExistingAccounts to choose between merging into a stored row and inserting a new one. They
 * then route writes through delegateDao between startBatchTask and commitBatchTask, release the
 * library, and fire two notifications: one on "ali_account" and one on "ali_account_135" carrying
 * the affected ids. Search paths query the LocalSearchService index, use only the first
 * IndexResult, load the matching rows, and let the helper's SocialQueryListener rewrite
 * displayName and searchDesc on those loaded objects. Nearly every method first calls
 * PatchProxy.proxy and, when the returned result isSupported, returns that result instead of
 * running its own body.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.db.EncryptOrmliteSqliteOpenHelper;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBaseExt;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.NotifyContainer;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.SyncContactModel;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AliAccountDaoOp implements DaoOpBase, DaoOpBaseExt {
    /**
     * Static handle passed to the PatchProxy.proxy calls in this class. Each anonymous Callable
     * below declares its own field with the same name, which shadows this one inside its call().
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per-user helper from ContactEncryptOrmliteHelper.getInstance. When it is null, accountDao
     * and delegateDao are never assigned and checkIsGood returns false. Iterables opened by the
     * queries here are handed back to it through closeIterable in finally blocks, and only while
     * it is non-null.
     */
    private final ContactEncryptOrmliteHelper contactDbHelper;
    private final LocalSearchService searchService;
    private final PinyinSearchService pinyinService;
    private final DataSetNotificationService notifyService;
    /**
     * Dao over the "ali_account" table whose key is the userId, which queries refer to as the
     * "_id" column. All reads use it. Some writes also go straight to it without delegateDao, for
     * example clearAllFriendStatus, syncAccountFromGroup, insertNewAccountFromCombined,
     * updateCertainFriendStatus, updateMultiFriendsStatus and the status reset inside
     * deleteAccountByIdInternal.
     */
    private Dao<ContactAccount, String> accountDao;
    /**
     * Wrapper built over the same accountDao and user id. Most write paths here put its writes
     * between startBatchTask and commitBatchTask. Keep that pairing when adding new writes through
     * it, so each start is matched by a commit.
     */
    private AccountDelegateDao delegateDao;

    /**
     * Binds this instance to one user's database. The three services are looked up once, by
     * interface name, from the micro application context and then shared by every later call. The
     * Dao pair is created only when the helper exists.
     */
    public AliAccountDaoOp(String userId) {
        this.contactDbHelper = ContactEncryptOrmliteHelper.getInstance(userId);
        if (this.contactDbHelper != null) {
            this.accountDao = this.contactDbHelper.getDbDao(ContactAccount.class, "ali_account");
            this.delegateDao = new AccountDelegateDao(this.accountDao, userId);
        }
        MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
        this.notifyService = (DataSetNotificationService) microContext.findServiceByInterface(DataSetNotificationService.class.getName());
        this.pinyinService = (PinyinSearchService) microContext.findServiceByInterface(PinyinSearchService.class.getName());
        this.searchService = (LocalSearchService) microContext.findServiceByInterface(LocalSearchService.class.getName());
        SocialLogger.info("cm", "AliAccountDaoOp创建userid=" + userId + "mDbHelper == null " + (this.contactDbHelper == null));
    }

    /**
     * Builds the cursor for a selection screen. It matches composeAccountCursor plus three more
     * reflected columns (mobileMatched, phoneNo and phoneName). Every listed userId is also added
     * to the caller's ids set before the reflective lookup, so the ids stay added even if that
     * lookup then fails. An empty list leaves ids unchanged.
     */
    private MatrixCursor composeAccountCursorForSelect(List<ContactAccount> accounts, HashSet<String> ids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{accounts, ids}, this, changeQuickRedirect, false, "composeContactAccountCursor(java.util.List,java.util.HashSet)", new Class[]{List.class, HashSet.class}, MatrixCursor.class);
        if (proxyResult.isSupported) {
            return (MatrixCursor) proxyResult.result;
        }
        // Fallback result: it has only the "_id" column and no rows, and is returned for an empty
        // list or a missing field.
        MatrixCursor contactAccountCursor = new MatrixCursor(new String[]{"_id"});
        if (!accounts.isEmpty()) {
            List<String> accountIds = new ArrayList<>(accounts.size());
            for (ContactAccount account : accounts) {
                accountIds.add(account.userId);
            }
            ids.addAll(accountIds);
            // Class.getField finds only public fields. Renaming, hiding or removing any of these
            // twelve makes the whole method return the empty cursor instead of throwing. The array
            // order is the order in which the fields are passed to CursorVoHelper.
            Field[] fieldArrayExceptId = new Field[12];
            try {
                fieldArrayExceptId[0] = ContactAccount.class.getField("name");
                fieldArrayExceptId[1] = ContactAccount.class.getField("headImageUrl");
                fieldArrayExceptId[2] = ContactAccount.class.getField("nickName");
                fieldArrayExceptId[3] = ContactAccount.class.getField("remarkName");
                fieldArrayExceptId[4] = ContactAccount.class.getField("notDisturb");
                fieldArrayExceptId[5] = ContactAccount.class.getField("friendStatus");
                fieldArrayExceptId[6] = ContactAccount.class.getField("account");
                fieldArrayExceptId[7] = ContactAccount.class.getField("displayName");
                fieldArrayExceptId[8] = ContactAccount.class.getField("searchDesc");
                fieldArrayExceptId[9] = ContactAccount.class.getField("mobileMatched");
                fieldArrayExceptId[10] = ContactAccount.class.getField("phoneNo");
                fieldArrayExceptId[11] = ContactAccount.class.getField("phoneName");
            } catch (NoSuchFieldException e) {
                return contactAccountCursor;
            }
            // accountIds and accounts are built from the same list in the same order, so position
            // i in one matches position i in the other.
            return CursorVoHelper.createNewCursorFromObj(fieldArrayExceptId, accountIds, accounts);
        }
        return contactAccountCursor;
    }

    /**
     * Builds a query but does not run it. The query selects only the given columns for rows with
     * friendStatus > 0, not the signed-in user, and blacked = false. getFriendCount and
     * hasAnyFriends run it with just "_id". SQLException is thrown to the caller rather than
     * caught, and both callers turn any failure into a zero or false result.
     */
    private Where<ContactAccount, ?> friendConditionForColumn(String... column) throws SQLException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{column}, this, changeQuickRedirect, false, "friendConditionForColumn(java.lang.String[])", new Class[]{String[].class}, Where.class);
        if (proxyResult.isSupported) {
            return (Where) proxyResult.result;
        }
        String myId = BaseHelperUtil.obtainUserId();
        return this.accountDao.queryBuilder().selectColumns(column).where().gt("friendStatus", Integer.valueOf(0)).and().ne("_id", myId).and().eq("blacked", Boolean.valueOf(false));
    }

    /**
     * Returns rows that are blacked and whose friendStatus is exactly 0, sorted by
     * matchedPinyinStr ascending. Failures are logged, and the rows read before the failure are
     * returned. If the query failed before the iterable opened, closeIterable receives null.
     */
    private List<ContactAccount> loadStrangersInBlacklist() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadStrangerInBlacklist()", new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        ArrayList<ContactAccount> accounts = new ArrayList<>();
        CloseableWrappedIterable<ContactAccount> closeableWrappedIterable = null;
        try {
            PreparedQuery<ContactAccount> preparedStr = this.accountDao.queryBuilder().orderBy("matchedPinyinStr", true).where().eq("blacked", Boolean.valueOf(true)).and().eq("friendStatus", Integer.valueOf(0)).prepare();
            closeableWrappedIterable = this.accountDao.getWrappedIterable(preparedStr);
            for (ContactAccount contactAccount : closeableWrappedIterable) {
                accounts.add(contactAccount);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.closeIterable(closeableWrappedIterable);
            }
        }
        return accounts;
    }

    /**
     * Combines group-member hits from the person index with a second list of ids matched on group
     * nicknames (spNameList, with weights at the same positions in spWeightList). It keeps one
     * entry per id, loads those accounts with group nicknames taken from hashMap, and appends the
     * highlighted accounts to result in merged order. The merge takes the larger head weight at
     * each step and does not sort, so the output is in weight order only if both inputs already
     * are.
     */
    private void matchMemberAccountsInIndex(IndexResult r, String highlightStr, HashSet<String> targets, List<String> spNameList, List<Integer> spWeightList, HashMap<String, DataRelation> hashMap, List<ContactAccount> result) {
        if (!PatchProxy.proxy(new Object[]{r, highlightStr, targets, spNameList, spWeightList, hashMap, result}, this, changeQuickRedirect, false, "matchMemberAccountsInIndex(com.alipay.android.phone.globalsearch.api.IndexResult,java.lang.String,java.util.HashSet,java.util.List,java.util.List,java.util.HashMap,java.util.List)", new Class[]{IndexResult.class, String.class, HashSet.class, List.class, List.class, HashMap.class, List.class}, Void.TYPE).isSupported) {
            // Hits from any other table in the index are ignored entirely, and result is left
            // unchanged.
            if ("ali_account".equals(r.getTableName())) {
                List<String> person = r.getRowIdList();
                List<String> fields = r.getFieldList();
                List<Integer> weights = r.getWeightList();
                List<String> filteredFields;
                List<String> filteredRows;
                List<Integer> filteredWeights;
                // A null row list gives empty filtered lists, so only the nickname list feeds the
                // merge. Otherwise fieldList and weightList are read at the same index as
                // rowIdList. Any id not in targets is dropped together with its field and weight.
                if (person == null) {
                    filteredRows = new ArrayList();
                    filteredFields = new ArrayList();
                    filteredWeights = new ArrayList();
                } else {
                    filteredRows = new ArrayList(person.size());
                    filteredFields = new ArrayList(fields.size());
                    filteredWeights = new ArrayList(weights.size());
                    int pS = person.size();
                    for (int i = 0; i < pS; i++) {
                        String curId = person.get(i);
                        if (targets.contains(curId)) {
                            filteredRows.add(curId);
                            filteredFields.add(fields.get(i));
                            filteredWeights.add(weights.get(i));
                        }
                    }
                }
                // Merge index hits and group nick hits by descending weight; remark name wins ties
                List<String> zipped = new ArrayList(filteredRows.size() + spNameList.size());
                // Maps each id to the field it matched, in insertion order. zipped holds the same
                // ids in the same order, and zipped is the list passed to queryExistingAccounts.
                Map<String, String> zipMap = new LinkedHashMap();
                int iL = filteredRows.size();
                int iM = spNameList.size();
                int iL2 = 0;
                int iM2 = 0;
                // Example: index rows A (weight 5, nickName) and B (3, remarkName); nickname list
                // C (5) and D (3). A and C tie and A's field is not remarkName, so C is taken as
                // groupNickName. Next, A (5) beats D (3). Then B and D tie and B matched
                // remarkName, so B is taken. The trailing loop adds D. Final order: C, A, B, D.
                while (iL2 < iL && iM2 < iM) {
                    int iPW = filteredWeights.get(iL2).intValue();
                    int iMW = spWeightList.get(iM2).intValue();
                    String curKey;
                    String curValue;
                    if (iPW > iMW) {
                        curKey = filteredRows.get(iL2);
                        curValue = filteredFields.get(iL2);
                        iL2++;
                    } else if (iPW >= iMW) {
                        curValue = filteredFields.get(iL2);
                        if ("remarkName".equals(curValue)) {
                            curKey = filteredRows.get(iL2);
                            iL2++;
                        } else {
                            curKey = spNameList.get(iM2);
                            iM2++;
                            curValue = "groupNickName";
                        }
                    } else {
                        curKey = spNameList.get(iM2);
                        iM2++;
                        curValue = "groupNickName";
                    }
                    // An id already merged keeps its first field. A later, lower-weighted hit for
                    // the same person is dropped but still advances its list.
                    if (!zipMap.containsKey(curKey)) {
                        zipped.add(curKey);
                        zipMap.put(curKey, curValue);
                    }
                }
                // These loops drain whichever list still has entries after the other runs out. At
                // most one of them does any work.
                while (iL2 < iL) {
                    String curKey = filteredRows.get(iL2);
                    String curValue = filteredFields.get(iL2);
                    iL2++;
                    if (!zipMap.containsKey(curKey)) {
                        zipped.add(curKey);
                        zipMap.put(curKey, curValue);
                    }
                }
                while (iM2 < iM) {
                    String curKey = spNameList.get(iM2);
                    iM2++;
                    if (!zipMap.containsKey(curKey)) {
                        zipped.add(curKey);
                        zipMap.put(curKey, "groupNickName");
                    }
                }
                // Loads the display subset of columns without the friend-status filter, and fills
                // groupNickName from hashMap. Merged ids with no stored row get no account, so
                // highLightSearchResult skips them.
                HashMap<String, ContactAccount> existAccounts = queryExistingAccounts(zipped, true, false, hashMap);
                SocialQueryListener listener = this.contactDbHelper.getSearchListener();
                // Iterating the LinkedHashMap keeps the merged order, so result lists accounts in
                // merged weight order.
                for (Map.Entry<String, String> eachZip : zipMap.entrySet()) {
                    highLightSearchResult(result, eachZip.getKey(), eachZip.getValue(), highlightStr, existAccounts, listener);
                }
            }
        }
    }

    /**
     * Keeps friends whose unusual flag is non-empty and not "N" (in any letter case), in index
     * order, with their display fields highlighted. Accounts come from queryExistingAccounts
     * limited to friendStatus 1 or 2.
     */
    private void matchNotFrequentlyFriendAccountsInIndex(IndexResult r, String highlightStr, List<ContactAccount> result, boolean includeForContact) {
        if (!PatchProxy.proxy(new Object[]{r, highlightStr, result, Byte.valueOf(includeForContact ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "matchNotFrequentlyFriendAccountsInIndex(com.alipay.android.phone.globalsearch.api.IndexResult,java.lang.String,java.util.List,boolean)", new Class[]{IndexResult.class, String.class, List.class, Boolean.TYPE}, Void.TYPE).isSupported && "ali_account".equals(r.getTableName())) {
            SocialQueryListener listener = this.contactDbHelper.getSearchListener();
            List<String> accountIds = r.getRowIdList();
            if (accountIds != null) {
                HashMap<String, ContactAccount> existingAccount = queryExistingAccounts(accountIds, true, true, null);
                // When the contact itself may not appear, the signed-in user's entry is removed
                // from the map, so that user's own hit finds null and is skipped.
                if (!includeForContact) {
                    existingAccount.remove(BaseHelperUtil.obtainUserId());
                }
                int nameSize = accountIds.size();
                for (int i = 0; i < nameSize; i++) {
                    ContactAccount account = (ContactAccount) existingAccount.get((String) accountIds.get(i));
                    // Example: unusual "y" or "Y" passes this check, while null, "" and "n" do
                    // not. loadNotFrequentlyFriendsCursor accepts only the exact value "Y".
                    if (account != null && account.isMyFriend() && !TextUtils.isEmpty(account.unusual) && !account.unusual.equalsIgnoreCase("N")) {
                        String[] pair = listener.highLightAccountInfo(r.getFieldList().get(i), highlightStr, account, true);
                        // A null pair ends the whole loop, so no later hit is added. The plain
                        // friend search instead skips only that one hit.
                        if (pair == null) {
                            break;
                        }
                        account.displayName = pair[0];
                        if (pair[1] != null) {
                            account.searchDesc = pair[1];
                        }
                        result.add(account);
                    }
                }
            }
        }
    }

    /**
     * Same loading as the not-frequently variant, but without the unusual filter. isContact
     * chooses highLightAccountInfoForRankSearch, which ignores highlightStr, over the listener's
     * highlighting. A null pair skips only that hit. Accounts are changed in place in the map and
     * then added to result.
     */
    private void matchFriendAccountsInIndex(IndexResult r, String highlightStr, List<ContactAccount> result, boolean includeForContact, boolean isContact) {
        if (!PatchProxy.proxy(new Object[]{r, highlightStr, result, Byte.valueOf(includeForContact ? (byte) 1 : (byte) 0), Byte.valueOf(isContact ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "matchFriendAccountsInIndex(com.alipay.android.phone.globalsearch.api.IndexResult,java.lang.String,java.util.List,boolean,boolean)", new Class[]{IndexResult.class, String.class, List.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && "ali_account".equals(r.getTableName())) {
            SocialQueryListener listener = this.contactDbHelper.getSearchListener();
            List<String> accountIds = r.getRowIdList();
            if (accountIds != null) {
                HashMap<String, ContactAccount> existingAccount = queryExistingAccounts(accountIds, true, true, null);
                if (!includeForContact) {
                    existingAccount.remove(BaseHelperUtil.obtainUserId());
                }
                int nameSize = accountIds.size();
                for (int i = 0; i < nameSize; i++) {
                    // The map lookup drops ids with no stored row, ids whose friendStatus is not 1
                    // or 2, and, when excluded, the signed-in user. isMyFriend is then checked
                    // again on what remains.
                    ContactAccount account = (ContactAccount) existingAccount.get((String) accountIds.get(i));
                    if (account != null && account.isMyFriend()) {
                        String[] pair;
                        // fieldList is read at the same position i as rowIdList, so the two lists
                        // must stay the same length.
                        String fieldName = r.getFieldList().get(i);
                        if (isContact) {
                            pair = highLightAccountInfoForRankSearch(fieldName, account);
                        } else {
                            pair = listener.highLightAccountInfo(fieldName, highlightStr, account, false);
                        }
                        if (pair != null) {
                            account.displayName = pair[0];
                            if (pair[1] != null) {
                                account.searchDesc = pair[1];
                            }
                            result.add(account);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fallback used when the person index returns nothing. Every id in uids is treated as a
     * group-nickname hit, in the given order, with no weights. Stored rows are loaded with group
     * nicknames from relationMap. An id with no row, or whose highlight is rejected, is left out.
     */
    private void matchMemberAccountsInNicks(String highLightStr, List<String> uids, HashMap<String, DataRelation> relationMap, List<ContactAccount> result) {
        if (!PatchProxy.proxy(new Object[]{highLightStr, uids, relationMap, result}, this, changeQuickRedirect, false, "matchMemberAccountsInNicks(java.lang.String,java.util.List,java.util.HashMap,java.util.List)", new Class[]{String.class, List.class, HashMap.class, List.class}, Void.TYPE).isSupported) {
            HashMap<String, ContactAccount> accounts = queryExistingAccounts(uids, true, false, relationMap);
            int iU = uids.size();
            for (int i = 0; i < iU; i++) {
                highLightSearchResult(result, uids.get(i), "groupNickName", highLightStr, accounts, this.contactDbHelper.getSearchListener());
            }
        }
    }

    /**
     * Does not remove the row. It sets friendStatus to 0 for the id, re-reads the row for
     * delegateDao.updateWithoutOp, and may notify. Any exception is logged and swallowed, so
     * callers cannot tell a failure from success.
     */
    private void deleteAccountByIdInternal(String targetId, boolean needNotify, ArrayList<String> notification) {
        if (!PatchProxy.proxy(new Object[]{targetId, Byte.valueOf(needNotify ? (byte) 1 : (byte) 0), notification}, this, changeQuickRedirect, false, "deleteAccountByIdInternal(java.lang.String,boolean,java.util.ArrayList)", new Class[]{String.class, Boolean.TYPE, ArrayList.class}, Void.TYPE).isSupported) {
            try {
                int count;
                UpdateBuilder<ContactAccount, String> accountUpdate = this.accountDao.updateBuilder();
                accountUpdate.where().eq("_id", targetId);
                accountUpdate.updateColumnValue("friendStatus", Integer.valueOf(0));
                // count is the number of rows changed. It is 0 when no row has this id, and that
                // case is logged the same way.
                count = accountUpdate.update();
                SocialLogger.info("cm", "deleteAccountById:删除" + targetId + "结果" + count);
                // The row is re-read after the update, so the delegate sees it with friendStatus
                // already 0. A missing row gives null and the delegate step is skipped.
                ContactAccount account = getAccountById(targetId);
                if (account != null) {
                    this.delegateDao.updateWithoutOp(account);
                }
                // Notifications go out only when a row actually changed and the caller asked for
                // them. Batch callers pass false and notify once for all ids.
                if (count > 0 && needNotify) {
                    this.notifyService.notifyChange("contactsdb", "ali_account", targetId, null, 0, "deleteFriend");
                    HashSet<String> notifyIds = new HashSet(1);
                    notifyIds.add(targetId);
                    notifyWithUserId(notifyIds);
                }
                // The id is appended whenever the earlier steps did not throw, even if count was
                // 0.
                notification.add(targetId);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Sends the id set on "ali_account_135" with no selection and notify type 0.
     */
    private void notifyWithUserId(HashSet<String> uids) {
        if (!PatchProxy.proxy(new Object[]{uids}, this, changeQuickRedirect, false, "notifyWithUserId(java.util.HashSet)", new Class[]{HashSet.class}, Void.TYPE).isSupported) {
            notifyWithUserId(uids, null, null, 0);
        }
    }

    /**
     * Wraps the ids in a NotifyContainer and publishes it on "ali_account_135", passing the
     * selection and type arguments through unchanged. Callers publish on "ali_account" separately,
     * usually just before calling this.
     */
    private void notifyWithUserId(HashSet<String> uids, String selectionQuery, String selectionValuesQuery, int notifyTypeQuary) {
        if (!PatchProxy.proxy(new Object[]{uids, selectionQuery, selectionValuesQuery, Integer.valueOf(notifyTypeQuary)}, this, changeQuickRedirect, false, "notifyWithUserId(java.util.HashSet,java.lang.String,java.lang.String,int)", new Class[]{HashSet.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            NotifyContainer container = new NotifyContainer(uids);
            this.notifyService.notifyChange("contactsdb", "ali_account_135", selectionQuery, selectionValuesQuery, notifyTypeQuary, container);
        }
    }

    /**
     * Appends the stored account for userId to resultAccount when the listener accepts the match.
     * The listener's last argument is false here. For a non-null pair, pair[0] always replaces
     * displayName, while searchDesc changes only when pair[1] is non-null. A userId missing from
     * accounts is skipped without notice.
     */
    private void highLightSearchResult(List<ContactAccount> resultAccount, String userId, String matchedField, String highLightStr, HashMap<String, ContactAccount> accounts, SocialQueryListener listener) {
        if (!PatchProxy.proxy(new Object[]{resultAccount, userId, matchedField, highLightStr, accounts, listener}, this, changeQuickRedirect, false, "highLightSearchResult(java.util.List,java.lang.String,java.lang.String,java.lang.String,java.util.HashMap,com.alipay.mobile.socialcommonsdk.bizdata.contact.data.SocialQueryListener)", new Class[]{List.class, String.class, String.class, String.class, HashMap.class, SocialQueryListener.class}, Void.TYPE).isSupported) {
            ContactAccount account = accounts.get(userId);
            if (account != null) {
                String[] pair = listener.highLightAccountInfo(matchedField, highLightStr, account, false);
                if (pair != null) {
                    account.displayName = pair[0];
                    if (pair[1] != null) {
                        account.searchDesc = pair[1];
                    }
                    resultAccount.add(account);
                }
            }
        }
    }

    /**
     * Builds [title, description] for a ranked friend search without using any query text. For a
     * remarkName, nickName or name hit, the matched value becomes the title when it equals
     * getDisplayName(). Otherwise the display name stays the title and the matched value goes into
     * the description after a fixed label. Example: display name "Ann" matched on nickName "Annie"
     * gives ["Ann", label followed by "Annie"].
     */
    private String[] highLightAccountInfoForRankSearch(String matchedField, ContactAccount account) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{matchedField, account}, this, changeQuickRedirect, false, "highLightAccountInfoForRankSearch(java.lang.String,com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{String.class, ContactAccount.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        String[] result = new String[2];
        String displayName = account.getDisplayName();
        // Any field other than these three returns the array with both slots still null.
        if ("remarkName".equals(matchedField)) {
            if (displayName.equals(account.remarkName)) {
                result[0] = account.remarkName;
            } else {
                result[0] = displayName;
                result[1] = "备注: " + account.remarkName;
            }
        } else if ("nickName".equals(matchedField)) {
            if (displayName.equals(account.nickName)) {
                result[0] = account.nickName;
            } else {
                result[0] = displayName;
                result[1] = "昵称: " + account.nickName;
            }
        } else if ("name".equals(matchedField)) {
            // Masked real names are not shown as search hits
            if (account.name.contains("*")) {
                // A null return makes matchFriendAccountsInIndex skip this account.
                result = null;
            } else if (displayName.equals(account.name)) {
                result[0] = account.name;
            } else {
                result[0] = displayName;
                result[1] = "已实名: " + account.name;
            }
        }
        return result;
    }

    /**
     * Applies member data from a group straight through accountDao, outside any delegate batch. A
     * stored non-friend is overwritten with the incoming id, account, name, gender, head image,
     * group nickname and nickname. A stored friend row is not written. Ids with no stored row are
     * created after pinyin is built. isDelete is not checked here.
     */
    private void syncAccountFromGroup(HashMap<String, ContactAccount> exists, List<ContactAccount> changedDataList) throws SQLException {
        if (!PatchProxy.proxy(new Object[]{exists, changedDataList}, this, changeQuickRedirect, false, "syncAccountFromGroup(java.util.HashMap,java.util.List)", new Class[]{HashMap.class, List.class}, Void.TYPE).isSupported) {
            for (ContactAccount account : changedDataList) {
                if (exists.containsKey(account.userId)) {
                    // The incoming object's groupNickName is cleared before anything below reads
                    // it, including the copy into existAccount.
                    account.groupNickName = null;
                    ContactAccount existAccount = exists.get(account.userId);
                    // The incoming object takes the stored remarkName in both stored cases, so a
                    // caller holding changedDataList afterwards sees the local remark.
                    if (existAccount != null && !existAccount.isMyFriend()) {
                        existAccount.userId = account.userId;
                        existAccount.account = account.account;
                        existAccount.name = account.name;
                        existAccount.gender = account.gender;
                        existAccount.headImageUrl = account.headImageUrl;
                        existAccount.groupNickName = account.groupNickName;
                        existAccount.nickName = account.nickName;
                        existAccount.initPinyin(this.pinyinService);
                        this.accountDao.update(existAccount);
                    }
                    if (existAccount != null) {
                        account.remarkName = existAccount.remarkName;
                    }
                } else {
                    account.initPinyin(this.pinyinService);
                    this.accountDao.createOrUpdate(account);
                }
            }
        }
    }

    // Fields missing in the new data are kept from the stored account; deleted accounts lose friend status
    private void overrideAccountsFromDb(HashMap<String, ContactAccount> exists, List<ContactAccount> changedDataList, ArrayList<String> timeLineDels) throws Exception {
        if (!PatchProxy.proxy(new Object[]{exists, changedDataList, timeLineDels}, this, changeQuickRedirect, false, "overrideAccountsFromDb(java.util.HashMap,java.util.List,java.util.ArrayList)", new Class[]{HashMap.class, List.class, ArrayList.class}, Void.TYPE).isSupported) {
            // For each entry not marked isDelete that has a stored row, remarkName and fourteen
            // other nullable fields take the stored value when the incoming value is null. The
            // merged incoming object then replaces the stored row through delegateDao.update.
            // Example: incoming signature null with stored "hi" keeps "hi", but an incoming ""
            // replaces it, because only null falls back.
            for (ContactAccount account : changedDataList) {
                if (!account.isDelete) {
                    if (exists.containsKey(account.userId)) {
                        // exists holds only rows that were actually loaded, so existAccount is
                        // non-null whenever containsKey is true. Fields not listed below, such as
                        // blacked or starFriend, come from the incoming object as they are.
                        ContactAccount existAccount = exists.get(account.userId);
                        if (account.remarkName == null) {
                            account.remarkName = existAccount.remarkName;
                        }
                        account.zmCreditText = account.zmCreditText == null ? existAccount.zmCreditText : account.zmCreditText;
                        account.zmCreditUrl = account.zmCreditUrl == null ? existAccount.zmCreditUrl : account.zmCreditUrl;
                        account.lifeCircleType = account.lifeCircleType == null ? existAccount.lifeCircleType : account.lifeCircleType;
                        account.realNameStatus = account.realNameStatus == null ? existAccount.realNameStatus : account.realNameStatus;
                        account.userGrade = account.userGrade == null ? existAccount.userGrade : account.userGrade;
                        account.accountType = account.accountType == null ? existAccount.accountType : account.accountType;
                        account.showAsEnterprise = account.showAsEnterprise == null ? existAccount.showAsEnterprise : account.showAsEnterprise;
                        account.unusual = account.unusual == null ? existAccount.unusual : account.unusual;
                        account.notShareMyMoments = account.notShareMyMoments == null ? existAccount.notShareMyMoments : account.notShareMyMoments;
                        account.hideFriendMoments = account.hideFriendMoments == null ? existAccount.hideFriendMoments : account.hideFriendMoments;
                        account.extSocialInfo = account.extSocialInfo == null ? existAccount.extSocialInfo : account.extSocialInfo;
                        account.signature = account.signature == null ? existAccount.signature : account.signature;
                        account.source = account.source == null ? existAccount.source : account.source;
                        account.exposedAlipayAccount = account.exposedAlipayAccount == null ? existAccount.exposedAlipayAccount : account.exposedAlipayAccount;
                        account.initPinyin(this.pinyinService);
                        this.delegateDao.update(account);
                    } else {
                        account.initPinyin(this.pinyinService);
                        this.delegateDao.createOrUpdate(account);
                    }
                } else {
                    deleteAccountByIdInternal(account.userId, false, timeLineDels);
                }
            }
        }
    }

    /**
     * Non-overriding variant. A stored friend is never written. A stored non-friend is replaced by
     * the incoming object, keeping the stored remarkName when the incoming one is null, and
     * unknown ids are created. Entries marked isDelete are ignored entirely. Example: if A is
     * stored as a friend, nothing is written for A even when its nickname changed.
     */
    private void syncAccountsFromDb(HashMap<String, ContactAccount> exists, List<ContactAccount> changedDataList) throws Exception {
        if (!PatchProxy.proxy(new Object[]{exists, changedDataList}, this, changeQuickRedirect, false, "syncAccountsFromDb(java.util.HashMap,java.util.List)", new Class[]{HashMap.class, List.class}, Void.TYPE).isSupported) {
            for (ContactAccount account : changedDataList) {
                if (!account.isDelete) {
                    if (exists.containsKey(account.userId)) {
                        ContactAccount existAccount = exists.get(account.userId);
                        if (!(existAccount == null || existAccount.isMyFriend())) {
                            if (account.remarkName == null) {
                                account.remarkName = existAccount.remarkName;
                            }
                            account.initPinyin(this.pinyinService);
                            this.delegateDao.update(account);
                        }
                    } else {
                        account.initPinyin(this.pinyinService);
                        this.delegateDao.createOrUpdate(account);
                    }
                }
            }
        }
    }

    /**
     * Saves stranger accounts without touching friends. For a stored non-friend, only nickName and
     * headImageUrl are copied onto the stored object, which is then written back. A stored friend
     * is skipped, and unknown ids are inserted whole. No change notification is sent. Null or
     * empty input only logs.
     */
    public void addOrUpdateFrontStrangerAccount(final List<ContactAccount> accounts) {
        if (!PatchProxy.proxy(new Object[]{accounts}, this, changeQuickRedirect, false, "addOrUpdateFrontStrangerAccount(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            try {
                if (accounts == null || accounts.isEmpty()) {
                    SocialLogger.info("cm", "保存关系链账户空");
                    return;
                }
                final List<String> ids = new ArrayList(accounts.size());
                for (ContactAccount account : accounts) {
                    ids.add(account.userId);
                }
                // The pinyin library is loaded before the batch because initPinyin runs inside it,
                // and it is released after callBatchTasks returns.
                this.pinyinService.loadPinyinLib();
                this.accountDao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Void call() throws Exception {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
                        if (proxyResult.isSupported) {
                            return (Void) proxyResult.result;
                        }
                        // Stored rows are read inside the batch, so the merge decisions and the
                        // writes happen in the same callBatchTasks run.
                        HashMap<String, ContactAccount> exists = AliAccountDaoOp.this.queryExistingAccounts(ids);
                        AliAccountDaoOp.this.delegateDao.startBatchTask();
                        for (ContactAccount account : accounts) {
                            // Ids absent from the stored rows take the else branch. An id present
                            // in the map always has a non-null account, so the null check never
                            // diverts a stored id.
                            if (exists.containsKey(account.userId)) {
                                ContactAccount existAccount = exists.get(account.userId);
                                if (existAccount != null && !existAccount.isMyFriend()) {
                                    existAccount.nickName = account.nickName;
                                    existAccount.headImageUrl = account.headImageUrl;
                                    existAccount.initPinyin(AliAccountDaoOp.this.pinyinService);
                                    AliAccountDaoOp.this.delegateDao.update(existAccount);
                                }
                            } else {
                                account.initPinyin(AliAccountDaoOp.this.pinyinService);
                                AliAccountDaoOp.this.delegateDao.createOrUpdate(account);
                            }
                        }
                        AliAccountDaoOp.this.delegateDao.commitBatchTask();
                        SocialLogger.info("cm", "保存关系链账户个数:" + accounts.size());
                        return null;
                    }
                });
                this.pinyinService.releasePinyinLib();
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * True only when the constructor got both a helper and its Dao. Most methods here dereference
     * accountDao, so callers can check this first.
     */
    @Override
    public boolean checkIsGood() {
        return (this.contactDbHelper == null || this.accountDao == null) ? false : true;
    }

    /**
     * Sets friendStatus to 0 on every row where it is positive, straight through accountDao, with
     * no delegate write and no notification. A failure is only logged. updateAllFriendsStatus
     * calls this first and then restores the status of the accounts it receives.
     */
    public void clearAllFriendStatus() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearAllFriendStatus()", new Class[0], Void.TYPE).isSupported) {
            UpdateBuilder<ContactAccount, String> accountUpdate = this.accountDao.updateBuilder();
            try {
                accountUpdate.where().gt("friendStatus", Integer.valueOf(0));
                accountUpdate.updateColumnValue("friendStatus", Integer.valueOf(0));
                accountUpdate.update();
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Turns a result list into a MatrixCursor with "_id" plus nine reflected ContactAccount
     * fields, including the displayName and searchDesc set by highlighting. An empty list gives a
     * cursor with only "_id" and no rows. A missing public field gives that same empty cursor
     * rather than an exception.
     */
    public MatrixCursor composeAccountCursor(List<ContactAccount> accounts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{accounts}, this, changeQuickRedirect, false, "composeAccountCursor(java.util.List)", new Class[]{List.class}, MatrixCursor.class);
        if (proxyResult.isSupported) {
            return (MatrixCursor) proxyResult.result;
        }
        MatrixCursor contactAccountCursor = new MatrixCursor(new String[]{"_id"});
        if (!accounts.isEmpty()) {
            List<String> ids = new ArrayList(accounts.size());
            for (ContactAccount account : accounts) {
                ids.add(account.userId);
            }
            // Keep this order in step with the column names cursor readers expect. The select
            // variant repeats these nine fields first and then adds three more.
            Field[] fieldArrayExceptId = new Field[9];
            try {
                fieldArrayExceptId[0] = ContactAccount.class.getField("name");
                fieldArrayExceptId[1] = ContactAccount.class.getField("headImageUrl");
                fieldArrayExceptId[2] = ContactAccount.class.getField("nickName");
                fieldArrayExceptId[3] = ContactAccount.class.getField("remarkName");
                fieldArrayExceptId[4] = ContactAccount.class.getField("notDisturb");
                fieldArrayExceptId[5] = ContactAccount.class.getField("friendStatus");
                fieldArrayExceptId[6] = ContactAccount.class.getField("account");
                fieldArrayExceptId[7] = ContactAccount.class.getField("displayName");
                fieldArrayExceptId[8] = ContactAccount.class.getField("searchDesc");
            } catch (NoSuchFieldException e) {
                return contactAccountCursor;
            }
            return CursorVoHelper.createNewCursorFromObj(fieldArrayExceptId, ids, accounts);
        }
        return contactAccountCursor;
    }

    /**
     * Writes one account through delegateDao inside an ORMLite batch. Pinyin is built before the
     * batch, and startBatchTask/commitBatchTask surround the callBatchTasks run. After the commit,
     * it notifies "ali_account" with type 1 and the account object, then "ali_account_135" with
     * the id also passed as selection. Any exception is logged, and every later step, including
     * the notifications, is skipped.
     */
    public void createOrUpdateAccountBatchTask(final ContactAccount account) {
        if (!PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, "createOrUpdateAccountBatchTask(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            try {
                this.pinyinService.loadPinyinLib();
                // The returned name is not used. The call comes before initPinyin here, and in the
                // other create and sync paths too.
                account.getDisplayName();
                account.initPinyin(this.pinyinService);
                // The delegate batch is opened outside callBatchTasks and committed after it
                // returns, so the delegate's batch surrounds the ORMLite one.
                this.delegateDao.startBatchTask();
                this.accountDao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Void call() throws Exception {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
                        if (proxyResult.isSupported) {
                            return (Void) proxyResult.result;
                        }
                        AliAccountDaoOp.this.delegateDao.createOrUpdate(account);
                        return null;
                    }
                });
                this.delegateDao.commitBatchTask();
                this.pinyinService.releasePinyinLib();
                this.notifyService.notifyChange("contactsdb", "ali_account", account.userId, null, 1, account);
                HashSet<String> notifyIds = new HashSet(1);
                notifyIds.add(account.userId);
                notifyWithUserId(notifyIds, account.userId, null, 1);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Same as the two-argument form with a null notify query.
     */
    public void createOrUpdateAccountInfo(ContactAccount account) {
        if (!PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, "createOrUpdateAccountInfo(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            createOrUpdateAccountInfo(account, null);
        }
    }

    /**
     * Same steps as createOrUpdateAccountBatchTask, but without callBatchTasks: the delegate write
     * runs directly. On "ali_account", notifyQuery is the selection-values argument and userId the
     * selection. The "ali_account_135" call receives the same pair.
     */
    public void createOrUpdateAccountInfo(ContactAccount account, String notifyQuery) {
        if (!PatchProxy.proxy(new Object[]{account, notifyQuery}, this, changeQuickRedirect, false, "createOrUpdateAccountInfo(com.alipay.mobile.framework.service.ext.contact.ContactAccount,java.lang.String)", new Class[]{ContactAccount.class, String.class}, Void.TYPE).isSupported) {
            try {
                this.pinyinService.loadPinyinLib();
                account.getDisplayName();
                account.initPinyin(this.pinyinService);
                this.delegateDao.startBatchTask();
                this.delegateDao.createOrUpdate(account);
                this.delegateDao.commitBatchTask();
                this.pinyinService.releasePinyinLib();
                this.notifyService.notifyChange("contactsdb", "ali_account", account.userId, notifyQuery, 1, account);
                HashSet<String> notifyIds = new HashSet(1);
                notifyIds.add(account.userId);
                notifyWithUserId(notifyIds, account.userId, notifyQuery, 1);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Applies one sync message to an already stored account, according to type. Type 1 updates
     * head image and nickname. Type 2 updates real-name status, real name, nickname and user
     * grade. Type 3 updates the two moments flags. Other types change only extVersion. Null or
     * empty message values never overwrite stored ones. It uses the pinyinService argument and
     * does not load or release the pinyin library.
     */
    public void createOrUpdateAccountInfoForSync(final int type, final SyncContactModel value, final PinyinSearchService pinyinService) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(type), value, pinyinService}, this, changeQuickRedirect, false, "createOrUpdateAccountInfoForSync(int,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.SyncContactModel,com.alipay.mobile.personalbase.service.PinyinSearchService)", new Class[]{Integer.TYPE, SyncContactModel.class, PinyinSearchService.class}, Void.TYPE).isSupported) {
            try {
                this.delegateDao.startBatchTask();
                this.accountDao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Void call() throws Exception {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
                        if (proxyResult.isSupported) {
                            return (Void) proxyResult.result;
                        }
                        // The row is read inside the batch, keyed by value.msg.userId. If it is
                        // missing, nothing is written, but both notifications after the batch are
                        // still sent.
                        ContactAccount account = AliAccountDaoOp.this.accountDao.queryForId(value.msg.userId);
                        if (account != null) {
                            // The type checks run in order and at most one branch applies.
                            if (type == 1) {
                                if (!TextUtils.isEmpty(value.msg.headImg)) {
                                    account.headImageUrl = value.msg.headImg;
                                }
                                if (!TextUtils.isEmpty(value.msg.nickName)) {
                                    account.nickName = value.msg.nickName;
                                }
                            } else if (type == 2) {
                                if (!TextUtils.isEmpty(value.msg.realNameStatus)) {
                                    account.realNameStatus = value.msg.realNameStatus;
                                }
                                if (!TextUtils.isEmpty(value.msg.realName)) {
                                    account.name = value.msg.realName;
                                }
                                if (!TextUtils.isEmpty(value.msg.nickName)) {
                                    account.nickName = value.msg.nickName;
                                }
                                if (!TextUtils.isEmpty(value.msg.userGrade)) {
                                    account.userGrade = value.msg.userGrade;
                                }
                            } else if (type == 3) {
                                if (!TextUtils.isEmpty(value.msg.hideFriendMoments)) {
                                    account.hideFriendMoments = value.msg.hideFriendMoments;
                                }
                                if (!TextUtils.isEmpty(value.msg.notShareMyMoments)) {
                                    account.notShareMyMoments = value.msg.notShareMyMoments;
                                }
                            }
                            // Example: a message extVersion of 0 keeps the stored version, while 7
                            // replaces it.
                            if (value.msg.extVersion > 0) {
                                account.extVersion = value.msg.extVersion;
                            }
                            account.getDisplayName();
                            account.initPinyin(pinyinService);
                            AliAccountDaoOp.this.delegateDao.update(account);
                        }
                        return null;
                    }
                });
                this.delegateDao.commitBatchTask();
                // This "ali_account" notification carries no id or payload. The id travels only in
                // the container on "ali_account_135".
                this.notifyService.notifyChange("contactsdb", "ali_account", null, null, 1, null);
                HashSet<String> notifyIds = new HashSet(1);
                notifyIds.add(value.msg.userId);
                notifyWithUserId(notifyIds);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Public delete: runs the internal friend-status reset between delegate start and commit
     * calls, and notifies for the single id. The null checks on delegateDao guard only those two
     * calls. The collecting list passed in is thrown away afterwards.
     */
    public void deleteAccountById(String targetId) {
        if (!PatchProxy.proxy(new Object[]{targetId}, this, changeQuickRedirect, false, "deleteAccountById(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            if (this.delegateDao != null) {
                this.delegateDao.startBatchTask();
            }
            deleteAccountByIdInternal(targetId, true, new ArrayList(1));
            if (this.delegateDao != null) {
                this.delegateDao.commitBatchTask();
            }
        }
    }

    public void deleteExposedLoginId(String userid_columnName, String userId) {
        if (!PatchProxy.proxy(new Object[]{userid_columnName, userId}, this, changeQuickRedirect, false, "deleteExposedLoginId(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            try {
                UpdateBuilder<ContactAccount, String> accountUpdate = this.accountDao.updateBuilder();
                accountUpdate.updateColumnValue(userid_columnName, userId);
                SocialLogger.info("cm", "deleteExposedLoginId:删除结果" + accountUpdate.update());
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Ranked friend search that returns a list instead of a cursor. It queries the friend index
     * with the arguments 0 and 2000, drops the signed-in user, and labels hits with
     * highLightAccountInfoForRankSearch instead of the listener. Only the first IndexResult is
     * used. On error, whatever was already appended is returned.
     */
    public List<ContactAccount> doSearchAllFriendContactWithoutMe(String highlightStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{highlightStr}, this, changeQuickRedirect, false, "doSearchAllFriendContactWithoutMe(java.lang.String)", new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        SocialLogger.info("cm", "doSearchAllFriendContactWithoutMe:搜索" + highlightStr);
        ArrayList<ContactAccount> resultAccount = new ArrayList();
        try {
            List<IndexResult> searchResult = this.searchService.doSearchWithSort(this.contactDbHelper.INDEX_NAME_PERSONFRIEND, highlightStr, 0, 2000);
            // A null or empty search result leaves the list empty; it is not an error.
            if (!(searchResult == null || searchResult.isEmpty())) {
                matchFriendAccountsInIndex(searchResult.get(0), highlightStr, resultAccount, false, true);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return resultAccount;
    }

    /**
     * Friend search for cursor-based lists. It uses the listener's highlighting, keeps the
     * signed-in user only when canShowMe is true, and builds the nine-field cursor. Any caught
     * exception returns an empty "_id"-only cursor, never null.
     */
    public Cursor doSearchAllFriendCursor(String highlightStr, boolean canShowMe) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{highlightStr, Byte.valueOf(canShowMe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "doSearchAllFriendCursor(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        SocialLogger.info("cm", "doSearchAllFriendCursor:搜索" + highlightStr);
        Cursor resultCursor;
        try {
            List<IndexResult> searchResult = this.searchService.doSearchWithSort(this.contactDbHelper.INDEX_NAME_PERSONFRIEND, highlightStr, 0, 2000);
            List<ContactAccount> resultAccount = new ArrayList();
            if (!(searchResult == null || searchResult.isEmpty())) {
                matchFriendAccountsInIndex(searchResult.get(0), highlightStr, resultAccount, canShowMe, false);
            }
            // Built only when the search and matching succeeded. The catch below supplies the same
            // empty shape.
            resultCursor = composeAccountCursor(resultAccount);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            resultCursor = new MatrixCursor(new String[]{"_id"});
        }
        return resultCursor;
    }

    /**
     * Same search as doSearchAllFriendCursor, but builds the twelve-field selection cursor and
     * adds every result id to ids. The caller owns that set, and it may already hold ids from
     * earlier calls.
     */
    public Cursor doSearchAllFriendCursorForSelect(String highlightStr, boolean canShowMe, HashSet<String> ids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{highlightStr, Byte.valueOf(canShowMe ? (byte) 1 : (byte) 0), ids}, this, changeQuickRedirect, false, "doSearchAllFriendCursorForSelect(java.lang.String,boolean,java.util.HashSet)", new Class[]{String.class, Boolean.TYPE, HashSet.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        SocialLogger.info("cm", "doSearchAllFriendCursorForSelect:搜索" + highlightStr);
        Cursor resultCursor;
        try {
            List<IndexResult> searchResult = this.searchService.doSearchWithSort(this.contactDbHelper.INDEX_NAME_PERSONFRIEND, highlightStr, 0, 2000);
            List<ContactAccount> resultAccount = new ArrayList();
            if (!(searchResult == null || searchResult.isEmpty())) {
                matchFriendAccountsInIndex(searchResult.get(0), highlightStr, resultAccount, canShowMe, false);
            }
            // ids is filled here only on success. After a failure it is left as it was before this
            // call.
            resultCursor = composeAccountCursorForSelect(resultAccount, ids);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            resultCursor = new MatrixCursor(new String[]{"_id"});
        }
        return resultCursor;
    }

    /**
     * Not-frequently-used friend search. Only friends with a non-empty unusual flag other than "N"
     * are kept, and the first rejected highlight ends the scan. The signed-in user is kept only
     * when canShowMe is true.
     */
    public Cursor doSearchAllNotFrequentlyFriendCursor(String highlightStr, boolean canShowMe) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{highlightStr, Byte.valueOf(canShowMe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "doSearchAllNotFrequentlyFriendCursor(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        SocialLogger.info("cm", "doSearchAllFriendCursor:搜索" + highlightStr);
        Cursor resultCursor;
        try {
            List<IndexResult> searchResult = this.searchService.doSearchWithSort(this.contactDbHelper.INDEX_NAME_PERSONFRIEND, highlightStr, 0, 2000);
            List<ContactAccount> resultAccount = new ArrayList();
            if (!(searchResult == null || searchResult.isEmpty())) {
                matchNotFrequentlyFriendAccountsInIndex(searchResult.get(0), highlightStr, resultAccount, canShowMe);
            }
            resultCursor = composeAccountCursor(resultAccount);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            resultCursor = new MatrixCursor(new String[]{"_id"});
        }
        return resultCursor;
    }

    /**
     * Searches group members. It queries the person index with unsorted doSearch (arguments 0 and
     * 5000) and, when that returns results, merges the index hits limited to targets with the
     * nickname hits in spNameList. Results are appended to the caller's list. Errors are logged,
     * and partial results stay in the list.
     */
    public void doSearchMemberAccounts(String highLightStr, HashSet<String> targets, List<String> spNameList, List<Integer> spWeightList, HashMap<String, DataRelation> relationMap, List<ContactAccount> result) {
        if (!PatchProxy.proxy(new Object[]{highLightStr, targets, spNameList, spWeightList, relationMap, result}, this, changeQuickRedirect, false, "doSearchMemberAccounts(java.lang.String,java.util.HashSet,java.util.List,java.util.List,java.util.HashMap,java.util.List)", new Class[]{String.class, HashSet.class, List.class, List.class, HashMap.class, List.class}, Void.TYPE).isSupported) {
            SocialLogger.info("cm", "doSearchMemberAccounts:搜索" + highLightStr);
            try {
                List<IndexResult> searchResults = this.searchService.doSearch(this.contactDbHelper.INDEX_NAME_PERSON, highLightStr, 0, 5000);
                // With no index results, only the nickname hits are used, and nothing is added
                // when spNameList is also empty.
                if (searchResults == null || searchResults.isEmpty()) {
                    if (!spNameList.isEmpty()) {
                        matchMemberAccountsInNicks(highLightStr, spNameList, relationMap, result);
                    }
                    return;
                }
                matchMemberAccountsInIndex(searchResults.get(0), highLightStr, targets, spNameList, spWeightList, relationMap, result);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Returns the full row by primary key. The result is null when the row is missing or the query
     * fails, so callers cannot tell those two cases apart.
     */
    public ContactAccount getAccountById(String targetId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetId}, this, changeQuickRedirect, false, "getAccountById(java.lang.String)", new Class[]{String.class}, ContactAccount.class);
        if (proxyResult.isSupported) {
            return (ContactAccount) proxyResult.result;
        }
        try {
            return this.accountDao.queryForId(targetId);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return null;
        }
    }

    /**
     * Returns all non-blacked rows with a positive friendStatus, including the signed-in user,
     * sorted by matchedPinyinStr ascending. A failure returns the rows read before it.
     */
    public List<ContactAccount> getAllFriends() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAllFriends()", new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<ContactAccount> data = new ArrayList();
        CloseableWrappedIterable<ContactAccount> closeableWrappedIterable = null;
        try {
            PreparedQuery<ContactAccount> preparedStr = this.accountDao.queryBuilder().orderBy("matchedPinyinStr", true).where().eq("blacked", Boolean.valueOf(false)).and().gt("friendStatus", Integer.valueOf(0)).prepare();
            closeableWrappedIterable = this.accountDao.getWrappedIterable(preparedStr);
            for (ContactAccount contactAccount : closeableWrappedIterable) {
                data.add(contactAccount);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.closeIterable(closeableWrappedIterable);
            }
        }
        return data;
    }

    /**
     * Same as getAllFriends with the signed-in user's id excluded. obtainUserId is read again on
     * each call.
     */
    public List<ContactAccount> getAllFriendsWithoutMe() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAllFriendsWithoutMe()", new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<ContactAccount> data = new ArrayList();
        CloseableWrappedIterable<ContactAccount> closeableWrappedIterable = null;
        try {
            String userId = BaseHelperUtil.obtainUserId();
            PreparedQuery<ContactAccount> preparedStr = this.accountDao.queryBuilder().orderBy("matchedPinyinStr", true).where().eq("blacked", Boolean.valueOf(false)).and().gt("friendStatus", Integer.valueOf(0)).and().ne("_id", userId).prepare();
            closeableWrappedIterable = this.accountDao.getWrappedIterable(preparedStr);
            for (ContactAccount contactAccount : closeableWrappedIterable) {
                data.add(contactAccount);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.closeIterable(closeableWrappedIterable);
            }
        }
        return data;
    }

    @Override
    public EncryptOrmliteSqliteOpenHelper getDbHelper() {
        return this.contactDbHelper;
    }

    /**
     * Counts rows matching friendConditionForColumn: positive friendStatus, not blacked, and not
     * the signed-in user. Returns 0 on any failure. queryAllFriendsNum counts differently and
     * includes blacked rows and the user.
     */
    public long getFriendCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getFriendCount()", new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        long num = 0;
        try {
            return friendConditionForColumn("_id").countOf();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return num;
        }
    }

    /**
     * True as soon as one matching friend row exists; queryForFirst avoids counting them all. A
     * failure reads as false.
     */
    public boolean hasAnyFriends() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hasAnyFriends()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            if (((ContactAccount) friendConditionForColumn("_id").queryForFirst()) != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return false;
        }
    }

    /**
     * Copies non-friend accounts into the table with createIfNotExists, so an id that is already
     * stored keeps its stored row unchanged. Friends in dataList are skipped, and pinyin is not
     * built here. Both notifications are sent after the batch returns.
     */
    public void insertNewAccountFromCombined(final List<ContactAccount> dataList) {
        if (!PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, "insertNewAccountFromCombined(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            SocialLogger.info("cm", "insertNewAccountFromCombined:搬迁陌生人数据" + dataList.size());
            try {
                // Collects every non-friend id handed to createIfNotExists, whether or not a row
                // was actually created, so existing ids are notified too.
                final HashSet<String> insertedIds = new HashSet(dataList.size());
                this.accountDao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Void call() throws Exception {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
                        if (proxyResult.isSupported) {
                            return (Void) proxyResult.result;
                        }
                        for (ContactAccount account : dataList) {
                            if (!account.isMyFriend()) {
                                AliAccountDaoOp.this.accountDao.createIfNotExists(account);
                                insertedIds.add(account.userId);
                            }
                        }
                        return null;
                    }
                });
                this.notifyService.notifyChange("contactsdb", "ali_account", null, null, 0, null);
                notifyWithUserId(insertedIds);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Returns every row whose columnName equals value, sorted by matchedPinyinStr ascending. No
     * friendStatus or blacked condition is added. On failure, the rows read so far are returned.
     */
    public List<ContactAccount> loadCertainFriendList(String columnName, Object value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{columnName, value}, this, changeQuickRedirect, false, "loadCertainFriendList(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<ContactAccount> data = new ArrayList();
        CloseableWrappedIterable<ContactAccount> closeableWrappedIterable = null;
        try {
            PreparedQuery<ContactAccount> preparedStr = this.accountDao.queryBuilder().orderBy("matchedPinyinStr", true).where().eq(columnName, value).prepare();
            closeableWrappedIterable = this.accountDao.getWrappedIterable(preparedStr);
            for (ContactAccount contactAccount : closeableWrappedIterable) {
                data.add(contactAccount);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.closeIterable(closeableWrappedIterable);
            }
        }
        return data;
    }

    /**
     * Returns two raw Android cursors: star friends at index 0 and all friends at index 1. Both
     * contain only rows with a positive friendStatus that are not blacked, sorted by
     * matchedPinyinStr. With includeMe false, the signed-in user is left out of both. The cursors
     * come straight from ORMLite iterators and are returned open; nothing here closes them.
     * Returns null on failure.
     */
    public Cursor[] loadFriendsCursor(boolean includeMe) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(includeMe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "loadFriendsCursor(boolean)", new Class[]{Boolean.TYPE}, Cursor[].class);
        if (proxyResult.isSupported) {
            return (Cursor[]) proxyResult.result;
        }
        try {
            PreparedQuery<ContactAccount> starPreStr;
            PreparedQuery<ContactAccount> preparedStr;
            if (includeMe) {
                preparedStr = this.accountDao.queryBuilder().orderBy("matchedPinyinStr", true).where().gt("friendStatus", Integer.valueOf(0)).and().ne("blacked", Boolean.valueOf(true)).prepare();
                starPreStr = this.accountDao.queryBuilder().orderBy("matchedPinyinStr", true).where().eq("starFriend", Boolean.valueOf(true)).and().gt("friendStatus", Integer.valueOf(0)).and().ne("blacked", Boolean.valueOf(true)).prepare();
            } else {
                String myId = BaseHelperUtil.obtainUserId();
                preparedStr = this.accountDao.queryBuilder().orderBy("matchedPinyinStr", true).where().gt("friendStatus", Integer.valueOf(0)).and().ne("_id", myId).and().ne("blacked", Boolean.valueOf(true)).prepare();
                starPreStr = this.accountDao.queryBuilder().orderBy("matchedPinyinStr", true).where().eq("starFriend", Boolean.valueOf(true)).and().gt("friendStatus", Integer.valueOf(0)).and().ne("_id", myId).and().ne("blacked", Boolean.valueOf(true)).prepare();
            }
            // The star query adds one condition to the main one, so every star friend also appears
            // in the main cursor.
            Cursor mainCursor = ((AndroidDatabaseResults) this.accountDao.iterator(preparedStr).getRawResults()).getRawCursor();
            Cursor starCursor = ((AndroidDatabaseResults) this.accountDao.iterator(starPreStr).getRawResults()).getRawCursor();
            SocialLogger.info("cm", "loadFriendCursor:读取好友列表" + mainCursor.getCount() + "星标" + starCursor.getCount() + "包括我" + includeMe);
            return new Cursor[]{starCursor, mainCursor};
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return null;
        }
    }

    /**
     * Returns a raw cursor of friends other than the signed-in user whose unusual column is
     * exactly "Y", sorted by pinyin. Blacked rows are not filtered out here. The cursor is
     * returned open, and null means failure.
     */
    public Cursor loadNotFrequentlyFriendsCursor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadNotFrequentlyFriendsCursor()", new Class[0], Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        try {
            String myId = BaseHelperUtil.obtainUserId();
            // The search path accepts any non-empty unusual value other than "N" in any letter
            // case, so the list and the search can disagree for values such as "y".
            PreparedQuery<ContactAccount> unusualPreStr = this.accountDao.queryBuilder().orderBy("matchedPinyinStr", true).where().gt("friendStatus", Integer.valueOf(0)).and().ne("_id", myId).and().eq("unusual", "Y").prepare();
            Cursor mainCursor = ((AndroidDatabaseResults) this.accountDao.iterator(unusualPreStr).getRawResults()).getRawCursor();
            SocialLogger.info("cm", "loadNotFrequentlyFriendsCursor:读取不常用联系人列表" + mainCursor.getCount());
            return mainCursor;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return null;
        }
    }

    /**
     * Counts rows with a positive friendStatus using a raw COUNT(*), with no blacked or
     * signed-in-user filter. On SQLException the empty array stays in place and 0 is returned.
     * Otherwise the first column of the first row is parsed as an int.
     */
    public int queryAllFriendsNum() {
        int i = 0;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "queryAllFriendsNum()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        String[] countFriendInfo = new String[0];
        try {
            QueryBuilder<ContactAccount, String> accountWhereBuilder = this.accountDao.queryBuilder().selectRaw("COUNT(*)");
            accountWhereBuilder.where().gt("friendStatus", Integer.valueOf(0));
            countFriendInfo = this.accountDao.queryRaw(accountWhereBuilder.prepareStatementString()).getFirstResult();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Checks for null, an empty array and a null first column; each of these leaves the result
        // at 0.
        if (!(countFriendInfo == null || countFriendInfo.length == 0 || countFriendInfo[0] == null)) {
            i = Integer.parseInt(countFriendInfo[0]);
        }
        SocialLogger.info("cm", "tryToRefreshData:本地好友数量" + i);
        return i;
    }

    /**
     * Maps userId to a partial ContactAccount for every non-blacked friend except the signed-in
     * user. Only the fourteen listed columns are loaded, so every other field on the returned
     * objects is not set from the database.
     */
    public HashMap<String, ContactAccount> queryAllFriendsWithoutMe() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "queryAllFriendsWithoutMe()", new Class[0], HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        String myId = BaseHelperUtil.obtainUserId();
        HashMap<String, ContactAccount> accountsMap = new HashMap();
        CloseableWrappedIterable<ContactAccount> closeableWrappedIterable = null;
        try {
            PreparedQuery<ContactAccount> preparedStr = this.accountDao.queryBuilder().selectColumns("_id", "name", "headImageUrl", "nickName", "remarkName", "notDisturb", "friendStatus", "account", "blacked", "isTop", "gender", "realNameStatus", "realNameVisable", "unusual").where().gt("friendStatus", Integer.valueOf(0)).and().eq("blacked", Boolean.valueOf(false)).and().ne("_id", myId).prepare();
            closeableWrappedIterable = this.accountDao.getWrappedIterable(preparedStr);
            for (ContactAccount account : closeableWrappedIterable) {
                accountsMap.put(account.userId, account);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.closeIterable(closeableWrappedIterable);
            }
        }
        SocialLogger.info("cm", "queryAllFriendsWithoutMe有" + accountsMap.size());
        return accountsMap;
    }

    /**
     * With ignoreStars true, returns only ids that are friends (status > 0) and not starred. With
     * false, it returns every stored row for the ids, friend or not. Null ids returns an empty map
     * without a query.
     */
    public HashMap<String, ContactAccount> queryByUserIdsForRelationFront(List<String> ids, boolean ignoreStars) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids, Byte.valueOf(ignoreStars ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "queryByUserIdsForRelationFront(java.util.List,boolean)", new Class[]{List.class, Boolean.TYPE}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        HashMap<String, ContactAccount> accountsMap = new HashMap();
        if (ids == null) {
            return accountsMap;
        }
        CloseableWrappedIterable<ContactAccount> closeableWrappedIterable = null;
        try {
            PreparedQuery<ContactAccount> preparedStr;
            if (ignoreStars) {
                preparedStr = this.accountDao.queryBuilder().where().in("_id", ids).and().ne("starFriend", Boolean.valueOf(true)).and().gt("friendStatus", Integer.valueOf(0)).prepare();
            } else {
                preparedStr = this.accountDao.queryBuilder().where().in("_id", ids).prepare();
            }
            closeableWrappedIterable = this.accountDao.getWrappedIterable(preparedStr);
            for (ContactAccount account : closeableWrappedIterable) {
                accountsMap.put(account.userId, account);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.closeIterable(closeableWrappedIterable);
            }
        }
        SocialLogger.info("cm", "queryByUserIdsIgnoreStars:获取指定userId账户,大小:" + accountsMap.size());
        return accountsMap;
    }

    /**
     * Copies the set into a new list before delegating, so the null removal below never changes
     * the caller's set.
     */
    public HashMap<String, ContactAccount> queryExistingAccounts(HashSet<String> ids, boolean canFindSyncAccount) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids, Byte.valueOf(canFindSyncAccount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "queryExistingAccounts(java.util.HashSet,boolean)", new Class[]{HashSet.class, Boolean.TYPE}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        return queryExistingAccounts(new ArrayList(ids), canFindSyncAccount);
    }

    /**
     * Defaults: full rows, no friend-status filter and no group nicknames.
     */
    public HashMap<String, ContactAccount> queryExistingAccounts(List<String> ids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, "queryExistingAccounts(java.util.List)", new Class[]{List.class}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        return queryExistingAccounts(ids, false);
    }

    public HashMap<String, ContactAccount> queryExistingAccounts(List<String> ids, boolean canFindSyncAccount) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids, Byte.valueOf(canFindSyncAccount ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "queryExistingAccounts(java.util.List,boolean)", new Class[]{List.class, Boolean.TYPE}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        return queryExistingAccounts(ids, canFindSyncAccount, false, null);
    }

    /**
     * justQueryFriendStatus takes effect only together with canFindSyncAccount. With full-row
     * loading it is ignored.
     */
    public HashMap<String, ContactAccount> queryExistingAccounts(List<String> ids, boolean canFindSyncAccount, boolean justQueryFriendStatus) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids, Byte.valueOf(canFindSyncAccount ? (byte) 1 : (byte) 0), Byte.valueOf(justQueryFriendStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "queryExistingAccounts(java.util.List,boolean,boolean)", new Class[]{List.class, Boolean.TYPE, Boolean.TYPE}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        return queryExistingAccounts(ids, canFindSyncAccount, justQueryFriendStatus, null);
    }

    /**
     * Loads stored accounts for ids into a map keyed by userId; ids with no row are absent.
     * canFindSyncAccount limits the selected columns, and in that mode justQueryFriendStatus keeps
     * only rows with friendStatus 1 or 2. Null or empty ids returns an empty map. A failure
     * returns whatever was put into the map so far.
     */
    public HashMap<String, ContactAccount> queryExistingAccounts(List<String> ids, boolean canFindSyncAccount, boolean justQueryFriendStatus, HashMap<String, DataRelation> relationMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ids, Byte.valueOf(canFindSyncAccount ? (byte) 1 : (byte) 0), Byte.valueOf(justQueryFriendStatus ? (byte) 1 : (byte) 0), relationMap}, this, changeQuickRedirect, false, "queryExistingAccounts(java.util.List,boolean,boolean,java.util.HashMap)", new Class[]{List.class, Boolean.TYPE, Boolean.TYPE, HashMap.class}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        String myId = BaseHelperUtil.obtainUserId();
        HashMap<String, ContactAccount> accountsMap = new HashMap();
        if (ids == null || ids.isEmpty()) {
            SocialLogger.info("cm", "queryExistingAccounts:检查本地账户targetIds为空");
            return accountsMap;
        }
        CloseableWrappedIterable<ContactAccount> closeableWrappedIterable = null;
        try {
            // Changes the caller's list in place. List.remove(Object) removes only the first null
            // entry.
            ids.remove(null);
            accountsMap = new HashMap();
            PreparedQuery<ContactAccount> preparedStr;
            if (canFindSyncAccount) {
                // Load only the columns needed for display
                Where<ContactAccount, String> where = this.accountDao.queryBuilder().selectColumns("_id", "name", "headImageUrl", "nickName", "remarkName", "notDisturb", "friendStatus", "account", "blacked", "isTop", "gender", "realNameStatus", "realNameVisable", "unusual").where();
                // where.and(a, b) joins clauses already built on the same Where into: id IN ids
                // AND (status = 1 OR status = 2). Example: a stored stranger with status 0 is left
                // out, so the friend searches never see it.
                if (justQueryFriendStatus) {
                    where.and(where.in("_id", ids), where.or(where.eq("friendStatus", Integer.valueOf(1)), where.eq("friendStatus", Integer.valueOf(2))));
                } else {
                    where.in("_id", ids);
                }
                preparedStr = where.prepare();
            } else {
                preparedStr = this.accountDao.queryBuilder().where().in("_id", ids).prepare();
            }
            closeableWrappedIterable = this.accountDao.getWrappedIterable(preparedStr);
            if (relationMap == null) {
                for (ContactAccount account : closeableWrappedIterable) {
                    // The signed-in user's own account never carries a remark name in these
                    // results.
                    if (TextUtils.equals(account.userId, myId)) {
                        account.remarkName = null;
                    }
                    accountsMap.put(account.userId, account);
                }
            } else {
                for (ContactAccount account2 : closeableWrappedIterable) {
                    if (TextUtils.equals(account2.userId, myId)) {
                        account2.remarkName = null;
                    }
                    // The group nickname comes from the relation's data3. Ids missing from
                    // relationMap keep whatever value was loaded from the row, if any.
                    if (relationMap.containsKey(account2.userId)) {
                        account2.groupNickName = relationMap.get(account2.userId).data3;
                    }
                    accountsMap.put(account2.userId, account2);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.closeIterable(closeableWrappedIterable);
            }
        }
        SocialLogger.info("cm", "queryExistingAccounts:检查本地账户" + ids.size() + "有" + accountsMap.size());
        return accountsMap;
    }

    /**
     * Returns a raw cursor of stored rows whose id is in uids, sorted by pinyin. The cursor is
     * returned open, and null means failure.
     */
    public Cursor queryExistingAccountsCursor(List<String> uids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uids}, this, changeQuickRedirect, false, "queryExistingAccountsCursor(java.util.List)", new Class[]{List.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        }
        try {
            PreparedQuery<ContactAccount> preparedStr = this.accountDao.queryBuilder().orderBy("matchedPinyinStr", true).where().in("_id", uids).prepare();
            return ((AndroidDatabaseResults) this.accountDao.iterator(preparedStr).getRawResults()).getRawCursor();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return null;
        }
    }

    /**
     * Maps each stored id to isMyFriend(), reading only _id and friendStatus. Ids with no row are
     * absent from the map rather than mapped to false.
     */
    public HashMap<String, Boolean> queryFriendStatus(List<String> uids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uids}, this, changeQuickRedirect, false, "queryFriendStatus(java.util.List)", new Class[]{List.class}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        // Null input returns null, not an empty map, so callers must check for it.
        if (uids == null) {
            return null;
        }
        HashMap<String, Boolean> accountsMap = new HashMap(uids.size());
        CloseableWrappedIterable<ContactAccount> closeableWrappedIterable = null;
        try {
            PreparedQuery<ContactAccount> preparedStr = this.accountDao.queryBuilder().selectColumns("_id", "friendStatus").where().in("_id", uids).prepare();
            closeableWrappedIterable = this.accountDao.getWrappedIterable(preparedStr);
            for (ContactAccount account : closeableWrappedIterable) {
                accountsMap.put(account.userId, Boolean.valueOf(account.isMyFriend()));
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.closeIterable(closeableWrappedIterable);
            }
        }
        SocialLogger.info("cm", "queryFriendStatus:查询数" + accountsMap.size());
        return accountsMap;
    }

    /**
     * Loads friends whose status is exactly 1 or 2, with ten columns, and can also fill
     * accountsMap. The returned list and the map hold the same objects. Pass null to skip filling
     * the map.
     */
    public List<ContactAccount> queryFriendsForMobile(HashMap<String, ContactAccount> accountsMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{accountsMap}, this, changeQuickRedirect, false, "queryFriendsForMobile(java.util.HashMap)", new Class[]{HashMap.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<ContactAccount> accountList = new ArrayList();
        CloseableWrappedIterable<ContactAccount> closeableWrappedIterable = null;
        try {
            PreparedQuery<ContactAccount> preparedStr = this.accountDao.queryBuilder().selectColumns("_id", "name", "headImageUrl", "nickName", "remarkName", "friendStatus", "account", "starFriend", "realNameStatus", "realNameVisable").where().eq("friendStatus", Integer.valueOf(1)).or().eq("friendStatus", Integer.valueOf(2)).prepare();
            closeableWrappedIterable = this.accountDao.getWrappedIterable(preparedStr);
            for (ContactAccount account : closeableWrappedIterable) {
                if (accountsMap != null) {
                    accountsMap.put(account.userId, account);
                }
                accountList.add(account);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.closeIterable(closeableWrappedIterable);
            }
        }
        SocialLogger.info("cm", "queryFriendsForMobile:好友列表有" + accountList.size());
        return accountList;
    }

    /**
     * Targeted form: returns ids in targetIds with any positive friendStatus, so statuses above 2
     * are included here but not in the one-argument form.
     */
    public List<ContactAccount> queryFriendsForMobile(HashMap<String, ContactAccount> accountsMap, List<String> targetIds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{accountsMap, targetIds}, this, changeQuickRedirect, false, "queryFriendsForMobile(java.util.HashMap,java.util.List)", new Class[]{HashMap.class, List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<ContactAccount> accountList = new ArrayList();
        CloseableWrappedIterable<ContactAccount> closeableWrappedIterable = null;
        try {
            PreparedQuery<ContactAccount> preparedStr = this.accountDao.queryBuilder().selectColumns("_id", "name", "headImageUrl", "nickName", "remarkName", "friendStatus", "account", "starFriend", "realNameStatus", "realNameVisable").where().in("_id", targetIds).and().gt("friendStatus", Integer.valueOf(0)).prepare();
            closeableWrappedIterable = this.accountDao.getWrappedIterable(preparedStr);
            for (ContactAccount account : closeableWrappedIterable) {
                if (accountsMap != null) {
                    accountsMap.put(account.userId, account);
                }
                accountList.add(account);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.closeIterable(closeableWrappedIterable);
            }
        }
        SocialLogger.info("cm", "queryFriendsForMobile:好友有" + accountList.size() + "-" + targetIds.size());
        return accountList;
    }

    /**
     * Minimal seven-column lookup of group member rows, friend or not. Null targetIds returns an
     * empty map. Ids with no row are absent.
     */
    public HashMap<String, ContactAccount> queryGroupMembers(List<String> targetIds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetIds}, this, changeQuickRedirect, false, "queryGroupMembers(java.util.List)", new Class[]{List.class}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        HashMap<String, ContactAccount> accountsMap = new HashMap();
        if (targetIds == null) {
            return accountsMap;
        }
        CloseableWrappedIterable<ContactAccount> closeableWrappedIterable = null;
        try {
            accountsMap = new HashMap();
            PreparedQuery<ContactAccount> preparedStr = this.accountDao.queryBuilder().selectColumns("_id", "name", "headImageUrl", "friendStatus", "nickName", "remarkName", "account").where().in("_id", targetIds).prepare();
            closeableWrappedIterable = this.accountDao.getWrappedIterable(preparedStr);
            for (ContactAccount account : closeableWrappedIterable) {
                accountsMap.put(account.userId, account);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.closeIterable(closeableWrappedIterable);
            }
        }
        SocialLogger.info("cm", "queryGroupMembers:检查本地群成员" + targetIds.size() + "有" + accountsMap.size());
        return accountsMap;
    }

    /**
     * Maps stored ids to remarkName, which may be null. Ids with no row are absent. Null or empty
     * input returns an empty map without running a query.
     */
    public HashMap<String, String> queryOnlyReMarkName(List<String> serverIdentify) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serverIdentify}, this, changeQuickRedirect, false, "queryOnlyReMarkName(java.util.List)", new Class[]{List.class}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        HashMap<String, String> accountsMap = new HashMap();
        if (serverIdentify == null || serverIdentify.isEmpty()) {
            return accountsMap;
        }
        CloseableWrappedIterable<ContactAccount> closeableWrappedIterable = null;
        try {
            accountsMap = new HashMap();
            PreparedQuery<ContactAccount> preparedStr = this.accountDao.queryBuilder().selectColumns("_id", "remarkName").where().in("_id", serverIdentify).prepare();
            closeableWrappedIterable = this.accountDao.getWrappedIterable(preparedStr);
            for (ContactAccount account : closeableWrappedIterable) {
                accountsMap.put(account.userId, account.remarkName);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.closeIterable(closeableWrappedIterable);
            }
        }
        SocialLogger.info("cm", "queryExistingAccounts:检查本地账户" + serverIdentify.size() + "有" + accountsMap.size());
        return accountsMap;
    }

    /**
     * Three-argument form that always notifies. nonFrieiendMayExisting is passed on as
     * canOverride.
     */
    public boolean refreshDataSource(List<ContactAccount> changedDataList, boolean nonFrieiendMayExisting, boolean forGroup) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{changedDataList, Byte.valueOf(nonFrieiendMayExisting ? (byte) 1 : (byte) 0), Byte.valueOf(forGroup ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "refreshDataSource(java.util.List,boolean,boolean)", new Class[]{List.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return refreshDataSource(changedDataList, nonFrieiendMayExisting, forGroup, true);
    }

    /**
     * Merges a batch of changed accounts into the table. It returns false only when an exception
     * escapes, and null or empty input returns true without writing anything. forGroup routes to
     * syncAccountFromGroup. Otherwise canOverride selects overrideAccountsFromDb, which handles
     * deletes, or syncAccountsFromDb, which leaves friends alone. Notifications, when needNotify
     * is set, cover every incoming id.
     */
    public boolean refreshDataSource(final List<ContactAccount> changedDataList, final boolean canOverride, final boolean forGroup, boolean needNotify) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{changedDataList, Byte.valueOf(canOverride ? (byte) 1 : (byte) 0), Byte.valueOf(forGroup ? (byte) 1 : (byte) 0), Byte.valueOf(needNotify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "refreshDataSource(java.util.List,boolean,boolean,boolean)", new Class[]{List.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (changedDataList == null || changedDataList.isEmpty()) {
            SocialLogger.error("cm", "refreshDataSource:更新人数据为空");
            return true;
        }
        SocialLogger.info("cm", "refreshDataSource:更新账户" + changedDataList.size());
        final HashSet<String> notifyIds = new HashSet(changedDataList.size());
        try {
            final List<String> ids = new ArrayList(changedDataList.size());
            // Deleted entries are not looked up as stored rows but still appear in notifyIds.
            // Example: inputs A (live) and B (isDelete) give ids [A] and notifyIds {A, B}.
            for (ContactAccount account : changedDataList) {
                if (!account.isDelete) {
                    ids.add(account.userId);
                }
                notifyIds.add(account.userId);
            }
            final ArrayList<String> timeLineDels = new ArrayList<>();
            this.pinyinService.loadPinyinLib();
            this.accountDao.callBatchTasks(new Callable<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Void call() throws Exception {
                    PatchProxyResult callProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
                    if (callProxyResult.isSupported) {
                        return (Void) callProxyResult.result;
                    }
                    HashMap<String, ContactAccount> exists = AliAccountDaoOp.this.queryExistingAccounts(ids);
                    // The group path writes straight through accountDao, so no delegate batch is
                    // opened for it.
                    if (forGroup) {
                        AliAccountDaoOp.this.syncAccountFromGroup(exists, changedDataList);
                    } else {
                        AliAccountDaoOp.this.delegateDao.startBatchTask();
                        // Both non-group paths run inside one delegate batch that is committed
                        // before call() returns.
                        if (canOverride) {
                            AliAccountDaoOp.this.overrideAccountsFromDb(exists, changedDataList, timeLineDels);
                        } else {
                            AliAccountDaoOp.this.syncAccountsFromDb(exists, changedDataList);
                        }
                        AliAccountDaoOp.this.delegateDao.commitBatchTask();
                    }
                    return null;
                }
            });
            this.pinyinService.releasePinyinLib();
            // Both notifications fire only after the whole batch and the library release have
            // completed.
            if (needNotify) {
                this.notifyService.notifyChange("contactsdb", "ali_account", null, null, 0, null);
                notifyWithUserId(notifyIds);
            }
            return true;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return false;
        }
    }

    /**
     * Takes changedDataList as the current blacklist. For stored rows, nickname, head image and
     * blacked are copied from it, and remarkName is copied only when non-null. Unknown ids are
     * inserted. No notifications are sent. Example: old blacked strangers {X, Y} and new list {Y,
     * Z}: Y is updated, Z is inserted, and X gets blacked = false.
     */
    public boolean refreshDataSourceFromBlacklist(final List<ContactAccount> changedDataList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{changedDataList}, this, changeQuickRedirect, false, "refreshDataSourceFromBlacklist(java.util.List)", new Class[]{List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (changedDataList == null || changedDataList.isEmpty()) {
            SocialLogger.error("cm", "refreshDataSourceFromBlacklist:更新人数据为空");
            return true;
        }
        SocialLogger.info("cm", "refreshDataSourceFromBlacklist:更新账户" + changedDataList.size());
        try {
            final List<String> ids = new ArrayList(changedDataList.size());
            final HashMap<String, ContactAccount> changeDataMap = new HashMap(changedDataList.size());
            for (ContactAccount account : changedDataList) {
                ids.add(account.userId);
                changeDataMap.put(account.userId, account);
            }
            // The old blacklist is read before the batch starts, so the unblock pass works on the
            // state as it was before this refresh.
            final List<ContactAccount> blacklists = loadStrangersInBlacklist();
            this.pinyinService.loadPinyinLib();
            this.accountDao.callBatchTasks(new Callable<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Void call() throws Exception {
                    PatchProxyResult callProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
                    if (callProxyResult.isSupported) {
                        return (Void) callProxyResult.result;
                    }
                    HashMap<String, ContactAccount> exists = AliAccountDaoOp.this.queryExistingAccounts(ids);
                    for (ContactAccount account : changedDataList) {
                        if (exists.containsKey(account.userId)) {
                            ContactAccount existAccount = exists.get(account.userId);
                            if (existAccount != null) {
                                existAccount.nickName = account.nickName;
                                // Only remarkName falls back to the stored value. A null nickName
                                // or headImageUrl in the new data overwrites the stored one.
                                existAccount.remarkName = account.remarkName == null ? existAccount.remarkName : account.remarkName;
                                existAccount.headImageUrl = account.headImageUrl;
                                existAccount.blacked = account.blacked;
                                existAccount.initPinyin(AliAccountDaoOp.this.pinyinService);
                                AliAccountDaoOp.this.delegateDao.update(existAccount);
                            }
                        } else {
                            account.initPinyin(AliAccountDaoOp.this.pinyinService);
                            AliAccountDaoOp.this.delegateDao.createOrUpdate(account);
                        }
                    }
                    // Strangers no longer in the new blacklist are unblocked
                    for (ContactAccount existContract : blacklists) {
                        // Ids present in the new list were already written in the loop above, so
                        // only stale entries are changed here.
                        if (!changeDataMap.containsKey(existContract.userId)) {
                            existContract.blacked = false;
                            AliAccountDaoOp.this.delegateDao.update(existContract);
                        }
                    }
                    return null;
                }
            });
            this.pinyinService.releasePinyinLib();
            return true;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return false;
        }
    }

    /**
     * Hands every given account to delegateDao.createOrUpdate after building pinyin. It does not
     * look up stored rows, check friend status or send a notification. Empty or null input only
     * logs. The end log runs even after a caught failure.
     */
    public void refreshStrangers(final List<ContactAccount> changedDataList) {
        if (!PatchProxy.proxy(new Object[]{changedDataList}, this, changeQuickRedirect, false, "refreshStrangers(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            SocialLogger.info("cm", "refreshStrangers start");
            if (changedDataList == null || changedDataList.isEmpty()) {
                SocialLogger.error("cm", "refreshStrangers:更新人数据为空");
                return;
            }
            try {
                this.pinyinService.loadPinyinLib();
                this.accountDao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Void call() throws Exception {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
                        if (proxyResult.isSupported) {
                            return (Void) proxyResult.result;
                        }
                        for (ContactAccount changeData : changedDataList) {
                            changeData.initPinyin(AliAccountDaoOp.this.pinyinService);
                            AliAccountDaoOp.this.delegateDao.createOrUpdate(changeData);
                        }
                        return null;
                    }
                });
                this.pinyinService.releasePinyinLib();
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            SocialLogger.info("cm", "refreshStrangers end size = " + changedDataList.size());
        }
    }

    /**
     * Passes on to the helper's updateFriendSearchIndex. Does nothing when the helper is null.
     */
    public void updateAccountSearchIndex() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateAccountSearchIndex()", new Class[0], Void.TYPE).isSupported) {
            if (this.contactDbHelper != null) {
                this.contactDbHelper.updateFriendSearchIndex();
            }
        }
    }

    /**
     * Replaces the whole friend set in one batch: all friend statuses are cleared, then
     * changedDataList is merged with overrideAccountsFromDb. Example: stored friends {A, B} and
     * incoming {B, C} leave A at status 0, while B and C take the statuses in the incoming
     * objects. Null input does nothing. An empty list still clears every friend.
     */
    public void updateAllFriendsStatus(final List<ContactAccount> changedDataList) {
        if (!PatchProxy.proxy(new Object[]{changedDataList}, this, changeQuickRedirect, false, "updateAllFriendsStatus(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            if (changedDataList != null) {
                try {
                    this.pinyinService.loadPinyinLib();
                    // ids is filled inside call() and read after callBatchTasks returns, to notify
                    // all incoming ids.
                    final List<String> ids = new ArrayList(changedDataList.size());
                    this.accountDao.callBatchTasks(new Callable<Void>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void call() throws Exception {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
                            if (proxyResult.isSupported) {
                                return (Void) proxyResult.result;
                            }
                            // The clear must come before the merge, or friends missing from the
                            // new list would keep their old status.
                            AliAccountDaoOp.this.clearAllFriendStatus();
                            for (ContactAccount cur : changedDataList) {
                                ids.add(cur.userId);
                            }
                            HashMap<String, ContactAccount> exists = AliAccountDaoOp.this.queryExistingAccounts(ids);
                            AliAccountDaoOp.this.delegateDao.startBatchTask();
                            AliAccountDaoOp.this.overrideAccountsFromDb(exists, changedDataList, null);
                            AliAccountDaoOp.this.delegateDao.commitBatchTask();
                            return null;
                        }
                    });
                    this.pinyinService.releasePinyinLib();
                    this.notifyService.notifyChange("contactsdb", "ali_account", null, null, 0, null);
                    notifyWithUserId(new HashSet(ids));
                } catch (Exception e) {
                    SocialLogger.error("cm", e);
                }
            }
        }
    }

    /**
     * Sets one column on one row by id through accountDao, without delegateDao. The row count is
     * only logged.
     */
    public <T> void updateCertainFriendStatus(String userId, String columnName, T value) {
        if (!PatchProxy.proxy(new Object[]{userId, columnName, value}, this, changeQuickRedirect, false, "updateCertainFriendStatus(java.lang.String,java.lang.String,java.lang.Object)", new Class[]{String.class, String.class, Object.class}, Void.TYPE).isSupported) {
            try {
                UpdateBuilder<ContactAccount, String> accountUpdate = this.accountDao.updateBuilder();
                accountUpdate.where().eq("_id", userId);
                accountUpdate.updateColumnValue(columnName, value);
                SocialLogger.info("cm", "updateCertainFriendStatus:更新" + userId + "结果" + accountUpdate.update());
                // Both notifications are sent even when no row matched the id.
                this.notifyService.notifyChange("contactsdb", "ali_account", userId, null, 0, userId);
                HashSet<String> notifyIds = new HashSet(1);
                notifyIds.add(userId);
                notifyWithUserId(notifyIds);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Rewrites full rows with accountDao.update inside one batch, without delegateDao and with no
     * notification. Pinyin is built with the caller's service; this method neither loads nor
     * releases the pinyin library. Null or empty input does nothing.
     */
    public void updateCountactAccountsWithoutDelegate(final List<ContactAccount> tAccounts, final PinyinSearchService pinyinSearchService) {
        if (!PatchProxy.proxy(new Object[]{tAccounts, pinyinSearchService}, this, changeQuickRedirect, false, "updateCountactAccountsWithoutDelegate(java.util.List,com.alipay.mobile.personalbase.service.PinyinSearchService)", new Class[]{List.class, PinyinSearchService.class}, Void.TYPE).isSupported) {
            if (tAccounts != null && !tAccounts.isEmpty()) {
                try {
                    this.accountDao.callBatchTasks(new Callable<Void>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void call() throws Exception {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
                            if (proxyResult.isSupported) {
                                return (Void) proxyResult.result;
                            }
                            for (ContactAccount cur : tAccounts) {
                                cur.getDisplayName();
                                cur.initPinyin(pinyinSearchService);
                                AliAccountDaoOp.this.accountDao.update(cur);
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    SocialLogger.error("cm", e);
                }
            }
        }
    }

    /**
     * Marks one id as a friend with status 1, notifies both channels, then passes the re-read row
     * to delegateDao.updateWithoutOp inside its own start/commit pair.
     */
    public void updateFriendStatusById(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "updateFriendStatusById(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                UpdateBuilder<ContactAccount, String> accountUpdate = this.accountDao.updateBuilder();
                accountUpdate.where().eq("_id", userId);
                accountUpdate.updateColumnValue("friendStatus", Integer.valueOf(1));
                SocialLogger.info("cm", "updateFriendStatusById:更新" + userId + "结果" + accountUpdate.update());
                this.notifyService.notifyChange("contactsdb", "ali_account", userId, null, 0, userId);
                HashSet<String> notifyIds = new HashSet(1);
                notifyIds.add(userId);
                notifyWithUserId(notifyIds);
                // The notifications go out before this delegate step and whether or not the update
                // matched a row. A missing row skips only the delegate step.
                ContactAccount account = getAccountById(userId);
                if (account != null) {
                    this.delegateDao.startBatchTask();
                    this.delegateDao.updateWithoutOp(account);
                    this.delegateDao.commitBatchTask();
                }
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Issues one UPDATE per id for the same column and value inside a single batch. Ids with no
     * row change nothing. No notification and no delegate write.
     */
    public <T> void updateMultiFriendsStatus(final List<String> userIds, final String columnName, final T value) {
        if (!PatchProxy.proxy(new Object[]{userIds, columnName, value}, this, changeQuickRedirect, false, "updateMultiFriendsStatus(java.util.List,java.lang.String,java.lang.Object)", new Class[]{List.class, String.class, Object.class}, Void.TYPE).isSupported) {
            if (userIds != null && !userIds.isEmpty()) {
                try {
                    this.accountDao.callBatchTasks(new Callable<Void>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Void call() throws Exception {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
                            if (proxyResult.isSupported) {
                                return (Void) proxyResult.result;
                            }
                            for (String cur : userIds) {
                                UpdateBuilder<ContactAccount, String> accountUpdate = AliAccountDaoOp.this.accountDao.updateBuilder();
                                accountUpdate.where().eq("_id", cur);
                                accountUpdate.updateColumnValue(columnName, value);
                                accountUpdate.update();
                            }
                            return null;
                        }
                    });
                    SocialLogger.info("cm", "updateMultiFriendsStatus:更新" + userIds.size() + " " + columnName + " " + value);
                } catch (Exception e) {
                    SocialLogger.error("cm", e);
                }
            }
        }
    }

    /**
     * Updates the stored row of the given user with a new head image and, when non-empty, a new
     * nickname, then writes it through delegateDao.createOrUpdate. Nothing is written or notified
     * when the row is missing.
     */
    public void updateOwnerStatus(String userId, String headImageUrl, String nickname) {
        if (!PatchProxy.proxy(new Object[]{userId, headImageUrl, nickname}, this, changeQuickRedirect, false, "updateOwnerStatus(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            try {
                int result = 0;
                ContactAccount account = this.accountDao.queryForId(userId);
                if (account != null) {
                    // A non-null URL gets "_160X160" appended unless it already contains it
                    // anywhere. "a/b" becomes "a/b_160X160", and "a_160X160/b" is kept as it is. A
                    // null URL is stored as null and replaces the old image.
                    if (!(headImageUrl == null || headImageUrl.contains("_160X160"))) {
                        headImageUrl = headImageUrl + "_160X160";
                    }
                    account.headImageUrl = headImageUrl;
                    if (!TextUtils.isEmpty(nickname)) {
                        account.nickName = nickname;
                    }
                    this.delegateDao.createOrUpdate(account);
                    result = 1;
                }
                SocialLogger.info("cm", "updateOwnerStatus:更新自己结果" + result + "-" + headImageUrl);
                if (result > 0) {
                    this.notifyService.notifyChange("contactsdb", "ali_account", userId, null, 0, null);
                    HashSet<String> notifyIds = new HashSet(1);
                    notifyIds.add(userId);
                    notifyWithUserId(notifyIds);
                }
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }
}
