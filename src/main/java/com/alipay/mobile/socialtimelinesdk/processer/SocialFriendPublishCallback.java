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
 * 好友发布新动态的同步回调（UCF-MLFN）
 * <p>
 * Messages of one biz are handled in order on an ordered executor, and only those of the current
 * user while {@link TimelineDataManager} has an instance; commands are ignored.
 */
public class SocialFriendPublishCallback implements ISyncCallback {

    private final OrderedExecutor orderedExecutor;

    public SocialFriendPublishCallback() {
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
                SocialLogger.info("tl", "SocialFriendPublishCallback收到:" + message.id + " bizType:" + message.biz);
                TimelineDataManager instance = TimelineDataManager.getInstance();
                if (instance != null && TextUtils.equals(message.userId, instance.mCurrentUserId)) {
                    instance.responseFriendPublish(message);
                }
            }
        });
    }
}
