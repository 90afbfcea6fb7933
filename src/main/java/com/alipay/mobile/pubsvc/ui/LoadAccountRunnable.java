/*
 * Loads the cached account for the activity's public id and current user from the local DAO. It
 * stores that account in the activity, with whether it is a life account and the last-operated
 * third-party account id. Only when an account is found does it post LoadAccountUiRunnable to the
 * UI thread to display it.
 */
package com.alipay.mobile.pubsvc.ui;

import android.text.TextUtils;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.PPChatDao;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.app.util.BizTypeUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;

/**
 * 功能描述：加载本地缓存中的账号信息
 */
final class LoadAccountRunnable implements Runnable {
    final PPChatActivity activity;

    LoadAccountRunnable(PPChatActivity pPChatActivity) {
        this.activity = pPChatActivity;
    }

    @Override
    public final void run() {
        String userId = ChatUtils.getCurrentUserId();
        PPChatDao chatDao = DaoHelper.getPpchatDaoInstance();
        this.activity.account = chatDao.queryPubSvcAccount(this.activity.accountParams.publicId, userId);
        if (this.activity.account != null) {
            this.activity.isLifeAccount = BizTypeUtil.isLifeAccount(this.activity.account.publicBizType);
            LogCatUtil.debug("PPChatActivity", "loadFromLocal, isLifeAccount = " + this.activity.isLifeAccount);
        }
        String queryLastOperate = chatDao.queryLastOperate(this.activity.accountParams.publicId, userId);
        // An empty or null last-operate value keeps whatever third-party id the activity already
        // had.
        if (!TextUtils.isEmpty(queryLastOperate)) {
            this.activity.thirdPartyAccountId = queryLastOperate;
        }
        if (this.activity.account != null) {
            this.activity.runOnUiThread(new LoadAccountUiRunnable(this));
        }
    }
}
