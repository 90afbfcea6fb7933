package com.alipay.android.launcher.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.mpass.badge.BadgeManager;
import com.alipay.mobile.mpass.badge.model.BadgeInfo;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.WidgetInfo;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The framework table's badge receiver: sign-out hides the launcher's badges, signing in again
 * brings back the ones kept for that user.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeLoginTest {

    private static void send(Application app, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("userId", "2088000000000001");
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signOutHidesBadgesAndSignInBringsThemBack() {
        Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
        send(app, "com.alipay.security.login");
        BadgeManager badges = BadgeManager.getInstance(app);
        badges.insertRemoteBadgeInfo(Collections.singletonList(new BadgeInfo("10000001.home", 3, BadgeStyle.NUM)));
        assertNotNull(badges.getWidgetInfoByWidgetId("10000001.home"));

        send(app, "com.alipay.security.logout");
        assertNull(badges.getWidgetInfoByWidgetId("10000001.home"));

        send(app, "com.alipay.security.login");
        WidgetInfo back = badges.getWidgetInfoByWidgetId("10000001.home");
        assertNotNull(back);
        assertEquals(3, back.getMsgCount());
    }
}
