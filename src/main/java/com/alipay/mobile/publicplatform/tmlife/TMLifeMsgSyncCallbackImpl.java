/*
 * Receives message-channel sync callbacks and queues each on a pool thread. onReceiveMessage
 * submits a HandleSyncMessageRunnable that forwards to TMLifeSyncManager. onReceiveCommand submits
 * a LogMessageCommandRunnable that only logs. Both go through getExecutor, so the callbacks return
 * without doing the work themselves.
 */
package com.alipay.mobile.publicplatform.tmlife;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.concurrent.ThreadPoolExecutor;

public class TMLifeMsgSyncCallbackImpl implements ISyncCallback {

    private final static String TAG = "chatSDK_TMLifeMsgSyncCallbackImpl";
    /**
     * Null until the first callback, then set once by getExecutor.
     */
    private ThreadPoolExecutor executor;

    public TMLifeMsgSyncCallbackImpl() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onReceiveMessage(final SyncMessage syncMessage) {
        getExecutor().execute(new HandleSyncMessageRunnable(this, syncMessage));
    }

    @Override
    public void onReceiveCommand(final SyncCommand syncCommand) {
        getExecutor().execute(new LogMessageCommandRunnable(this, syncCommand));
    }

    /**
     * Asks TaskScheduleService for its NORMAL executor only while the field is null, so later
     * callbacks reuse the cached one.
     */
    private ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class)
                .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        }
        return executor;
    }
}
