/*
 * Keeps an in-memory map from phone number to the set of user ids recorded for it, loaded from
 * MobileRecordDaoOp. Each load fills a fresh map and then swaps it in through a volatile field, so
 * readers see either the previous map or a complete new one. When registered, a content observer
 * on the mobile record URI reloads the map on an urgent executor each time that data changes. The
 * map is empty until loadPhoneNoMatchMultiUidData runs for the first time.
 */
package com.alipay.mobile.socialcontactsdk.contact.select;

import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.select.page.BaseSelectActivity;

import java.util.HashMap;
import java.util.HashSet;

public class PhoneNoMatchUidDataManager {
    public static ChangeQuickRedirect patchRedirect;
    private BaseSelectActivity activity;
    private DataContentObserver contentObserver = new DataContentObserver() {
        public static ChangeQuickRedirect patchRedirect;

        @Override // com.alipay.mobile.personalbase.notification.DataContentObserver
        public void onChanged(Uri changeUri, boolean selfChange, Object changeLog) {
            if (!PatchProxy.proxy(new Object[]{changeUri, new Byte(selfChange ? (byte) 1 : 0), changeLog}, this, patchRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                // The reload runs on the executor, not on the thread that delivered the change.
                ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void run() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            PhoneNoMatchUidDataManager.this.loadPhoneNoMatchMultiUidData();
                        }
                    }
                });
            }
        }
    };
    private boolean registered;
    private MobileRecordDaoOp recordDao;
    /**
     * Replaced as a whole on each load and never modified afterwards by this class, which is why
     * volatile is enough for readers.
     */
    private volatile HashMap<String, HashSet<String>> phoneNoMatchUids = new HashMap<>();

    public PhoneNoMatchUidDataManager(MobileRecordDaoOp recordDao, BaseSelectActivity activity) {
        this.recordDao = recordDao;
        this.activity = activity;
    }

    public final HashSet<String> getPhoneNoMatchMultiUidList(String phoneNo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{phoneNo}, this, patchRedirect, false, "getPhoneNoMatchMultiUidList(java.lang.String)", new Class[]{String.class}, HashSet.class);
        if (proxyResult.isSupported) {
            return (HashSet) proxyResult.result;
        }
        // Returns null for a phone number with no entry, and for every number before the first
        // load. The set returned is the one held in the current map.
        return this.phoneNoMatchUids.get(phoneNo);
    }

    public final void loadPhoneNoMatchMultiUidData() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "loadPhoneNoMatchMultiUidData()", new Class[0], Void.TYPE).isSupported) {
            // The DAO fills a local map first, so a query in progress is never visible to readers.
            // The synchronized block keeps an observer-triggered load and a direct call from
            // filling or swapping at the same time.
            HashMap<String, HashSet<String>> temp = new HashMap<>();
            synchronized (this) {
                this.recordDao.queryAllPhoneNoMatchUidList(temp);
                this.phoneNoMatchUids = temp;
            }
        }
    }

    public final void registerMobileContentObserver() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "registerMobileContentObserver()", new Class[0], Void.TYPE).isSupported) {
            this.registered = true;
            SocialLogger.info("select", "PhoneNoMatchUidDataManager:手机联系人表数据变化监听");
            // Uses the activity's notification service with the flag set to true. registered
            // records that this call was made, so unRegisterMobileContentObserver only unregisters
            // after a registration.
            this.activity.getNotificationService().registerContentObserver(Uri.parse("content://socialmobiledb/mobile_record"), true, this.contentObserver);
        }
    }

    public final void unRegisterMobileContentObserver() {
        // Does nothing when registerMobileContentObserver was never called. registered is not
        // reset here.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "unRegisterMobileContentObserver()", new Class[0], Void.TYPE).isSupported && this.registered) {
            this.activity.getNotificationService().unregisterContentObserver(this.contentObserver);
        }
    }
}
