/*
 * Stores and reads user labels in a per-user ORMLite table named user_label, where each row links
 * a labelName to a targetUserId. The constructor resolves the database helper, the DAO and two
 * framework services, and every other method then goes through labelDao, so checkIsGood must be
 * true before they are used. The batched writes run inside callBatchTasks. Any deletion comes
 * before the upsert with createOrUpdate, and DataSetNotificationService is notified after the
 * batch. Reads either query the DAO directly or first ask LocalSearchService for matching row ids.
 * Most methods first ask PatchProxy, and when it reports isSupported, the proxy result replaces
 * the method body.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.UserLabel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class UserLabelDaoOp implements DaoOpBase {
    /**
     * Passed to every PatchProxy.proxy call of the outer class; each anonymous Callable declares
     * its own field of the same name for its call() check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Not final because it is set only when the helper exists; it stays null otherwise, which
     * checkIsGood reports.
     */
    private Dao<UserLabel, String> labelDao;

    private final ContactEncryptOrmliteHelper ormliteHelper;

    /**
     * Told after each write so observers of the contactsdb user_label data can refresh; the
     * integer code passed (0, 1 or 2) differs by method.
     */
    private final DataSetNotificationService notificationService;

    private final LocalSearchService localSearchService;

    /**
     * Builds everything from the given user id: the helper is looked up per user, and the DAO for
     * table user_label is fetched only if a helper was returned. Both services come from the
     * application's MicroApplicationContext by interface name and are not checked for null here.
     */
    public UserLabelDaoOp(String aUserId) {
        this.ormliteHelper = ContactEncryptOrmliteHelper.getInstance(aUserId);
        if (this.ormliteHelper != null) {
            this.labelDao = this.ormliteHelper.getDbDao(UserLabel.class, "user_label");
        }
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        this.notificationService = (DataSetNotificationService) microApplicationContext.findServiceByInterface(DataSetNotificationService.class.getName());
        this.localSearchService = (LocalSearchService) microApplicationContext.findServiceByInterface(LocalSearchService.class.getName());
    }

    private List<UserLabel> queryUserLabels(String targetUserId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetUserId}, this, changeQuickRedirect, false, "queryUserLabels(java.lang.String)", new Class[]{String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Returned as-is if the query throws, so callers get an empty list rather than null on
        // failure.
        List<UserLabel> queryBuilder = new ArrayList();
        try {
            QueryBuilder queryBuilder2 = this.labelDao.queryBuilder();
            // Only labelName is selected, so the returned UserLabel objects carry just that field;
            // other fields keep their defaults.
            queryBuilder2.selectColumns("labelName");
            // A null or empty id adds no where clause, so every row in the table is returned.
            if (!TextUtils.isEmpty(targetUserId)) {
                queryBuilder2.where().eq("targetUserId", targetUserId);
            }
            queryBuilder = queryBuilder2.query();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return queryBuilder;
    }

    /**
     * Upserts the given labels inside one DAO batch, then sends a change notice with code 1. A
     * null or empty list skips the upserts, but the notice is still sent; an exception from the
     * batch is logged and skips the notice.
     */
    public void addNewLabelCallBatch(List<UserLabel> addLables) {
        if (!PatchProxy.proxy(new Object[]{addLables}, this, changeQuickRedirect, false, "addNewLabelCallBatch(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            try {
                this.labelDao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Void call() throws Exception {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class).isSupported) {
                            // add or update the given labels
                            if (!PatchProxy.proxy(new Object[]{addLables}, UserLabelDaoOp.this, UserLabelDaoOp.changeQuickRedirect, false, "addNewLabel(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported && addLables != null && !addLables.isEmpty()) {
                                for (UserLabel userLabel : addLables) {
                                    // createOrUpdate inserts a row whose id is new and overwrites
                                    // the row with a matching id, so passing the same label twice
                                    // leaves one row.
                                    UserLabelDaoOp.this.labelDao.createOrUpdate(userLabel);
                                }
                                SocialLogger.info("cm", "添加或者更新标签数据行数：" + addLables.size());
                            }
                        }
                        return null;
                    }
                });
                this.notificationService.notifyChange("contactsdb", "user_label", null, null, 1, null);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    @Override
    public boolean checkIsGood() {
        // Other methods dereference labelDao without a null check, so callers use this to learn
        // whether the DAO was obtained.
        return (this.ormliteHelper == null || this.labelDao == null) ? false : true;
    }

    /**
     * Deletes every row with the given labelName, across all target users, then notifies with code
     * 2 and logs the deleted row count. It does not run in a batch.
     */
    public void delLabel(String labelName) {
        if (!PatchProxy.proxy(new Object[]{labelName}, this, changeQuickRedirect, false, "delLabel(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                DeleteBuilder deleteBuilder = this.labelDao.deleteBuilder();
                deleteBuilder.where().eq("labelName", labelName);
                int delete = deleteBuilder.delete();
                this.notificationService.notifyChange("contactsdb", "user_label", null, null, 2, null);
                SocialLogger.info("cm", "删除标签组，数据行数：" + delete + ",labelName = " + labelName);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Maps highlighted label names to plain label names for a search text. The local search
     * service is asked for hits in the label index, with arguments 0 and 2000, and only the row
     * ids of the first IndexResult are used. Those ids then select distinct labelName values from
     * the DAO, excluding filterNames and nulls.
     */
    public LinkedHashMap<String, String> doLabelNameSearch(String searchText, List<String> filterNames) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{searchText, filterNames}, this, changeQuickRedirect, false, "doLabelNameSearch(java.lang.String,java.util.List)", new Class[]{String.class, List.class}, LinkedHashMap.class);
        if (proxy.isSupported) {
            return (LinkedHashMap) proxy.result;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        try {
            List<IndexResult> doSearchWithSort = this.localSearchService.doSearchWithSort(this.ormliteHelper.INDEX_NAME_LABEL, searchText, 0, 2000);
            if (doSearchWithSort != null && !doSearchWithSort.isEmpty()) {
                List rowIdList = doSearchWithSort.get(0).getRowIdList();
                QueryBuilder queryBuilder = this.labelDao.queryBuilder();
                Where where = queryBuilder.where();
                queryBuilder.selectColumns("labelName");
                queryBuilder.distinct();
                where.and(where.in("_id", rowIdList), where.notIn("labelName", filterNames), where.isNotNull("labelName"));
                List<UserLabel> queryForAll = queryBuilder.query();
                if (queryForAll != null && !queryForAll.isEmpty()) {
                    for (UserLabel userLabel : queryForAll) {
                        String str = userLabel.labelName;
                        // Key is the name with searchText highlighted, value is the plain name;
                        // LinkedHashMap keeps the query's row order.
                        linkedHashMap.put(this.localSearchService.highlightAbstract(str, searchText, str.length(), "#108EE9"), str);
                    }
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        // Logged even after an exception, in which case the map holds whatever was added before
        // the failure, possibly nothing.
        SocialLogger.info("cm", "个人主页全局搜索命中标签数据行数：" + linkedHashMap.size());
        return linkedHashMap;
    }

    /**
     * Returns every row with all columns, or null if the query throws, unlike the name queries,
     * which return an empty list.
     */
    public List<UserLabel> getAllUserLabels() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAllUserLabels()", new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<UserLabel> list;
        try {
            list = this.labelDao.queryForAll();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            list = null;
        }
        return list;
    }

    /**
     * Collects distinct label names over the whole table by calling queryUserLabels with null.
     * Duplicates are dropped with a linear contains check, keeping first-seen order; for rows A,
     * B, A the result is [A, B].
     */
    public List<String> queryAllUserLabelNames() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "queryAllUserLabelNames()", new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<String> arrayList = new ArrayList();
        List<UserLabel> labels = queryUserLabels((String) null);
        if (labels != null) {
            for (UserLabel userLabel : labels) {
                String str = userLabel.labelName;
                if (!arrayList.contains(str)) {
                    arrayList.add(str);
                }
            }
        }
        return arrayList;
    }

    /**
     * Groups label names by target user for a set of rows. Rows with a non-null targetUserId are
     * grouped by that id, and their label names are joined with commas in query order: rows (u1,
     * A), (u1, B), (u2, C) give {u1: "A,B", u2: "C"}. On exception the partly filled map is
     * returned.
     */
    public HashMap<String, String> queryUserLabelNames(List<String> userIds) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userIds}, this, changeQuickRedirect, false, "queryUserLabelNames(java.util.List)", new Class[]{List.class}, HashMap.class);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            QueryBuilder<UserLabel, String> queryBuilder = this.labelDao.queryBuilder();
            Where<UserLabel, String> where = queryBuilder.where();
            where.and(where.in("_id", userIds), where.isNotNull("targetUserId"));
            for (UserLabel userLabel : queryBuilder.query()) {
                String str2 = userLabel.targetUserId;
                String str3 = hashMap.get(str2);
                String str;
                if (str3 != null) {
                    str = str3 + "," + userLabel.labelName;
                } else {
                    str = userLabel.labelName;
                }
                hashMap.put(str2, str);
            }
            SocialLogger.info("cm", "根据主键查标签数据行数：" + hashMap.size());
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return hashMap;
    }

    /**
     * Distinct label names for one target user, in first-seen order; a null or empty id falls
     * through to all rows, giving the same result as queryAllUserLabelNames.
     */
    public List<String> queryUserLabelNames(String targetUserId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetUserId}, this, changeQuickRedirect, false, "queryUserLabelNames(java.lang.String)", new Class[]{String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<String> arrayList = new ArrayList();
        List<UserLabel> labels = queryUserLabels(targetUserId);
        if (labels != null) {
            for (UserLabel userLabel : labels) {
                if (!arrayList.contains(userLabel.labelName)) {
                    arrayList.add(userLabel.labelName);
                }
            }
        }
        return arrayList;
    }

    /**
     * Applies a label edit in one batch: delete rows by id, upsert addLabels, then rename every
     * row still named originLabelName. Notifies with code 0 only if the batch completes without
     * throwing.
     */
    public void updateLableById(final String originLabelName, final String newLabelName, final List<UserLabel> addLabels, final List<String> userLabelIds) {
        if (!PatchProxy.proxy(new Object[]{originLabelName, newLabelName, addLabels, userLabelIds}, this, changeQuickRedirect, false, "updateLableById(java.lang.String,java.lang.String,java.util.List,java.util.List)", new Class[]{String.class, String.class, List.class, List.class}, Void.TYPE).isSupported) {
            try {
                this.labelDao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Void call() throws Exception {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class).isSupported) {
                            // delete the labels with the given ids
                            if (!PatchProxy.proxy(new Object[]{userLabelIds}, UserLabelDaoOp.this, UserLabelDaoOp.changeQuickRedirect, false, "delUserLabels(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported && userLabelIds != null && !userLabelIds.isEmpty()) {
                                // deleteIds removes rows by primary key and returns the count,
                                // which is logged directly.
                                SocialLogger.info("cm", "删除标签数据行数：" + UserLabelDaoOp.this.labelDao.deleteIds(userLabelIds));
                            }
                            // add or update the given labels
                            if (!PatchProxy.proxy(new Object[]{addLabels}, UserLabelDaoOp.this, UserLabelDaoOp.changeQuickRedirect, false, "addNewLabel(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported && addLabels != null && !addLabels.isEmpty()) {
                                for (UserLabel userLabel : addLabels) {
                                    UserLabelDaoOp.this.labelDao.createOrUpdate(userLabel);
                                }
                                SocialLogger.info("cm", "添加或者更新标签数据行数：" + addLabels.size());
                            }
                            // The rename runs only for a non-empty new name that differs from the
                            // old one. Because it comes after the upsert, rows just added under
                            // originLabelName are renamed too.
                            if (!TextUtils.isEmpty(newLabelName) && !TextUtils.equals(originLabelName, newLabelName)) {
                                int i = 0;
                                for (UserLabel userLabel2 : UserLabelDaoOp.this.labelDao.queryBuilder().where().eq("labelName", originLabelName).query()) {
                                    userLabel2.labelName = newLabelName;
                                    // Sums the per-row update counts; renaming three rows logs 3.
                                    i = UserLabelDaoOp.this.labelDao.update(userLabel2) + i;
                                }
                                SocialLogger.info("cm", "修改标签名称，数据行数:" + i + ",newLabelName:" + newLabelName);
                            }
                        }
                        return null;
                    }
                });
                this.notificationService.notifyChange("contactsdb", "user_label", null, null, 0, null);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Replaces the local table with a full set: rows whose _id is not in _Ids are deleted, then
     * whatever allLabels holds is inserted or overwritten. With local ids 1, 2, 3 and _Ids [2, 3,
     * 4], row 1 is deleted and rows 2 and 3 stay until the upsert rewrites them.
     */
    public void updateLocalAllLabel(final List<UserLabel> allLabels, final List<String> _Ids) {
        if (!PatchProxy.proxy(new Object[]{allLabels, _Ids}, this, changeQuickRedirect, false, "updateLocalAllLabel(java.util.List,java.util.List)", new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            try {
                this.labelDao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Void call() throws Exception {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class).isSupported) {
                            DeleteBuilder deleteBuilder = UserLabelDaoOp.this.labelDao.deleteBuilder();
                            // The delete runs before the upsert, so rows from allLabels are not
                            // removed by it even if their ids are missing from _Ids.
                            deleteBuilder.where().notIn("_id", _Ids);
                            SocialLogger.info("cm", "全量更新本地标签删除无用数据：" + deleteBuilder.delete());
                            // add or update the given labels
                            if (!PatchProxy.proxy(new Object[]{allLabels}, UserLabelDaoOp.this, UserLabelDaoOp.changeQuickRedirect, false, "addNewLabel(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported && allLabels != null && !allLabels.isEmpty()) {
                                for (UserLabel userLabel : allLabels) {
                                    UserLabelDaoOp.this.labelDao.createOrUpdate(userLabel);
                                }
                                SocialLogger.info("cm", "添加或者更新标签数据行数：" + allLabels.size());
                            }
                        }
                        return null;
                    }
                });
                // Sent with code 1 after the batch; an exception inside the batch jumps to the
                // catch and no notice is sent.
                this.notificationService.notifyChange("contactsdb", "user_label", null, null, 1, null);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }

    /**
     * Syncs one target user's labels: that user's rows whose labelName is absent from
     * allLabelNames are deleted, then allLabels are upserted. For a user with labels A and B and
     * allLabelNames [B, C], row A is deleted and the rows in allLabels are written; other users'
     * rows are untouched.
     */
    public void updateUserLabels(final List<UserLabel> allLabels, final List<String> allLabelNames, final String targetUserId) {
        if (!PatchProxy.proxy(new Object[]{allLabels, allLabelNames, targetUserId}, this, changeQuickRedirect, false, "updateUserLabels(java.util.List,java.util.List,java.lang.String)", new Class[]{List.class, List.class, String.class}, Void.TYPE).isSupported) {
            try {
                this.labelDao.callBatchTasks(new Callable<Void>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Void call() throws Exception {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class).isSupported) {
                            DeleteBuilder deleteBuilder = UserLabelDaoOp.this.labelDao.deleteBuilder();
                            // Both conditions are joined with AND, so only rows of targetUserId
                            // are candidates for deletion.
                            deleteBuilder.where().eq("targetUserId", targetUserId).and().notIn("labelName", allLabelNames);
                            SocialLogger.info("cm", "删除个人标签数量：" + deleteBuilder.delete());
                            // add or update the given labels
                            if (!PatchProxy.proxy(new Object[]{allLabels}, UserLabelDaoOp.this, UserLabelDaoOp.changeQuickRedirect, false, "addNewLabel(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported && allLabels != null && !allLabels.isEmpty()) {
                                for (UserLabel userLabel : allLabels) {
                                    UserLabelDaoOp.this.labelDao.createOrUpdate(userLabel);
                                }
                                SocialLogger.info("cm", "添加或者更新标签数据行数：" + allLabels.size());
                            }
                        }
                        return null;
                    }
                });
                // Sent with code 1, the same code used by the other bulk upserts, and only after
                // the batch returns normally.
                this.notificationService.notifyChange("contactsdb", "user_label", null, null, 1, null);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }
}
