package com.alipay.android.phone.home.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alipay.android.phone.home.user.ui.UserSettingActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings app, started by its app id, shows the user's settings page; its log-out asks before logging out. */
@RunWith(RobolectricTestRunner.class)
public class MySettingAppTest {

    @Test
    public void settingsAppShowsTheSettingsAndLogOutAsks() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000725", null);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(UserSettingActivity_.class);
        assertNotNull(started);
        assertEquals(UserSettingActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<UserSettingActivity_> page = Robolectric.buildActivity(UserSettingActivity_.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(page.get()));

        View logout = page.get().findViewById(page.get().getResources().getIdentifier("logout", "id", "com.alipay.android.phone.openplatform"));
        assertTrue(logout.performClick());
        ShadowLooper.idleMainLooper();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertNotNull(asked);
        assertTrue(asked.isShowing());
    }
}
