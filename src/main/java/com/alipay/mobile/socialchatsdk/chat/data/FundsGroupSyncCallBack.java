/*
 * Receives sync pushes for one group message stream and passes each message to
 * SocialConDataManager.responseFundsSyncMessage on an ordered executor taken from
 * TaskScheduleService. Commands are only logged.
 */
package com.alipay.mobile.socialchatsdk.chat.data;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class FundsGroupSyncCallBack implements ISyncCallback {
    private final OrderedExecutor executor = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireOrderedExecutor();

    @Override // com.alipay.mobile.rome.longlinkservice.ISyncCallback
    public void onReceiveCommand(SyncCommand command) {
        LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "\u6536\u5230\u7ecf\u8d39\u7fa4Sync\u547d\u4ee4:" + command.command + "-" + command.id);
    }

    @Override // com.alipay.mobile.rome.longlinkservice.ISyncCallback
    public void onReceiveMessage(final SyncMessage message) {
        // Tasks are keyed by the message's own biz value, so each biz is queued separately from
        // the others.
        this.executor.submit(message.biz, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                LoggerFactory.getTraceLogger().verbose("SocialSdk_Sdk", "\u6536\u5230\u7ecf\u8d39\u7fa4Sync\u6d88\u606f:" + message.id + " bizType:" + message.biz);
                SocialConDataManager dataManager = SocialConDataManager.getInstance();
                // Messages with no manager or for another user are dropped silently, with no error
                // report.
                if (dataManager != null && TextUtils.equals(message.userId, dataManager.mCurrentUserId)) {
                    dataManager.responseFundsSyncMessage(message);
                }
            }
        });
    }
}
