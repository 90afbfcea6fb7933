/*
 * Adds the chat's public account to the frequently used list, unless the screen was opened with
 * the isZiXunFanKui extra set. It looks up the current user's follow info for the public id. It
 * saves the item with its VIP flag only when the platform service exists and the account is
 * followed. Exceptions are logged and not rethrown.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;

/**
 * 功能描述：保存账户常用信息
 */
final class SaveFrequentRunnable implements Runnable {
    final PPChatActivity activity;

    SaveFrequentRunnable(PPChatActivity pPChatActivity) {
        this.activity = pPChatActivity;
    }

    @Override
    public final void run() {
        try {
            if (this.activity.getIntent().getBooleanExtra("isZiXunFanKui", false)) {
                LogCatUtil.debug("PP_PPChatActivity", "saveToFrequentlyList: is life chat page");
            } else {
                PublicPlatformService asvc = MicroServiceUtil.getExtServiceByInterface(PublicPlatformService.class);
                // With no platform service the task ends silently, without the warning below.
                if (asvc != null) {
                    FollowAccountBaseInfo info = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(ChatUtils.getCurrentUserId(), this.activity.accountParams.publicId);
                    if (info != null && info.isFollow()) {
                        asvc.saveFrequentlyItem(this.activity.accountParams.publicId, info.isVipApp());
                    } else {
                        LogCatUtil.warn("PP_PPChatActivity", "saveToFrequentlyList: bean in null or is not follow account");
                    }
                }
            }
        } catch (Exception e) {
            LogCatUtil.error("PP_PPChatActivity", e);
        }
    }
}
