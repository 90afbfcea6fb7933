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
 * 私信提示的同步回调（UCHAT-TIP）
 * <p>
 * Messages of one biz are handled in order on an ordered executor, and only those of the current
 * user while {@link SocialConDataManager} has an instance; commands are ignored.
 */
public class PrivateTipsSyncCallback implements ISyncCallback {

    private final OrderedExecutor orderedExecutor;

    public PrivateTipsSyncCallback() {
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
                SocialLogger.info("ch", "PrivateTipsSyncCallback收到:" + message.id + " bizType:" + message.biz);
                SocialConDataManager instance = SocialConDataManager.getInstance();
                if (instance != null && TextUtils.equals(message.userId, instance.mCurrentUserId)) {
                    instance.responsePrivateTipsSync(message);
                }
            }
        });
    }
}
