/*
 * Copies a login time, captured when the task is built, into the saved login history record of
 * whichever user is current when the task runs. The record is read and its loginTime replaced,
 * then the whole record is written back through the same history store.
 */
package com.alipay.android.widget.security.msgreceiver;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import android.content.Context;

import com.ali.user.mobile.db.LoginHistoryDao;
import com.ali.user.mobile.login.LoginHistory;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class AutoLoginTimeTask implements Runnable {
    final Context context;
    final long loginTime;
    final SecurityInitMsgReceiver receiver;

    AutoLoginTimeTask(SecurityInitMsgReceiver securityInitMsgReceiver, Context context, long loginTime) {
        this.receiver = securityInitMsgReceiver;
        this.context = context;
        this.loginTime = loginTime;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any failure is caught and logged, including a missing account service or a store error,
        // so the task never throws into its executor.
        try {
            // Only the "alipay" history entry of the current user is updated; if no history
            // exists, the task does nothing.
            LoginHistory loginHistoryByUserId = LoginHistoryDao.get(this.context).getLoginHistoryByUserId(((AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AccountService.class.getName())).getCurrentLoginUserId(), "alipay");
            if (loginHistoryByUserId != null) {
                // The value is stored as given, with no check that it is newer than the saved
                // time.
                loginHistoryByUserId.loginTime = this.loginTime;
                LoginHistoryDao.get(this.context).saveHistory(loginHistoryByUserId);
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("SecurityInitMsgReceiver", "update auto login time to aliuser fail", th);
        }
    }
}
