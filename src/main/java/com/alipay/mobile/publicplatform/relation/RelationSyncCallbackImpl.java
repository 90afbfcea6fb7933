/*
 * Receives follow-relation sync commands and messages from the long-link sync service and queues
 * each one on a shared task pool, so the callback returns at once and RelationRecv does the
 * processing later. Messages are processed while holding the shared SYNC_MSG_HANDLER_LOCK, so
 * their handling is serialized with any other code that takes that lock. Commands are dispatched
 * without taking the lock.
 */
package com.alipay.mobile.publicplatform.relation;

import com.alipay.mobile.chatsdk.constant.ChatSdkConstants;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.concurrent.ThreadPoolExecutor;

public class RelationSyncCallbackImpl implements ISyncCallback {

	public static final String LOGTAG = "chatsdk_RelationSyncCallbackImpl";

	/**
	 * Executor taken from the framework's task schedule service when this callback object is
	 * built; both callbacks queue their work on it instead of running on the caller's thread.
	 */
	ThreadPoolExecutor pool = (((TaskScheduleService) (AlipayApplication.getInstance()
			.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())))
			.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL));
	
    @Override
    public void onReceiveCommand(final SyncCommand syncCommand) {
    	// The parameter is final so the anonymous Runnable below can capture it after this method
    	// returns.
    	LogCatUtil.info(LOGTAG, "onReceiveCommand: [ RelationSyncCallbackImpl ] , syncCommand = "+syncCommand.toString());
        pool.execute(new Runnable() {
    		@Override
    		public void run() {
    			RelationRecv.getInstance().processSyncCmd(syncCommand);
    		}
    	});
    }

    @Override
    public void onReceiveMessage(final SyncMessage syncMessage) {
    	pool.execute(new Runnable() {
    		@Override
    		public void run() {
    			LogUtilChat.i(LOGTAG, "onReceiveMessage: [ RelationSyncCallbackImpl ]");
    	        try {
    	            // The finally block releases the lock whether processing succeeds or fails,
    	            // and any Exception is logged here rather than thrown out of the pool task.
    	            ChatSdkConstants.SYNC_MSG_HANDLER_LOCK.lock();
    	            RelationRecv.getInstance().processSyncMsg(syncMessage);
    	        } catch (Exception e) {
    	        	LogCatUtil.error(LOGTAG, e);
    	        } finally {
    	            ChatSdkConstants.SYNC_MSG_HANDLER_LOCK.unlock();
    	        }
    		}
    	});
    }
}
