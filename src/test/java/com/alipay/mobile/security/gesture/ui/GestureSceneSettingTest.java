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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The gesture scene setting page, opened for a logged-in user who set a gesture (appearing at
 * start), shows the "at start" mode chosen, the gesture switch on and the gesture setting row;
 * choosing "no lock" first asks for the current gesture on the gesture check page.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureSceneSettingTest {

    @Test
    public void scenePageShowsTheLauncherModeAndAsksTheGestureToTurnItOff() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setLogonId("user@example.com");
        user.setGesturePwd("002&" + SecurityCommonUtil.getMD5Str("0125"));
        user.setGestureAppearMode("normal");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureSceneSettingActivity.class);
        intent.putExtra("isFromInside", true);
        intent.putExtra("from", "securityCenter");
        ActivityController<GestureSceneSettingActivity> page =
                Robolectric.buildActivity(GestureSceneSettingActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        GestureSceneSettingActivity activity = page.get();
        assertFalse(activity.isFinishing());
        assertTrue(activity.launcherModeRadio.isChecked());
        assertFalse(activity.noModeRadio.isChecked());
        assertFalse(activity.convenientModeRadio.isChecked());
        assertTrue(activity.gestureSwitch.isSwitchOn());
        assertEquals(View.VISIBLE, activity.gestureSettingArea.getVisibility());
        assertEquals(View.VISIBLE, activity.gestureSettingItem.getVisibility());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((View) activity.noModeRadio.getParent().getParent()).performClick();
        ShadowLooper.idleMainLooper();
        Intent check = Await.startedActivity(GestureActivity_.class);
        assertNotNull(check);
        assertEquals(GestureActivity_.class.getName(), check.getComponent().getClassName());
    }
}
