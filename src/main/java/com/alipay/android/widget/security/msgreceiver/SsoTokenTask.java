/*
 * Runnable that creates an SSO token for the current user; its log messages describe this as the
 * step after a successful login. When the intent's switchaccount extra is true, it first logs out
 * the existing SSO session. Any Throwable from either step is caught and logged, so no failure
 * escapes run.
 */
package com.alipay.android.widget.security.msgreceiver;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilesecurity.taobao.sso.SSOManager;
import com.alipay.mobilesecurity.taobao.sso.util.TaobaoSsoLoginUtils;

final class SsoTokenTask implements Runnable {
    final Intent intent;
    final Context context;
    final SecurityInitMsgReceiver receiver;

    SsoTokenTask(SecurityInitMsgReceiver securityInitMsgReceiver, Intent intent, Context context) {
        this.receiver = securityInitMsgReceiver;
        this.intent = intent;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // A missing extra defaults to false, so an ordinary login skips the SSO logout and
            // goes straight to token creation.
            if (this.intent.getBooleanExtra("switchaccount", false)) {
                LoggerFactory.getTraceLogger().info("SecurityInitMsgReceiver", "切换账户，先删除上一个账户的sso");
                SSOManager.getInstance(this.context).logout();
            }
            LoggerFactory.getTraceLogger().info("SecurityInitMsgReceiver", "login success, start create sso token");
            // The user id is read at run time, after any logout above, so the token belongs to
            // whoever is logged in when the task executes.
            TaobaoSsoLoginUtils.createSsoToken(this.context, ((AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AccountService.class.getName())).getCurrentLoginUserId());
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("SecurityInitMsgReceiver", "login success, but create sso token fail", th);
        }
    }
}
