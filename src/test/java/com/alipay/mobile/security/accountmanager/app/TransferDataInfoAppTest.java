package com.alipay.mobile.security.accountmanager.app;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.ali.user.mobile.db.LoginHistoryDao;
import com.ali.user.mobile.login.LoginHistory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The security web app's change of the login name hands its result back by starting the transfer
 * app (20000069) from a link: the current account, which logs in by its mobile, logs in by the
 * new mobile from then on, in the account service and in the login page's history.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferDataInfoAppTest {

    @Test
    public void changedLoginNameIsStoredOnTheCurrentAccount() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000201");
        user.setLogonId("13900000000");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoginHistory history = new LoginHistory();
        history.userId = "2088000000000201";
        history.loginAccount = "13900000000";
        history.loginType = LoginHistory.TYPE_ALIPAY;
        history.loginTime = 1L;
        LoginHistoryDao.get(RuntimeEnvironment.getApplication()).saveHistory(history);

        Bundle params = new Bundle();
        params.putBoolean("startFromExternal", false);
        params.putString("source", "webApp");
        params.putString("context", "changeLoginId");
        params.putString("targetAppId", "20000008");
        params.putString("result", "suc");
        params.putString("loginId", "13800000000");
        context.startApp(null, "20000069", params);
        ShadowLooper.idleMainLooper();

        assertEquals("13800000000", accounts.getCurrentLoginLogonId());
        assertEquals("13800000000", accounts.getUserInfoBySql("2088000000000201", null).getMobileNumber());
        assertEquals("13800000000", LoginHistoryDao.get(RuntimeEnvironment.getApplication())
                .getLoginHistoryByUserId("2088000000000201", LoginHistory.TYPE_ALIPAY).loginAccount);
    }
}
