/*
 * Runnable that looks up the current login user id through the framework's AccountService. It
 * passes that id to TaobaoAuthUtil.setLogoutStatus with a null first argument and the string
 * "false".
 */
package com.alipay.android.widget.security.msgreceiver;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.security.util.TaobaoAuthUtil;

final class LogoutStatusTask implements Runnable {
    final SecurityInitMsgReceiver receiver;

    LogoutStatusTask(SecurityInitMsgReceiver securityInitMsgReceiver) {
        this.receiver = securityInitMsgReceiver;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The service lookup and cast happen inside run, so the user id is the one logged in when
        // the task executes, not when it was created.
        TaobaoAuthUtil.setLogoutStatus(null, ((AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AccountService.class.getName())).getCurrentLoginUserId(), "false");
    }
}
