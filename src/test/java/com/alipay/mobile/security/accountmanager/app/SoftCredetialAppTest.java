package com.alipay.mobile.security.accountmanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The soft certificate app, started by its app id 20000298 for a logged-in user, asks the verify
 * identity service for the user's installed certificate (none on this device) and opens the H5
 * container on the certificate page for that serial.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftCredetialAppTest {

    @Test
    public void softCredetialAppOpensTheCertificatePage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000298", null);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(H5Activity.class);
        assertNotNull(started);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());

        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals("https://mobileic.wallet.example/mic/cert/certManage.htm?certSn=", page.get().getH5Page().getUrl());
    }
}
