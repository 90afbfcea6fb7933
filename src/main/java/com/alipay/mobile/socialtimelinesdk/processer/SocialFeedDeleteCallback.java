package com.alipay.mobile.socialtimelinesdk.processer;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialtimelinesdk.data.TimelineDataManager;

/**
 * 动态删除的同步回调
 * <p>
 * Messages of one biz are handled in order on an ordered executor, and only those of the current
 * user while {@link TimelineDataManager} has an instance; commands are ignored.
 */
public class SocialFeedDeleteCallback implements ISyncCallback {

    private final OrderedExecutor orderedExecutor;

    public SocialFeedDeleteCallback() {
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
                SocialLogger.info("tl", "SocialFeedDeleteCallback收到:" + message.id + " bizType:" + message.biz);
                TimelineDataManager instance = TimelineDataManager.getInstance();
                if (instance != null && TextUtils.equals(message.userId, instance.mCurrentUserId)) {
                    instance.responseSocialFeedDelete(message);
                }
            }
        });
    }
}
