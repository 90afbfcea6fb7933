package com.alipay.mobile.citycard.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.activity.impl.HomePageActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.quinox.LauncherApplication;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The city card app, started by its app id from the page in front (the launcher) with no card read
 * before, opens its home page; on a phone without NFC the page tells so (the user allowed NFC), and
 * its OK closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CityCardAppTest {

    @Test
    public void cityCardAppOpensTheHomePage() throws Exception {
        // a user who logged in before, as a login stores it
        AccountService accounts = (AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000088");
        user.setLogonId("citycard@example.com");
        user.setAutoLogin(true);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        // the page in front when the app is started: the program's launcher
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(com.eg.android.AlipayGphone.AlipayLogin.class, launch).setup();
        // for the signed-in user its start is done here; the pages it starts itself are passed over below
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000088", new Bundle());

        Intent started = Await.startedActivity(HomePageActivity.class);
        assertNotNull(started);
        assertEquals(HomePageActivity.class.getName(), started.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.NFC");
        ActivityController<HomePageActivity> page = Robolectric.buildActivity(HomePageActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(CityCardIds.customize_dialog_text);
        assertEquals(page.get().getString(CityCardResources.permission_no_nfc), message.getText().toString());

        dialog.findViewById(CityCardIds.customize_dialog_right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(page.get().isFinishing());
    }
}
