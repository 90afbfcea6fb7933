package com.alipay.mobile.security.accountmanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The login password app (20000017, the password setting page's row) hands the police center's
 * change-password page to the security web app (20000111), which opens it in the H5 container.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyLoginPwdAppTest {

    @Test
    public void loginPasswordAppOpensThePasswordPage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000017", null);
        Intent started = Await.startedActivity(H5Activity.class);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());

        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, started).setup();
        String url = Await.value("the page's url", () -> page.get().getH5Page() == null ? null : page.get().getH5Page().getUrl());
        assertTrue(url, url.startsWith("https://securitycenter.gateway.example/policecenter.htm?serviceId=wallet_10011&walletVersion="));
    }
}
