package com.alipay.android.phone.home.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.android.phone.home.market.AppMarketActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app center, started by its app id 20000081 (the home grid's "more"), shows the app market. */
@RunWith(RobolectricTestRunner.class)
public class MarketAppTest {

    @Test
    public void marketAppShowsTheMarket() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000081", null);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(AppMarketActivity.class);
        assertNotNull(started);
        assertEquals(AppMarketActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AppMarketActivity> page = Robolectric.buildActivity(AppMarketActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertTrue(page.get().findViewById(R.id.app_group_recylerview).isShown());
    }
}
