/*
 * Receives relation-channel sync callbacks and queues each on a pool thread. onReceiveMessage
 * submits a HandleSyncRelationRunnable that forwards to TMLifeSyncManager. onReceiveCommand
 * submits a LogRelationCommandRunnable that only logs. Both share the executor that getExecutor
 * fetches on first use.
 */
package com.alipay.mobile.publicplatform.tmlife;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.concurrent.ThreadPoolExecutor;

public class TMLifeRelationSyncCallbackImpl implements ISyncCallback {

    private final static String TAG = "chatSDK_TMLifeRelationSyncCallbackImpl";
    /**
     * Null until the first callback, then set once by getExecutor.
     */
    private ThreadPoolExecutor executor;

    public TMLifeRelationSyncCallbackImpl() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onReceiveMessage(final SyncMessage syncMessage) {
        getExecutor().execute(new HandleSyncRelationRunnable(this, syncMessage));
    }

    @Override
    public void onReceiveCommand(final SyncCommand syncCommand) {
        getExecutor().execute(new LogRelationCommandRunnable(this, syncCommand));
    }

    /**
     * Looks up TaskScheduleService through MicroServiceUtil only while the field is null, so every
     * later callback reuses the same NORMAL executor.
     */
    private ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class)
                .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        }
        return executor;
    }
}
