package com.alipay.mobile.security.gesture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.securitycommon.SecurityCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The gesture management app (20000169), started for a logged-in user who set a gesture, opens
 * the gesture password setting page, titled, with the track switch (on), "change gesture" and "forgot
 * gesture"; "change gesture" first asks for the current gesture on the gesture check page.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureSettingAppTest {

    @Test
    public void gestureSettingAppShowsTheSettingPage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setLogonId("user@example.com");
        user.setGesturePwd("002&" + SecurityCommonUtil.getMD5Str("0125"));
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000169", null);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(GesturePasswordSetActivity_.class);
        assertNotNull(started);
        assertEquals(GesturePasswordSetActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<GesturePasswordSetActivity_> page =
                Robolectric.buildActivity(GesturePasswordSetActivity_.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals(View.VISIBLE, page.get().orbitToggle.getVisibility());
        assertTrue(page.get().orbitToggle.getToggleButton().isChecked());
        assertEquals(View.VISIBLE, page.get().modifyPasswordItem.getVisibility());
        assertEquals(View.VISIBLE, page.get().forgetPasswordItem.getVisibility());
        assertEquals("Gesture password", page.get().titleBar.getTitleTextView().getText().toString());
        assertEquals("Show the gesture track", page.get().orbitToggle.getLeftText());
        assertEquals("Change gesture", page.get().modifyPasswordItem.getLeftText());
        assertEquals("Forgot gesture", page.get().forgetPasswordItem.getLeftText());

        page.get().modifyPasswordItem.performClick();
        ShadowLooper.idleMainLooper();
        Intent check = Await.startedActivity(GestureActivity_.class);
        assertNotNull(check);
        assertEquals(GestureActivity_.class.getName(), check.getComponent().getClassName());
    }
}
