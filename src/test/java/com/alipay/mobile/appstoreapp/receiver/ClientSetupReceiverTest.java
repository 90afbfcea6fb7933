package com.alipay.mobile.appstoreapp.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A login broadcast reaches the app store's setup receiver, which has the app manage service ask
 * for the user's apps and sync them: until then the service counts the home apps as still being
 * fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientSetupReceiverTest {

    @Test
    public void loginSyncsTheUsersApps() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000002");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        AppManageService appManage = context.findServiceByInterface(AppManageService.class.getName());
        assertNotNull(appManage);
        assertTrue(appManage.isFetchingHomeUrgentApps());

        Intent login = new Intent("com.alipay.security.login");
        login.putExtra("com.alipay.security.withPwd", true);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(login);

        Await.until("the urgent apps fetched", () -> !appManage.isFetchingHomeUrgentApps());
        assertFalse(appManage.isFetchingHomeUrgentApps());
    }
}
