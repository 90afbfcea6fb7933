package com.alipay.mobile.socialchatsdk.chat.data;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * 输入状态(对方正在输入)的同步回调（UCHAT-INPUT）
 * <p>
 * Messages of one biz are handled in order on an ordered executor, and only those of the current
 * user while {@link SocialConDataManager} has an instance; commands are ignored.
 */
public class InputSyncCallback implements ISyncCallback {

    private final OrderedExecutor orderedExecutor;

    public InputSyncCallback() {
        orderedExecutor = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName())).acquireOrderedExecutor();
    }

    @Override
    public void onReceiveCommand(SyncCommand cmd) {
    }

    @Override
    public void onReceiveMessage(final SyncMessage message) {
        orderedExecutor.submit(message.biz, new Runnable() {
            public void run() {
                SocialLogger.info("ch", "InputSyncCallback收到:" + message.id + " bizType:" + message.biz);
                SocialConDataManager instance = SocialConDataManager.getInstance();
                if (instance != null && TextUtils.equals(message.userId, instance.mCurrentUserId)) {
                    instance.responseInputSyncMessage(message);
                }
            }
        });
    }
}
