/*
 * Writes contact accounts through the given ORMLite dao and keeps each written account in a map
 * keyed by userId. commitBatchTask later pushes that map, on an ordered executor, into the
 * combined, stranger, discussion and recommendation stores. It then removes the entries it
 * handled. The expected order is startBatchTask, any number of createOrUpdate, update or
 * updateWithoutOp calls, then commitBatchTask. The self account's remark name is cleared at most
 * once per process.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountDelegateDao {
	public    static 	ChangeQuickRedirect 	changeQuickRedirect;
    /**
     * Commit tasks go to this executor under the key "AccountDbDelegate".
     */
    private final OrderedExecutor orderedExecutor;
                                                                                                    
    /**
     * This flag is static, so it is shared by every instance and user in the process. Once set, no
     * later account's remark name is examined.
     */
    private static boolean remarkNameCleared = false;
    private ConcurrentHashMap<String, ContactAccount> accountCache;

    /**
     * The database writes go through this dao synchronously on the caller's thread; only the side
     * stores are updated later.
     */
    private Dao<ContactAccount, String> accountDao;
    private String userId;
    /**
     * These ops may be null after construction. run() refetches the recommendation, combined and
     * person-recommend ops when null, while a null mobileRecordDaoOp simply skips the stranger
     * update.
     */
    private RecommendationFriendDaoOp recommendationFriendDaoOp;

    private CombinedMobileRecordDaoOp combinedMobileRecordDaoOp;
    private MobileRecordDaoOp mobileRecordDaoOp;
    private PersonRecommendDaoOp personRecommendDaoOp;

    /**
     * Only a true result is cached; a false one is checked again on each commit.
     */
    private boolean discussionDbCreated;

    public AccountDelegateDao(Dao<ContactAccount, String> accountDao, String userId) {
        // A concurrent map, because callers put into it while the submitted task copies it and
        // removes the copied entries on the executor's thread.
        this.accountCache = new ConcurrentHashMap<String, ContactAccount>();
        this.accountDao = accountDao;
        this.userId = userId;
        // personRecommendDaoOp is not fetched here; it is loaded the first time a commit contains
        // friends.
        this.recommendationFriendDaoOp = UserIndependentCache.getCacheObj(userId, RecommendationFriendDaoOp.class);
        this.combinedMobileRecordDaoOp = UserIndependentCache.getCacheObj(userId, CombinedMobileRecordDaoOp.class);
        this.mobileRecordDaoOp = UserIndependentCache.getCacheObj(userId, MobileRecordDaoOp.class);
        TaskScheduleService taskScheduleService =
                (TaskScheduleService) AlipayApplication.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(
                                TaskScheduleService.class.getName());
        // The executor is taken once per instance, so all of this instance's commit tasks share
        // it.
        this.orderedExecutor = taskScheduleService.acquireOrderedExecutor();
    }

    /**
     * The remark name is cleared before buffering, so the map and the stored row both carry the
     * cleared value. If the dao throws SQLException, the account has already been buffered and
     * will still reach the side stores on the next commit.
     */
    public CreateOrUpdateStatus createOrUpdate(ContactAccount account) throws java.sql.SQLException {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ account },this, changeQuickRedirect, false, "createOrUpdate(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ ContactAccount.class },CreateOrUpdateStatus.class);
    	if (proxyResult.isSupported) {
    		return (CreateOrUpdateStatus) proxyResult.result;
	 	}
        checkRemarkName2(account);
        accountCache.put(account.userId, account);
        return accountDao.createOrUpdate(account);
    }

    /**
     * Acts only when the account's userId equals this dao's userId and remarkName is non-empty. It
     * reports the value through ErrorReporter, sets it to "", and sets the static flag. For
     * example, the own account with remark "a" is stored as ""; a later own account with "b" keeps
     * "b".
     */
    private void checkRemarkName2(ContactAccount account) {
    	if (PatchProxy.proxy(new Object[]{ account },this, changeQuickRedirect, false, "checkRemarkName(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ ContactAccount.class },Void.TYPE).isSupported) {
    		return;
	 	}
        if (!remarkNameCleared && TextUtils.equals(userId, account.userId) && !TextUtils.isEmpty(account.remarkName)) {
            ErrorReporter.mtBizReport("BIZ_ssdk", "100063", account.remarkName, null);
            account.remarkName = "";
            remarkNameCleared = true;
        }
    }

    /**
     * Same steps as createOrUpdate, but it returns the row count from dao.update.
     */
    public int update(ContactAccount account) throws java.sql.SQLException {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ account },this, changeQuickRedirect, false, "update(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ ContactAccount.class },Integer.TYPE);
    	if (proxyResult.isSupported) {
    		return (Integer) proxyResult.result;
	 	}
        checkRemarkName2(account);
        accountCache.put(account.userId, account);
        return accountDao.update(account);
    }

    /**
     * Buffers the account only. There is no database write and no remark-name check, yet the
     * account still reaches the side stores on the next commit.
     */
    public void updateWithoutOp(ContactAccount account) {
    	if (PatchProxy.proxy(new Object[]{ account },this, changeQuickRedirect, false, "updateWithoutOp(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ ContactAccount.class },Void.TYPE).isSupported) {
    		return;
	 	}
        accountCache.put(account.userId, account);
    }

    /**
     * Entries that a submitted but not yet run commit task would have copied are dropped too.
     */
    public void startBatchTask() {
    	if (PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, "startBatchTask()", new Class[]{},Void.TYPE).isSupported) {
    		return;
	 	}
        accountCache.clear();
    }

    @SuppressWarnings("unchecked")
    public void commitBatchTask() {
    	if (PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, "commitBatchTask()", new Class[]{},Void.TYPE).isSupported) {
    		return;
	 	}
        // The task reads accountCache when it runs, not at submit time. Accounts buffered in
        // between are included.
        this.orderedExecutor.submit("AccountDbDelegate", new Runnable() {
        	public    static 	ChangeQuickRedirect 	changeQuickRedirect;

            public void run() {
            	if (PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, "run()", new Class[]{},Void.TYPE).isSupported) {
            		return;
        	 	}
                // Despite its name, this snapshot holds every buffered account, friends and
                // non-friends alike.
                HashMap<String, ContactAccount> friendAccounts = new HashMap<String, ContactAccount>(accountCache);
                HashMap<String, ContactAccount> strangeAccounts = new HashMap<String, ContactAccount>();
                ArrayList<String> friendIds = new ArrayList<String>();
                for (Map.Entry<String, ContactAccount> entry : friendAccounts.entrySet()) {
                    // Friends get their request marked read and their id collected. Everyone else
                    // goes into strangeAccounts, keyed by the account's own userId.
                    if (entry.getValue().isMyFriend()) {
                        if(recommendationFriendDaoOp == null){
                            recommendationFriendDaoOp = UserIndependentCache.getCacheObj(userId, RecommendationFriendDaoOp.class);
                        }
                        recommendationFriendDaoOp.markRequestRead(entry.getKey());
                        friendIds.add(entry.getKey());
                    } else {
                        strangeAccounts.put(entry.getValue().userId, entry.getValue());
                    }
                }

                if(combinedMobileRecordDaoOp == null){
                    combinedMobileRecordDaoOp = UserIndependentCache.getCacheObj(userId,CombinedMobileRecordDaoOp.class);
                }
            	// Receives the whole snapshot, not only the isMyFriend entries.
            	combinedMobileRecordDaoOp.updateFriendList(friendAccounts);
            	if(mobileRecordDaoOp != null){
            	    mobileRecordDaoOp.updateStrangeList(strangeAccounts);
            	}
                if (isDiscussionDbCreated(AccountDelegateDao.this)) { // if discussion db created.
                    // A fresh copy is taken here, so it may include accounts buffered after the
                    // first snapshot.
                    HashMap<String, ContactAccount> acoounts = new HashMap<String, ContactAccount>(accountCache);
                    DiscussionAccountDaoOp discussionAccountDaoOp = UserIndependentCache.getCacheObj(userId, DiscussionAccountDaoOp.class);
                    discussionAccountDaoOp.updateDiscussionInfoByCountactAccount(acoounts);
                }

                // Skipped when the batch has no friends, which avoids fetching
                // personRecommendDaoOp at all.
                if (!friendIds.isEmpty()) {
                    if(personRecommendDaoOp == null){
                        personRecommendDaoOp = UserIndependentCache.getCacheObj(userId,PersonRecommendDaoOp.class);
                    }
                    personRecommendDaoOp.removeRecommendBatch(friendIds);
                }

                // ContactAccount.equals compares userId only, so the entry is removed only while it
                // is still the very instance committed here.
                for (final Map.Entry<String, ContactAccount> entry : friendAccounts.entrySet()) {
                    // Example: A is committed while a new instance A2 with the same userId is put
                    // during run. A2 is kept and goes out with the next commit.
                    accountCache.computeIfPresent(entry.getKey(), (id, buffered) -> buffered == entry.getValue() ? null : buffered);
                }
            }
        });
    }

    // check if discussion db was created?
    static boolean isDiscussionDbCreated(AccountDelegateDao delegate) {
    	// Holds the database name built from the current user id.
    	String suffix;
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},delegate, changeQuickRedirect, false, "isDiscussionDbCreated()", new Class[]{},boolean.class);
    	if (proxyResult.isSupported) {
    		return (Boolean) proxyResult.result;
	 	}
        // The name uses BaseHelperUtil.obtainUserId(), not this instance's userId. The check stops
        // running once it has returned true.
        if (!delegate.discussionDbCreated) {
            suffix = "discussioncontactdb" + BaseHelperUtil.obtainUserId();
            delegate.discussionDbCreated = BaseHelperUtil.isDbCreated(suffix);
        }
        return delegate.discussionDbCreated;
    }

}
