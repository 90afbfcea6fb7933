/*
 * Shows the result of a third-party account application on the UI thread. It always hides the
 * progress dialog. On code 200 it calls access$9200 and opens the returned uri with the activity's
 * account params. Any other result with a message shows a long toast holding a fixed string, not
 * that message.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.client.result.ApplyThirdAccountRes;

/**
 * 功能描述：申请第三方会话
 */
final class ThirdAccountApplyResultRunnable implements Runnable {
    private final ApplyThirdAccountRes res;
    final PPChatActivity activity;

    ThirdAccountApplyResultRunnable(PPChatActivity pPChatActivity, ApplyThirdAccountRes applyThirdAccountRes) {
        this.activity = pPChatActivity;
        this.res = applyThirdAccountRes;
    }

    @Override
    public final void run() {
        this.activity.dismissProgressDialog();
        if (this.res != null && this.res.resultCode == 200) {
            PPChatActivity.access$9200(this.activity);
            String uri = this.res.uri;
            UserIdUtil.openUri(this.activity, uri, this.activity.accountParams);
        } else if (this.res != null && this.res.resultMsg != null) {
            this.activity.toast(this.activity.getString(ResourceIds.StringRes2.PPChatActivity_1667), 1);
        }
    }
}
