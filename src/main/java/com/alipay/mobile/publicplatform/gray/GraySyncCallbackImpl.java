/*
 * Receives long-link sync callbacks for gray data and passes each command or message to the
 * GrayReceive singleton on a pooled background thread. This keeps the JSON parsing and
 * SharedPreferences writes in processSyncMsg off the thread that delivers the callback.
 */
package com.alipay.mobile.publicplatform.gray;

import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.concurrent.ThreadPoolExecutor;

public class GraySyncCallbackImpl implements ISyncCallback  {
    private static final String TAG = "chatSDK_GraySyncCallbackImpl";
    private ThreadPoolExecutor executor;
    /**
     * The first call acquires a NORMAL executor from TaskScheduleService; later calls reuse it.
     */
    private ThreadPoolExecutor getExecutor() {
        if(executor == null){
            TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        }
        return executor;
    }
    @Override
    public void onReceiveCommand(final SyncCommand syncCommand) {
        // Commands are only acknowledged, through processSyncCmd.
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                LogUtilChat.d(TAG, "onReceiveCommand:  [ GraySyncCallbackImpl ]" + " [ syncCommand=" + syncCommand + " ]");
                GrayReceive.getInstance().processSyncCmd(syncCommand);
            }
        });
    }

    @Override
    public void onReceiveMessage(final SyncMessage syncMessage) {
        // Processing runs on the executor, as the note on processSyncMsg asks for a worker thread.
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                LogUtilChat.d(TAG, "onReceiveMessage:  [ GraySyncCallbackImpl ]" + " [ syncMessage=" + syncMessage + " ]");
                GrayReceive.getInstance().processSyncMsg(syncMessage);
            }
        });
    }
}
