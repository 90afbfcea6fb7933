/*
 * Preloads data for a public account chat while the activity is open, driven by a per-account,
 * per-user preload flag from the local database. If the flag asks for it and no account set is
 * cached, it fetches the official account set over RPC and caches a successful result. It then
 * checks whether more than a day has passed since the last H5 preload. If so, it stores the
 * current time as the new preload time. The activity's followService is checked before each stage,
 * and a null at any check ends the task.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.PublicAccountService;
import com.alipay.mobile.pubsvc.db.data.PreLoadFlag;
import com.alipay.publiccore.client.req.OfficialAccountSetReq;
import com.alipay.publiccore.client.result.OfficialAccountSetResult;

/**
 * Task that checks & prefetch daily changed data for ppchat
 *
 */
final class PreloadTask implements Runnable {
    final PPChatActivity activity;

    PreloadTask(PPChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        LoggerFactory.getTraceLogger().debug("PP_PPChatActivity", "begin ppchat preload");
        if (activity.followService == null) {
            return;
        }

        String publicId = activity.accountParams.publicId;
        String userId = ChatUtils.getCurrentUserId();
        // With no stored flag for this account and user, nothing is preloaded.
        PreLoadFlag preLoadFlag = DaoHelper.getPpchatDaoInstance().getPreLoadFlag(publicId, userId);
        if (preLoadFlag == null) {
            LoggerFactory.getTraceLogger().debug("PP_PPChatActivity", "preLoadFlag is null,preload exit");
            return;
        }

        if (activity.followService == null) {
            return;
        }
        //[1]预加载 appset
        if (preLoadFlag.needPreLoadSet) {
            LoggerFactory.getTraceLogger().debug("PP_PPChatActivity", "preLoad is setting data");
            try {
                // The request is also skipped when the activity has already loaded the account
                // set.
                if (activity.followService != null && !activity.accountSetLoaded) {
                    PublicAccountService chatManager = activity.followService;
                    try {
                        // only request the account set when nothing is cached yet
                        if (chatManager.loadSetResult() == null) {
                            OfficialAccountSetReq req = new OfficialAccountSetReq();
                            req.followType = "PUBLIC";
                            req.publicId = chatManager.publicId;
                            req.userId = chatManager.userId;
                            OfficialAccountSetResult result = chatManager.officialAccountFacade.queryOfficialAccountSetMsg(req);
                            // Only a result with code 200 is cached. A null or other result leaves
                            // the cache empty, so a later run with the flag still set will request
                            // again.
                            if (result != null && result.resultCode == 200) {
                                chatManager.saveSetResult(result);
                            }
                        }
                    } catch (RpcException e) {
                        // RPC failures are logged as warnings and do not stop the H5 stage. Other
                        // exceptions are caught by the outer handler.
                        LogCatLog.w("PPChatManager", e);
                    }
                }
            } catch (Exception e) {
                LogCatLog.e("PP_PPChatActivity", e);
            }
        }

        //[2]预加载H5资源
        long currentTimeMillis = System.currentTimeMillis();
        // 判断和上次执行时间是否超过1天
        LoggerFactory.getTraceLogger().debug("PP_PPChatActivity", "h5resource lastPreloadTime " + preLoadFlag.h5preloadTime);

        // 86400000 ms is 24 hours. A stored time of 0 always passes, while one set 23 hours
        // earlier (82,800,000 ms ago) does not.
        if ((currentTimeMillis - preLoadFlag.h5preloadTime) > 86400000L) {
            if (activity.followService == null) {
                return;
            }
            // 更新lastPreloadTime
            DaoHelper.getPpchatDaoInstance().updateH5PreloadTime(activity.accountParams.publicId, ChatUtils.getCurrentUserId(), currentTimeMillis);
            try {
                LoggerFactory.getTraceLogger().debug("PP_PPChatActivity", "preLoad is  h5 resource");
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("PP_PPChatActivity", "preLoad h5 resource faild", e);
            }
        }
    }
}
