/*
 * Receives long-link sync messages and passes each one to SocialConDataManager on a background
 * ordered executor, keyed by the message's biz value. Commands are ignored. One executor is
 * acquired in the constructor from TaskScheduleService and is shared by every message this
 * callback receives. A message reaches the manager only when its userId matches the manager's
 * current user id.
 */
package com.alipay.mobile.socialchatsdk.chat.data;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * 外部系统会话消息的同步回调
 */
public class SessionSyncCallBack implements ISyncCallback {
	
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Shared by all onReceiveMessage calls; tasks submitted under the same key run one after
	 * another, not concurrently.
	 */
	private final OrderedExecutor orderedExecutor;

    /**
     * Looks up TaskScheduleService through the application's micro-application context, so that
     * context must already be available when this callback is constructed.
     */
    public SessionSyncCallBack() {
        orderedExecutor = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName())).acquireOrderedExecutor();
    }
	
	@Override
	public void onReceiveCommand(SyncCommand cmd) {
	}

	@Override
	public void onReceiveMessage(final SyncMessage message) {
        // When PatchProxy reports the call as supported, the method returns before anything is
        // queued.
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "onReceiveMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage)", new Class[]{SyncMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // messages of the same biz type are handled in order
        orderedExecutor.submit(message.biz, new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                // The same PatchProxy check applies to the queued task, which can end here without
                // logging or dispatching.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("\u6536\u5230\u5916\u90e8\u7cfb\u7edf\u4f1a\u8bdd\u6d88\u606f:");
                sb.append(message.id);
                sb.append(" bizType:");
                sb.append(message.biz);
                LoggerFactory.getTraceLogger().verbose("SocialSdk_Sdk", sb.toString());
                SocialConDataManager instance = SocialConDataManager.getInstance();
                // A message is dropped when no manager instance exists or when its userId differs
                // from mCurrentUserId. TextUtils.equals treats two nulls as equal, so a null
                // userId passes only if mCurrentUserId is also null.
                if (instance != null && TextUtils.equals(message.userId, instance.mCurrentUserId)) {
                    instance.responseSessionSyncMessage(message);
                }
            }
        });
	}

}
