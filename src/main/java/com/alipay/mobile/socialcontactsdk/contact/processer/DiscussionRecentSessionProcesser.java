/*
 * Keeps the discussion recent-session list current by watching four discussion data URIs. On any
 * change it queues a refresh of the recent-list cursor on an ordered background executor. The
 * constructor registers one shared observer for all four URIs and then acquires the executor, and
 * unRegisterDiscussionObserver removes that observer. The DAO that performs the refresh is fetched
 * lazily per user id and then reused.
 */
package com.alipay.mobile.socialcontactsdk.contact.processer;

import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;

public class DiscussionRecentSessionProcesser {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DataSetNotificationService dataSetNotificationService;
    /**
     * Selects which per-user DAO instance getDaoOp obtains.
     */
    String userId;
    private final OrderedExecutor executor;
    private DiscussionRecentDataObserver observer;
    /**
     * Stays null until the first getDaoOp call, which runs inside an executor task.
     */
    DiscussionRecentSessionDaoOp daoOp = null;

    public DiscussionRecentSessionProcesser(String userId) {
        this.userId = userId;
        this.dataSetNotificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        // Registration happens in the constructor, so each new instance adds its own observer
        // until unRegisterDiscussionObserver is called.
        registerDiscussionObserver();
        this.executor = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireOrderedExecutor();
    }

    private void updateRecentSessionAsync() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateRecentSessionAsync()", new Class[0], Void.TYPE).isSupported) {
            // Each notification submits a separate task and tasks are not merged. A burst of five
            // changes therefore runs updateRecentListCursor five times, one after another under
            // the discussion_recent key.
            this.executor.submit("discussion_recent", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // The refresh runs on the executor thread, not on the thread that
                        // delivered the notification.
                        DiscussionRecentSessionProcesser.this.getDaoOp().updateRecentListCursor();
                    }
                }
            });
        }
    }

    private void registerDiscussionObserver() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerDiscussionObserver()", new Class[0], Void.TYPE).isSupported) {
            // The same observer instance serves all four URIs, and it is this instance that is
            // later passed to unregister.
            this.observer = new DiscussionRecentDataObserver();
            this.dataSetNotificationService.registerContentObserver(Uri.parse("content://discussioncontactdb/discussion_recent_session"), true, this.observer);
            this.dataSetNotificationService.registerContentObserver(Uri.parse("content://discussioncontactdb/discussion_account"), true, this.observer);
            this.dataSetNotificationService.registerContentObserver(Uri.parse("content://discussioncontactdb/discussion_info"), true, this.observer);
            this.dataSetNotificationService.registerContentObserver(Uri.parse("content://discussioncontactdb/sharePreference_recommend_update"), true, this.observer);
        }
    }

    private DiscussionRecentSessionDaoOp getDaoOp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getmDiscussionRecentSessionDaoOp()", new Class[0], DiscussionRecentSessionDaoOp.class);
        if (proxyResult.isSupported) {
            return (DiscussionRecentSessionDaoOp) proxyResult.result;
        }
        if (this.daoOp == null) {
            this.daoOp = UserIndependentCache.getCacheObj(this.userId, DiscussionRecentSessionDaoOp.class);
        }
        return this.daoOp;
    }

    public void unRegisterDiscussionObserver() {
        // Does nothing when no observer was created. The field is not cleared afterwards.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "unRegisterDiscussionObserver()", new Class[0], Void.TYPE).isSupported && this.observer != null) {
            this.dataSetNotificationService.unregisterContentObserver(this.observer);
        }
    }

    /**
     * uri, selfChange and data are ignored, so every notification leads to the same full refresh.
     */
    public class DiscussionRecentDataObserver implements DataContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            if (!PatchProxy.proxy(new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                DiscussionRecentSessionProcesser.this.updateRecentSessionAsync();
            }
        }
    }
}
