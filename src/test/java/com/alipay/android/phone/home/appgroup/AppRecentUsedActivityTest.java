package com.alipay.android.phone.home.appgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alipay.android.phone.home.app.RecentMoreApp;
import com.alipay.android.phone.openplatform.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app center's "More" tile of the recent apps (RecentMoreApp) opens the recently used apps
 * page inside the launcher app (20000001).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRecentUsedActivityTest {

    @Test
    public void moreTileOpensTheRecentAppsPage() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000049");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        context.startApp(null, "20000001", null);
        Await.until("the launcher app", () -> context.findAppById("20000001") != null);

        RecentMoreApp.getInstance(RuntimeEnvironment.getApplication()).authAndLaunch(null);
        Intent started = Await.startedActivity(AppRecentUsedActivity.class);
        assertEquals(AppRecentUsedActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(started, 0).size() > 0);

        AppRecentUsedActivity page = Robolectric.buildActivity(AppRecentUsedActivity.class, started).setup().get();
        Await.until("the recent apps loaded", () -> page.recentApps != null);
        assertFalse(page.isFinishing());
        ListView list = page.findViewById(R.id.list_view_recent_app);
        assertTrue(list.isShown());
        assertEquals(page.recentApps.size(), list.getAdapter().getCount());
    }
}
