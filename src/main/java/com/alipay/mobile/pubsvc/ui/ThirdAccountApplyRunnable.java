package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.db.data.PubSvcAccountBean;
import com.alipay.publiccore.client.result.ApplyThirdAccountRes;

/**
 * 功能描述：申请第三方会话
 */
final class ThirdAccountApplyRunnable implements Runnable {
    final PPChatActivity activity;
    final PubSvcAccountBean account;

    ThirdAccountApplyRunnable(PPChatActivity activity, PubSvcAccountBean bean) {
        this.activity = activity;
        this.account = bean;
    }

    @Override
    public final void run() {
        // Does nothing without an account and its layout info; otherwise the result, even a null
        // one, goes to showApplyThirdAccountResult.
        if (this.account != null && this.account.mAccountLayoutInfo != null) {
            ApplyThirdAccountRes res = UserIdUtil.applyThirdAccount(this.account.mAccountLayoutInfo.publicId);
            this.activity.showApplyThirdAccountResult(res);
        }
    }
}
