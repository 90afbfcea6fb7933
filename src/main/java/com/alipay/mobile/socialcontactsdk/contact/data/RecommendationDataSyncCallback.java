/*
 * Receives long-link sync pushes for contact recommendations and hands them to ContactDataManager
 * on an ordered executor obtained at construction. Commands are only logged. Messages are queued
 * under a key, which is the message's biz or UCHAT-MRF for the list overload. When a queued task
 * runs, the message is delivered only if its user id matches the manager's current user; otherwise
 * an error is reported or logged.
 */
package com.alipay.mobile.socialcontactsdk.contact.data;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.List;

public class RecommendationDataSyncCallback implements ISyncCallback {
    private final TraceLogger logger = LoggerFactory.getTraceLogger();
	/**
	 * Shared by both message handlers; each task is submitted with a key, either the sync biz or a
	 * fixed string.
	 */
	private final OrderedExecutor orderedExecutor;

	public static ChangeQuickRedirect changeQuickRedirect;
    
    public RecommendationDataSyncCallback() {    	 
		TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        orderedExecutor = taskScheduleService.acquireOrderedExecutor();
    }

    @Override
    public void onReceiveCommand(SyncCommand command) {
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { command }, this, changeQuickRedirect, false, "onReceiveCommand(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand)", new Class[] { SyncCommand.class },
					Void.TYPE);
			if (proxyResult.isSupported) {
				return;
			}
		}

        // Commands carry no work here; they are only written to the debug log.
        LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "收到请求联系人Sync命令:" + command.command+"-"+command.id);
    }

    @Override
    public void onReceiveMessage(final SyncMessage message) {
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { message }, this, changeQuickRedirect, false, "onReceiveMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage)", new Class[] { SyncMessage.class }, Void.TYPE);
			if (proxyResult.isSupported) {
				return;
			}
		}

        // Processing happens on the executor rather than the callback thread, and the final
        // message is captured by the runnable.
        orderedExecutor.submit(message.biz, new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
				if (changeQuickRedirect != null) {
					PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "run()", new Class[] {}, Void.TYPE);
					if (proxyResult.isSupported) {
						return;
					}
				}

                logger.debug("SocialSdk_Sdk", "收到请求联系人Sync消息:" + message.id +" bizType:"+message.biz);

				ContactDataManager dataMng = ContactDataManager.getInstance();
				// A null manager or a different current user, such as a push for an account the
				// app has since switched away from, means the message is not delivered.
				if (dataMng != null && TextUtils.equals(message.userId, dataMng.mCurrentUserId)) {
					dataMng.responseRecommendationSyncMessage(message);
				} else {
                    //消息id以",3"或",6"结尾时上报异常
                    if (message.id.endsWith(",3") || message.id.endsWith(",6")) {
                        ErrorReporter.mtBizReport("BIZ_ssdk", "100084", message.biz, null);
                    }

					logger.error("SocialSdk_Sdk", "收到请求联系人Sync消息:" + message.id + " 错误");
				}
            }
        });
    }


    /**
     * Variant for raw message strings relayed from other sync channels; every such batch is
     * submitted under the single key UCHAT-MRF.
     */
    public void onReceiveMessage(final String userId, final List<String> messages) {

        if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { userId, messages }, this, changeQuickRedirect, false, "onReceiveMessage(java.lang.String,java.util.List)", new Class[] { String.class, List.class }, Void.TYPE);
			if (proxyResult.isSupported) {
				return;
			}
		}

        orderedExecutor.submit("UCHAT-MRF", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[]{}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                logger.verbose("SocialSdk_Sdk", "收到其他sync带来的好友请求/推荐");
                ContactDataManager dataMng = ContactDataManager.getInstance();
                // Unlike the single-message path, every user mismatch here is reported, with
                // UCHAT-MRF given as the biz.
                if (dataMng != null && TextUtils.equals(userId, dataMng.mCurrentUserId)) {
                    dataMng.responseRecommendationSyncMessage(messages);
                } else {
                    ErrorReporter.mtBizReport("BIZ_ssdk", "100084", "UCHAT-MRF", null);
                    logger.error("SocialSdk_Sdk", "其他sync消息已经切换用户");
                }
            }
        });
    }

}
